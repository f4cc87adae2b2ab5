/*
 * Presents header views, then the wrapped adapter's rows, then footer views as one list. Positions
 * are split by the header count and the wrapped item count, and only the middle band is delegated,
 * with the header count subtracted. Header and footer views get view types at or below
 * HEADER_FOOTER_TYPE from their index in a registry that getItemViewType fills, and
 * onCreateViewHolder reverses that mapping to wrap the very same view in a holder. Change events
 * from the wrapped adapter are forwarded with positions shifted past the headers.
 */
package com.nornezo.promotionapp.ui.components.recyclerrefreshlayout;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter with header views above its rows and footer views below them. Each header or
 * footer view has its own view type (counting down from HEADER_FOOTER_TYPE), so one holder is made
 * per view. Changes reported by the wrapped adapter are passed on shifted by the header count.
 */
public class HeaderViewRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header and footer types run -1000, -1001, and so on downward. The wrapped adapter's own
     * types must stay above this value, or onCreateViewHolder would treat them as header or footer
     * types.
     */
    private static final int HEADER_FOOTER_TYPE = -1000;

    private final RecyclerView.Adapter mAdapter;
    private final List<View> mHeaderViews = new ArrayList<View>();
    private final List<View> mFooterViews = new ArrayList<View>();
    /**
     * Every header or footer view ever added; a view's index here gives its view type.
     */
    private final List<View> mTypedViews = new ArrayList<View>();

    public HeaderViewRecyclerAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        // Registered once, here, so that every change the wrapped adapter reports reaches the
        // RecyclerView in outer positions.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // For example, with 2 headers, a change at wrapped position 3 is reported at
                // position 5.
                notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move is reported as a full data change instead of being mapped to shifted
                // positions.
                notifyDataSetChanged();
            }
        });
    }

    public int getHeadersCount() {
        return mHeaderViews.size();
    }

    public boolean containsHeaderView(View view) {
        return mHeaderViews.contains(view);
    }

    public void addHeaderView(View view) {
        addHeaderView(view, mHeaderViews.size());
    }

    /**
     * Inserts the header at the given index, clamped to the current header count.
     */
    public void addHeaderView(View view, int index) {
        if (mHeaderViews.contains(view)) {
            return;
        }
        // The index is clamped to the valid range. With 2 headers, index 5 inserts at 2 (the end)
        // and -1 inserts at 0. A view that is already a header was turned away above.
        mHeaderViews.add(Math.max(0, Math.min(index, mHeaderViews.size())), view);
        // A full refresh is needed because every row after the insertion point shifts by one
        // position.
        notifyDataSetChanged();
    }

    public void removeHeaderView(View view) {
        if (mHeaderViews.remove(view)) {
            notifyDataSetChanged();
        }
    }

    public void removeAllHeaderView() {
        if (!mHeaderViews.isEmpty()) {
            mHeaderViews.clear();
            notifyDataSetChanged();
        }
    }

    public boolean containsFooterView(View view) {
        return mFooterViews.contains(view);
    }

    public void addFooterView(View view) {
        if (!mFooterViews.contains(view)) {
            mFooterViews.add(view);
            notifyDataSetChanged();
        }
    }

    public void removeFooterView(View view) {
        if (mFooterViews.remove(view)) {
            notifyDataSetChanged();
        }
    }

    /**
     * Makes headers and footers span the whole row when the list is laid out by a
     * GridLayoutManager; rows of the wrapped adapter take one span each.
     */
    public void adjustSpanSize(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // A header or footer takes every span (for example 3 of 3), so it sits on a
                    // line of its own.
                    return isHeaderOrFooter(position) ? manager.getSpanCount() : 1;
                }
            });
        }
    }

    private boolean isHeaderOrFooter(int position) {
        // True before the first wrapped row, or at or after the first footer slot. With 1 header
        // and 4 rows, positions 0 and 5 onward qualify.
        return position < getHeadersCount() || position >= getHeadersCount() + mAdapter.getItemCount();
    }

    private int typeOf(View view) {
        // Views are never removed from this registry. A view that is removed and later added back
        // therefore keeps the same index and type.
        int index = mTypedViews.indexOf(view);
        if (index < 0) {
            mTypedViews.add(view);
            index = mTypedViews.size() - 1;
        }
        // Index 0 maps to -1000 and index 2 maps to -1002.
        return HEADER_FOOTER_TYPE - index;
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + mAdapter.getItemCount() + mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeadersCount();
        if (position < headers) {
            return typeOf(mHeaderViews.get(position));
        }
        int items = mAdapter.getItemCount();
        if (position < headers + items) {
            return mAdapter.getItemViewType(position - headers);
        }
        // This position lies past the wrapped rows. With 2 headers and 3 rows, position 6 is
        // footer index 1.
        return typeOf(mFooterViews.get(position - headers - items));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reverses typeOf: type -1002 gives registry index 2.
        if (viewType <= HEADER_FOOTER_TYPE) {
            View view = mTypedViews.get(HEADER_FOOTER_TYPE - viewType);
            // Views inflated without a parent have no layout params. Full-width, wrap-height row
            // params let the RecyclerView lay them out.
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // An anonymous subclass is used because ViewHolder is abstract. The holder wraps the
            // stored view itself rather than a copy.
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int headers = getHeadersCount();
        // Header and footer holders are not bound; their views are shown exactly as they were
        // added.
        if (position >= headers && position < headers + mAdapter.getItemCount()) {
            mAdapter.onBindViewHolder(holder, position - headers);
        }
    }
}
