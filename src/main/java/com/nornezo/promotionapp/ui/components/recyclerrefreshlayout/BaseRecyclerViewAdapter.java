package com.nornezo.promotionapp.ui.components.recyclerrefreshlayout;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T. Subclasses bind a row in bindDataToView and return the
 * ids of the views whose clicks go to the OnItemClick listener with the row's list position and
 * item. With several layouts, the view type from getMultiDataViewType indexes the layout list.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewAdapter.VH> {

    /**
     * The rows. Public because callers read it through the adapter after setDataList.
     */
    public List<T> mData;
    private final OnItemClick<T> mListener;
    private final ArrayList<Integer> mLayoutList;
    private boolean mHasMore;
    /**
     * Set when a PullRecyclerView wraps this adapter, so click positions leave out its headers.
     */
    private HeaderViewRecyclerAdapter mHeaderAdapter;

    public BaseRecyclerViewAdapter(List<T> dataList, OnItemClick<T> listener, int layoutRes) {
        this(dataList, listener, new ArrayList<Integer>());
        mLayoutList.add(layoutRes);
    }

    public BaseRecyclerViewAdapter(List<T> dataList, OnItemClick<T> listener, ArrayList<Integer> layoutList) {
        mData = dataList;
        mListener = listener;
        mLayoutList = layoutList;
    }

    public BaseRecyclerViewAdapter(List<T> dataList, ArrayList<Integer> layoutList) {
        this(dataList, null, layoutList);
    }

    /**
     * Binds the row at the given list position and returns the ids of its clickable views (or
     * null for none).
     */
    public abstract ArrayList<Integer> bindDataToView(VH viewHolder, int position);

    /**
     * The view type of a row, an index into the layout list. Single-layout adapters keep 0.
     */
    public int getMultiDataViewType(int dataListPostion, T model) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return getMultiDataViewType(position, mData.get(position));
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutList.get(viewType), parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        // A reused row drops the listeners of its former binding: only the ids this bind returns take taps.
        for (int id : holder.mClickIds) {
            holder.get(id).setOnClickListener(null);
        }
        holder.mClickIds.clear();
        ArrayList<Integer> ids = bindDataToView(holder, position);
        if (ids == null || mListener == null) {
            return;
        }
        for (int id : ids) {
            View view = holder.get(id);
            if (view == null) {
                continue;
            }
            holder.mClickIds.add(id);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (mHeaderAdapter != null) {
                        pos -= mHeaderAdapter.getHeadersCount();
                    }
                    if (pos >= 0 && pos < getItemCount()) {
                        mListener.onItemClick(v, pos, mData.get(pos));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setDataList(List<T> dataList) {
        mData = dataList;
        notifyDataSetChanged();
    }

    public boolean getHasMore() {
        return mHasMore;
    }

    public void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
    }

    public void setHeaderAdapter(HeaderViewRecyclerAdapter headerAdapter) {
        mHeaderAdapter = headerAdapter;
    }

    /**
     * Row click listener: the clicked view, the row's list position and its item.
     */
    public interface OnItemClick<T> {
        void onItemClick(View v, int position, T item);
    }

    /**
     * View holder that finds a row's views by id once and keeps them.
     */
    public static class VH extends RecyclerView.ViewHolder {
        private final SparseArray<View> mViews = new SparseArray<View>();
        private final ArrayList<Integer> mClickIds = new ArrayList<Integer>();

        public VH(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V get(int id) {
            View view = mViews.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                mViews.put(id, view);
            }
            return (V) view;
        }
    }
}
