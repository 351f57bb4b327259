/*
 * Generic RecyclerView adapter that keeps a list of items, inflates one layout given by the
 * subclass for every row, and hands each row view, its item and its position to the subclass to
 * fill. Items only grow through addData, which appends and redraws the whole list. A single
 * optional listener receives both taps and long presses, told apart by a boolean flag.
 */
package com.landatro.mobilemrb.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器基类：子类给出条目布局并绑定数据，点击（长按）回调条目位置与数据
 */
public abstract class BaseRVAdapter<T> extends RecyclerView.Adapter<BaseRVAdapter.Holder> {

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data, boolean longClick);
    }

    /**
     * Backing list in display order; getItemCount and onBindViewHolder read it directly, so a
     * subclass that changes it must notify the adapter itself.
     */
    protected final List<T> mData = new ArrayList<>();
    private OnItemClickListener<T> mOnItemClickListener;

    protected abstract int getItemLayoutId();

    protected abstract void bindItem(View itemView, T data, int position);

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    public void addData(List<T> data) {
        // A null list is ignored and causes no redraw; a non-null one is appended after the
        // existing rows.
        if (data != null) {
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        // The item is captured at bind time, but the position passed to the listener is read when
        // the tap happens, so it reflects any moves since binding.
        final T data = mData.get(position);
        bindItem(holder.itemView, data, position);
        // Both listeners are set again on every bind, which replaces the ones left by the row this
        // view showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null && data != null) {
                    mOnItemClickListener.onItemClick(holder.getAdapterPosition(), data, false);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null && data != null) {
                    mOnItemClickListener.onItemClick(holder.getAdapterPosition(), data, true);
                    // Returning true consumes the long press so no ordinary click follows; with no
                    // listener or a null item it returns false and leaves the press unhandled.
                    return true;
                }
                return false;
            }
        });
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
