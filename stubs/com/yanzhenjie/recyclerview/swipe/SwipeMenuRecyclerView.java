// Stand-in for SwipeRecyclerView 1.x (com.yanzhenjie.recyclerview.swipe): SwipeMenuRecyclerView with footers and load-more, over androidx RecyclerView.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView whose adapter is shown with the footer views after its items. When a scroll
 * reaches the end while more data is announced (loadMoreFinish(.., true)) and nothing is loading,
 * the load-more view is told onLoading() and the listener onLoadMore(); loadMoreFinish ends it.
 * Nothing is loaded before the first loadMoreFinish says there is more.
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    /** The view that shows the load-more state (the app's DefineLoadMoreView). */
    public interface LoadMoreView {
        void onLoading();

        void onLoadFinish(boolean dataEmpty, boolean hasMore);
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    private final List<View> footers = new ArrayList<>();
    private LoadMoreView loadMoreView;
    private LoadMoreListener loadMoreListener;
    private boolean loading;
    private boolean hasMore;

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Call before setAdapter. */
    public void addFooterView(View view) {
        // Here a footer added after setAdapter raises the item count without notifying the
        // adapter. The library's addFooterView tells its adapter wrapper about the new footer.
        footers.add(view);
    }

    public void setLoadMoreView(LoadMoreView view) {
        loadMoreView = view;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void loadMoreFinish(boolean dataEmpty, boolean hasMore) {
        loading = false;
        this.hasMore = hasMore;
        if (loadMoreView != null) loadMoreView.onLoadFinish(dataEmpty, hasMore);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Only footers are wrapped around the adapter in this stub. The library's wrapper also
        // adds header views and each item's swipe menu.
        super.setAdapter(adapter == null ? null : new FooterAdapter(adapter));
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (!loading && hasMore && loadMoreListener != null && !canScrollVertically(1)) {
            loading = true;
            if (loadMoreView != null) loadMoreView.onLoading();
            loadMoreListener.onLoadMore();
        }
    }

    /** The app's adapter followed by one item per footer view. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private class FooterAdapter extends Adapter<ViewHolder> {
        private static final int FOOTER_TYPE = Integer.MIN_VALUE / 2;
        private final Adapter inner;

        FooterAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + footers.size();
        }

        @Override
        public int getItemViewType(int position) {
            int n = inner.getItemCount();
            return position < n ? inner.getItemViewType(position) : FOOTER_TYPE + position - n;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType >= FOOTER_TYPE && viewType < FOOTER_TYPE + footers.size()) {
                View footer = footers.get(viewType - FOOTER_TYPE);
                if (footer.getParent() != null) ((ViewGroup) footer.getParent()).removeView(footer);
                if (footer.getLayoutParams() == null) {
                    footer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                return new ViewHolder(footer) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (position < inner.getItemCount()) inner.onBindViewHolder(holder, position);
        }
    }
}
