/*
 * Binds MessageVo items to rows showing title, content, time and an unread dot. In select mode
 * every row shows a checkbox. The checkbox state lives in each item's selectDelete flag, so
 * selections survive row recycling. Taps open the item in normal mode and toggle its checkbox in
 * select mode. Long presses go to ItemLongClickListener.
 */
package com.landatro.mobilemrb.ui.main.news;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.landatro.mobilemrb.ui.main.news.bean.MessageVo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hessian.jxzlyy.R;

/**
 * 消息列表：标题、内容、时间、未读标记；删除模式下每行显示选择框
 */
public class NewsAdapter extends BaseQuickAdapter<MessageVo, BaseViewHolder> {

    /**
     * Select mode; it decides checkbox visibility and what a row tap does.
     */
    private boolean mShowSelect;
    private ItemClickListener mItemClickListener;
    private SelectDeleteListener mSelectDeleteListener;
    private ItemLongClickListener mItemLongClickListener;

    public NewsAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public void setOnSelectDeleteListener(SelectDeleteListener selectDeleteListener) {
        mSelectDeleteListener = selectDeleteListener;
    }

    public void setOnItemLongClickListener(ItemLongClickListener itemLongClickListener) {
        mItemLongClickListener = itemLongClickListener;
    }

    /**
     * Writes the flag on every loaded item and redraws. Per-item listeners are not called.
     */
    public void setSelectAll(boolean selectAll) {
        for (MessageVo vo : getData()) {
            vo.setSelectDelete(selectAll);
        }
        notifyDataSetChanged();
    }

    /**
     * Leaving select mode also clears every selection, so reopening it starts empty.
     */
    public void showSelect(boolean show) {
        mShowSelect = show;
        if (!show) {
            setSelectAll(false);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, final MessageVo item) {
        helper.setText(R.id.tv_news_title, item.getMessageTitle());
        helper.setText(R.id.tv_news_content, item.getMessageContent());
        helper.setText(R.id.tv_news_time, item.getCreateTime());
        // Only "1" counts as read and hides the dot; null or any other value shows it.
        helper.getView(R.id.v_news_unread).setVisibility("1".equals(item.getIsRead()) ? View.INVISIBLE : View.VISIBLE);

        final CheckBox checkBox = helper.getView(R.id.cb_news_select);
        checkBox.setVisibility(mShowSelect ? View.VISIBLE : View.GONE);
        // The old listener is removed first, so setting the checkbox for a recycled row does not
        // fire the previous item's callback.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isSelectDelete());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores the change on the item itself and then reports it.
                item.setSelectDelete(isChecked);
                if (mSelectDeleteListener != null) {
                    mSelectDeleteListener.onSelectDelete(item);
                }
            }
        });
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In select mode a tap toggles the checkbox, which runs its listener and updates
                // the item.
                if (mShowSelect) {
                    checkBox.toggle();
                } else if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(item);
                }
            }
        });
        helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mItemLongClickListener != null) {
                    mItemLongClickListener.onItemLongClick();
                }
                // Returns true to consume the long press, so a click does not also fire.
                return true;
            }
        });
    }

    public interface ItemClickListener {
        void onItemClick(MessageVo vo);
    }

    public interface SelectDeleteListener {
        void onSelectDelete(MessageVo vo);
    }

    public interface ItemLongClickListener {
        void onItemLongClick();
    }
}
