/*
 * Wraps another RecyclerView adapter. From the load state, the data size and an optional Footer,
 * it decides whether the list shows one loading or empty placeholder row, the wrapped items alone,
 * or the items plus a footer row. setFooter switches footer handling on, and setLoadState records
 * the state, updating the footer views or refreshing the whole list when entering LOADING.
 * Attaching to a RecyclerView fills in default placeholders, enters LOADING and, if a footer
 * exists, installs a scroll listener that calls OnLoadMoreListener near the end of the data. View
 * type, binding, holder creation and click wiring all test loading and empty before footer and
 * wrapped rows.
 */
package app.loadmore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.RecyclerAdapter;
import app.recycler.AppHolder;
import node.PlaceholderNode;
import tree.TreeNode;
import androidx.annotation.NonNull;

/**
 * <b>创建描述：</b>具有上拉自动加载更多能力的RecyclerView适配器，可自定义尾部item<br>
 */
public class LoadMoreAdapter extends WrapperAdapter<TreeNode> {
    /**
     * Negative view type reserved for the footer row. onCreateViewHolder maps it to the footer's
     * container view.
     */
    public static final int FOOTER_VIEW_TYPE = -5000;
    /**
     * setFooter makes this true exactly when a footer is given. getItemCount adds a footer row
     * only while it is true.
     */
    public boolean hasLoadMore;
    /**
     * These placeholder nodes supply view type, binding and click handling for the single row
     * shown while empty or loading. Attaching replaces null ones with a default PlaceholderNode.
     */
    public TreeNode emptyAdapter;
    public TreeNode loadingAdapter;
    public Footer footer;
    public OnLoadMoreListener loadMoreListener;
    /**
     * Null until first set. onAttachedToRecyclerView sets it to LOADING.
     */
    public LoadState loadState;

    public LoadMoreAdapter(RecyclerAdapter<TreeNode> adapter) {
        super(adapter);
    }

    private boolean isLoading() {
        return loadState == LoadState.LOADING;
    }

    /**
     * The static accessors read the given adapter's public fields directly.
     */
    public static OnLoadMoreListener getLoadMoreListener(LoadMoreAdapter adapter) {
        return adapter.loadMoreListener;
    }

    public static Footer getFooter(LoadMoreAdapter adapter) {
        return adapter.footer;
    }

    public static LoadState getLoadState(LoadMoreAdapter adapter) {
        return adapter.loadState;
    }

    public static TreeNode getLoadingAdapter(LoadMoreAdapter adapter) {
        return adapter.loadingAdapter;
    }

    public static TreeNode getEmptyAdapter(LoadMoreAdapter adapter) {
        return adapter.emptyAdapter;
    }

    private boolean isEmpty() {
        return getData().size() == 0;
    }

