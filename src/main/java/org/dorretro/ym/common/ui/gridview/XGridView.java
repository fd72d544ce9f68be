/*
 * Turns two gestures on a plain GridView into calls on an IXListViewListener, with no header or
 * footer views: a long downward drag at the top asks for a refresh, and reaching the last item
 * asks for more. onTouchEvent records where the press started and checks the drag when the finger
 * lifts. onScroll checks whether the last item is on screen. mPullRefreshing and mPullLoading
 * block repeat calls until the caller clears them with stopRefresh or stopLoadMore, and a refresh
 * that is still running also blocks loading more.
 */
package org.dorretro.ym.common.ui.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * 下拉刷新、滑到底部自动加载更多的GridView(没有头部和尾部，位置不需偏移)。
 */
public class XGridView extends GridView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener mListener;
    private boolean mEnablePullLoad;
    private boolean mPullRefreshing;
    private boolean mPullLoading;
    /**
     * -1 means no press is recorded. It is reset after each release, so a release with no matching
     * down never starts a refresh.
     */
    private float mDownY = -1;
    private String mRefreshTime;

    public XGridView(Context context) {
        super(context);
        setOnScrollListener(this);
    }

    public XGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
    }

    public void stopRefresh() {
        mPullRefreshing = false;
    }

    public void stopLoadMore() {
        mPullLoading = false;
    }

    public void setRefreshTime(String time) {
        mRefreshTime = time;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // 在顶部下拉超过60dp松手即刷新
                boolean atTop = getFirstVisiblePosition() == 0
                        && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
                // The drag must exceed 60dp in pixels. At density 3.0 the finger must end more
                // than 180px below where it went down.
                if (mDownY != -1 && atTop && !mPullRefreshing
                        && ev.getRawY() - mDownY > 60 * getResources().getDisplayMetrics().density) {
                    mPullRefreshing = true;
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                }
                mDownY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 最后一项露出时加载下一页
        if (mEnablePullLoad && !mPullLoading && !mPullRefreshing && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount && visibleItemCount < totalItemCount) {
            // Reached only when the last item is on screen and the grid does not already show
            // every item, so a grid whose items all fit never asks for a next page.
            mPullLoading = true;
            if (mListener != null) {
                mListener.onLoadMore();
            }
        }
    }
}
