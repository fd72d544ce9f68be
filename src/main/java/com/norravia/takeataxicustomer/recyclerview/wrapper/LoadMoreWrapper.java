/*
 * Adds one footer row after the inner adapter's rows. Binding that footer calls the listener to
 * ask for more. The footer is a single ViewHolder inflated in setLoadMoreView. Until that method
 * has set a layout id, getItemCount adds no footer and the wrapper only passes calls to the inner
 * adapter.
 */
package com.norravia.takeataxicustomer.recyclerview.wrapper;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.norravia.takeataxicustomer.recyclerview.base.ViewHolder;

/**
 * Wraps an adapter with a footer row (the load-more view); when the footer comes into sight the
 * listener is asked for more.
 */
public class LoadMoreWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The value is chosen far from small view types, such as the delegate indices of
     * MultiItemTypeAdapter, so it does not clash with the inner adapter's types.
     */
    private static final int ITEM_TYPE_LOAD_MORE = Integer.MAX_VALUE - 2;

    private final RecyclerView.Adapter innerAdapter;
    private final RecyclerView recyclerView;
    private int loadMoreLayoutId;
    private ViewHolder loadMoreViewHolder;
    private OnLoadMoreListener onLoadMoreListener;

    public interface OnLoadMoreListener {
        void onLoadMoreRequested();
    }

    public LoadMoreWrapper(RecyclerView.Adapter adapter, RecyclerView recyclerView) {
        this.innerAdapter = adapter;
        this.recyclerView = recyclerView;
    }

    public LoadMoreWrapper setLoadMoreView(int layoutId) {
        loadMoreLayoutId = layoutId;
        // Inflating against recyclerView without attaching it gives the footer the list's layout
        // params. The same holder is then reused for every footer row.
        loadMoreViewHolder = new ViewHolder(LayoutInflater.from(recyclerView.getContext()).inflate(layoutId, recyclerView, false));
        return this;
    }

    public ViewHolder getLoadMoreViewHolder() {
        return loadMoreViewHolder;
    }

    public LoadMoreWrapper setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer's position equals the inner count; every other position is handed to the
        // inner adapter.
        return position == innerAdapter.getItemCount() ? ITEM_TYPE_LOAD_MORE : innerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_LOAD_MORE) {
            // A View can have only one parent, so the shared footer is detached from its old
            // parent before it is handed out again.
            if (loadMoreViewHolder.itemView.getParent() != null) {
                ((ViewGroup) loadMoreViewHolder.itemView.getParent()).removeView(loadMoreViewHolder.itemView);
            }
            return loadMoreViewHolder;
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == innerAdapter.getItemCount()) {
            // Requiring position > 0 means an empty inner list does not trigger loading when only
            // the footer shows.
            if (onLoadMoreListener != null && position > 0) {
                onLoadMoreListener.onLoadMoreRequested();
            }
            return;
        }
        innerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // A layout id of 0 means setLoadMoreView has not been called, so no footer row is added.
        return innerAdapter.getItemCount() + (loadMoreLayoutId == 0 ? 0 : 1);
    }
}