    /**
     * Any position at or past the wrapped count is the footer. For example, with 10 wrapped items,
     * position 10 is the footer.
     */
    private boolean isFooterPosition(int position) {
        return position >= wrappedAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        // Empty or loading collapses the list to one placeholder row, whatever the wrapped adapter
        // holds.
        if (isEmpty() || isLoading()) {
            return 1;
        } else if (!hasLoadMore) {
            return wrappedAdapter.getItemCount();
        } else if (loadState == LoadState.LOAD_ERROR || loadState == LoadState.LOAD_OVER) {
            return wrappedAdapter.getItemCount() + 1;
        } else {
            // In other states, the footer row appears only once the wrapped count reaches
            // footer.getTotalCount(). For example, with a total of 20, 15 items give 15 rows and
            // 20 items give 21.
            return wrappedAdapter.getItemCount() < footer.getTotalCount() ? wrappedAdapter.getItemCount() : wrappedAdapter.getItemCount() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Loading is tested before empty, so the loading placeholder wins while both hold.
        if (isLoading()) {
            return this.loadingAdapter.getViewType();
        } else if (isEmpty()) {
            return this.emptyAdapter.getViewType();
        } else if (isFooterPosition(position)) {
            return FOOTER_VIEW_TYPE;
        } else {
            return wrappedAdapter.getItemViewType(position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (this.emptyAdapter == null) {
            this.emptyAdapter = new PlaceholderNode();
        }
        if (this.loadingAdapter == null) {
            this.loadingAdapter = new PlaceholderNode();
        }
        // Because a loading placeholder now exists, this also triggers notifyDataSetChanged.
        setLoadState(LoadState.LOADING);
        if (footer != null) {
            // The listener is installed only if a footer is set before attaching. A footer set
            // later gets no scroll listener.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    if (loadMoreListener != null) {
                        // This cast requires a LinearLayoutManager or a subclass; any other layout
                        // manager throws ClassCastException here.
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                                .getLayoutManager();
                        int items = getData().size();
                        int lastItem = toDataPosition(layoutManager.ၸ());
                        // With 19 data items and a total of 20, the condition holds once the
                        // mapped position reaches 18. It fires on each scroll callback while true
                        // and passes the current loadState to the listener.
                        if (lastItem >= items - 1 && items >= footer.getTotalCount() - 1) {
                            loadMoreListener.onLoadMore(loadState);
                        }
                    }
                }
            });
        }
    }

    public void setEmptyView(int emptyLayoutId) {
        this.emptyAdapter = new PlaceholderNode(emptyLayoutId);
    }

    @Override
    public int adjustPosition(int viewHolderPosition, int adapterPosition) {
        // The placeholder row at position 0 and footer rows keep the adapter position. Only data
        // rows go through the wrapped position mapping.
        if (((isEmpty() || isLoading()) && viewHolderPosition == 0) || isFooterPosition(viewHolderPosition)) {
            return adapterPosition;
        }
        return super.adjustPosition(viewHolderPosition, adapterPosition);
    }

    @Override
    public void onBindViewHolder(@NonNull final AppHolder holder, int fakeSpan) {

        // Same precedence as getItemViewType, so the placeholder row binds through the node that
        // supplied its view type.
        if (isLoading()) {
            this.loadingAdapter.bindViewHolder(holder);
        } else if (isEmpty()) {
            this.emptyAdapter.bindViewHolder(holder);
        } else if (isFooterPosition(fakeSpan)) {
            // no-op
        } else {
            // Only real data rows reach the wrapped adapter's binding.
            wrappedAdapter.onBindViewHolder(holder, fakeSpan);
        }
    }

    @Override
    public void bindClickListener(@NonNull final AppHolder holder, View itemView) {
        // Placeholder rows forward clicks to their node's onItemClick. Data rows keep the
        // superclass click handling.
        if (isLoading()) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadingAdapter.onItemClick(holder);
                }
            });
        } else if (isEmpty()) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    emptyAdapter.onItemClick(holder);
                }
            });
        } else {
            super.bindClickListener(holder, itemView);
        }
    }

    @NonNull
    @Override
    public AppHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // While loading or empty, the single placeholder row is created here and wired for clicks
        // at once.
        if (isLoading() || isEmpty()) {
            AppHolder holder = AppHolder.create(parent, viewType);
            bindClickListener(holder, holder.itemView);
            return holder;
        } else if (viewType == FOOTER_VIEW_TYPE) {
            // Every footer holder wraps the same container view held by the footer.
            return AppHolder.fromView(footer.getContainer());
        }
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    public OnLoadMoreListener getLoadMoreListener() {
        return loadMoreListener;
    }

    public void setEmptyAdapter(TreeNode emptyAdapter) {
        if (emptyAdapter == null) {
            // A null node is replaced by PlaceholderNode(0), so later calls on the field never see
            // null.
            this.emptyAdapter = new PlaceholderNode(0);
        } else {
            this.emptyAdapter = emptyAdapter;
        }
    }

    public void setFooter(Footer footer) {
        this.footer = footer;
        // Keeps hasLoadMore in step with the footer; clearing the footer also stops the extra row.
        hasLoadMore = footer != null;
    }

    /**
     * 设置监听器。
     */
    public void setLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * 设置加载中的view。
     */
    public void setLoadingLayout(int emptyLayoutId) {
        this.loadingAdapter = new PlaceholderNode(emptyLayoutId);
    }

    public void setLoadingAdapter(TreeNode loadingAdapter) {
        if (loadingAdapter == null) {
            this.loadingAdapter = new PlaceholderNode(0);
        } else {
            this.loadingAdapter = loadingAdapter;
        }
    }

    /**
     * 设置状态。
     */
    public void setLoadState(LoadState loadState) {
        // LOAD_MORE, LOAD_ERROR and LOAD_OVER only update the footer views. LOADING refreshes the
        // whole list, but returns before recording the state if no loading node exists yet. EMPTY
        // and REFRESH_OVER are only recorded.
        switch (loadState) {
            case LOAD_MORE:
            case LOAD_ERROR:
            case LOAD_OVER:
                if (footer != null) {
                    footer.showState(loadState);
                }
                break;
            case LOADING:
                if (this.loadingAdapter == null) {
                    return;
                }
                this.notifyDataSetChanged();
                break;
        }
        this.loadState = loadState;
    }

    /**
     * 描述：接口定义
     */
    public interface OnLoadMoreListener {

        void onLoadMore(LoadState state);
    }

    public enum LoadState {
        EMPTY,
        REFRESH_OVER,
        LOADING,
        LOAD_MORE,
        LOAD_ERROR,
        LOAD_OVER
    }

    /**
     * 描述：尾部
     */
    public abstract static class Footer {
        /**
         * Holds whichever state views were inflated. It is the single view returned for the footer
         * row.
         */
        public FrameLayout container;
        public View errorView;
        public View loadMoreView;
        public View loadOverView;

        /**
         * The abstract layout getters run during construction, before any subclass field
         * initializers.
         */
        public Footer(Context context) {
            container = new FrameLayout(context);
            container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // the error view is a bare placeholder and is not added to the container
            errorView = new View(context);
            // A non-positive resource gives a detached plain View, so showState can toggle it
            // without null checks.
            if (getLoadOverLayoutRes() > 0) {
                loadOverView = LayoutInflater.from(context).inflate(getLoadOverLayoutRes(), container, false);
                container.addView(loadOverView);
            } else {
                loadOverView = new View(context);
            }
            int loadMoreLayoutRes = getLoadMoreLayoutRes();
            if (loadMoreLayoutRes > 0) {
                loadMoreView = LayoutInflater.from(context).inflate(loadMoreLayoutRes, container, false);
                container.addView(loadMoreView);
            } else {
                loadMoreView = new View(context);
            }
        }

        public abstract int getLoadMoreLayoutRes();

        public abstract int getLoadOverLayoutRes();

        public int getErrorLayoutRes() {
            return 0;
        }

        /**
         * The item count the data must reach before the footer row shows and before scrolling
         * triggers load-more.
         */
        public abstract int getTotalCount();

        public View getLoadingView() {
            return null;
        }

        public View getEmptyView() {
            return null;
        }

        public View getContainer() {
            return this.container;
        }

        /**
         * Hides all three views first, so at most one is visible. States outside these three leave
         * them all hidden.
         */
        public void showState(LoadState state) {
            errorView.setVisibility(View.GONE);
            loadMoreView.setVisibility(View.GONE);
            loadOverView.setVisibility(View.GONE);
            switch (state) {
                case LOAD_MORE:
                    loadMoreView.setVisibility(View.VISIBLE);
                    break;
                case LOAD_ERROR:
                    errorView.setVisibility(View.VISIBLE);
                    break;
                case LOAD_OVER:
                    loadOverView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
}
