/*
 * Assembles the dialog through a Builder, which collects a title, items, a BaseQuickAdapter and an
 * optional listener. build() then lays out a white panel with the title above a three-column
 * RecyclerView. The adapter receives the items, and its item click both dismisses the dialog and
 * hands the tapped item to the listener. The constructor is private, so the Builder is the only
 * way to obtain a dialog.
 */
package com.landatro.mobilemrb.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hessian.jxzlyy.R;

import java.util.List;

/**
 * 文件夹服务选择框：标题 + 三列宫格，点选一项后关闭并回调
 */
public class SelectDialog extends Dialog {

    public interface OnItemSelectListener<T> {
        void onItemSelected(T item);
    }

    private SelectDialog(Activity activity) {
        super(activity);
    }

    /**
     * Each setter returns the builder for chaining; nothing is checked until build().
     */
    public static class Builder<T> {
        private final Activity activity;
        private String title;
        private List<T> items;
        private OnItemSelectListener<T> listener;
        /**
         * Must be set before build(), which calls setNewData and setOnItemClickListener on it
         * without a null check. Its item type T matches the items list.
         */
        private BaseQuickAdapter<T, ?> adapter;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder<T> setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder<T> setItems(List<T> items) {
            this.items = items;
            return this;
        }

        public Builder<T> setOnItemSelectListener(OnItemSelectListener<T> listener) {
            this.listener = listener;
            return this;
        }

        public Builder<T> setAdapter(BaseQuickAdapter<T, ?> adapter) {
            this.adapter = adapter;
            return this;
        }

        public SelectDialog build() {
            final SelectDialog dialog = new SelectDialog(activity);
            LinearLayout content = new LinearLayout(activity);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setBackgroundColor(activity.getResources().getColor(R.color.white));
            // 16 dp in pixels, used both as the panel padding and as the gap below the title.
            int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
            content.setPadding(padding, padding, padding, padding);

            TextView titleView = new TextView(activity);
            titleView.setText(title);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextColor(activity.getResources().getColor(R.color.black));
            titleView.setPadding(0, 0, 0, padding);
            content.addView(titleView);

            RecyclerView recyclerView = new RecyclerView(activity);
            // Three items per row, so 7 items show as rows of 3, 3 and 1.
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
            recyclerView.setAdapter(adapter);
            // Replaces whatever data the adapter held with items, so a reused adapter shows only
            // this dialog's entries.
            adapter.setNewData(items);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    dialog.dismiss();
                    if (listener != null) {
                        // Reads the tapped item back from the adapter at the clicked position. The
                        // listener is optional; with none set, a tap only closes the dialog.
                        listener.onItemSelected(adapter.getItem(position));
                    }
                }
            });
            content.addView(recyclerView);
            dialog.setContentView(content);
            return dialog;
        }

        /**
         * Gives the same result as build(). Each call makes a new dialog and rebinds the click
         * listener on the shared adapter.
         */
        public SelectDialog create() {
            return build();
        }
    }
}
