/*
 * Adds pull-to-refresh and load-more to a ListView through two extra rows: a header whose layout
 * height grows with the drag, and a footer whose content appears when loading is enabled.
 * onTouchEvent turns vertical finger moves into header height or into a running footer pull. On
 * release it calls startRefresh or startLoadMore once a threshold is passed, and those call the
 * IXListViewListener. mPullRefreshing and mPullLoading stay set until the caller calls stopRefresh
 * or stopLoadMore, and while set they block a second call of the same kind.
 */
package org.dorretro.ym.common.ui.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.dorretro.ym.R;

/**
 * 下拉刷新、上拉加载更多的ListView。头部固定为第0行(调用方的位置都减1)，
 * 尾部在setPullLoadEnable(true)后显示“查看更多”，点击或上拉松手时加载。
 */
public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** 拉动距离超过头部高度(或尾部该距离)松手即触发 */
    private static final int PULL_LOAD_DELTA_DP = 50;
    /**
     * Finger travel is divided by this before use, so a 90px move adds 50px of header height.
     */
    private static final float OFFSET_RADIO = 1.8f;

    private IXListViewListener mListener;
    /**
     * Raw Y of the last touch event, or -1 when no gesture is in progress.
     */
    private float mLastY = -1;

    private LinearLayout mHeaderView;
    private View mHeaderContent;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private ProgressBar mHeaderProgress;
    /**
     * Serves as both the height of an open header and the refresh threshold: 60dp in pixels, for
     * example 180 at density 3.0.
     */
    private int mHeaderHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    private View mFooterView;
    private View mFooterContent;
    private TextView mFooterHint;
    private ProgressBar mFooterProgress;
    private boolean mEnablePullLoad = false;
    private boolean mPullLoading = false;
    private boolean mFooterAdded = false;
    /**
     * Upward drag, already divided by OFFSET_RADIO, that builds up while the last row is shown. It
     * is compared with 50dp on release and reset on every press and release.
     */
    private float mFooterPull;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mHeaderView = (LinearLayout) inflater.inflate(R.layout.xlistview_header, null);
        // Height 0 starts the header collapsed. getHeaderVisibleHeight reads this layout height
        // back, so the header must keep its LayoutParams.
        mHeaderView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
        mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
        mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
        mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
        // setHeaderVisibleHeight switches this between VISIBLE and INVISIBLE as the height moves
        // above or back to 0.
        mHeaderContent.setVisibility(View.INVISIBLE);
        addHeaderView(mHeaderView);

        mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
        mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
        mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
        mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
        // The footer row stays in the list once an adapter is set; only its content is hidden
        // until setPullLoadEnable(true).
        mFooterContent.setVisibility(View.GONE);
        // A tap on the footer content starts a load, with the same enable and in-progress checks
        // as a pull.
        mFooterContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 尾部只加一次，且要在设置Adapter之前
        if (!mFooterAdded) {
            mFooterAdded = true;
            addFooterView(mFooterView);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
    }

    /**
     * Enabling clears mPullLoading and resets the footer text, so an earlier load no longer blocks
     * the next one; disabling only hides the footer content.
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!enable) {
            mFooterContent.setVisibility(View.GONE);
        } else {
            mPullLoading = false;
            mFooterContent.setVisibility(View.VISIBLE);
            setFooterState(false);
        }
    }

    /** 停止刷新，收起头部 */
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderState(false, false);
        }
        // Runs even when no refresh was active, so stopRefresh also collapses a header left partly
        // pulled.
        setHeaderVisibleHeight(0);
    }

    /** 停止加载更多，尾部恢复“查看更多” */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            setFooterState(false);
        }
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText(time);
    }

    /**
     * Holds the header open at exactly mHeaderHeight, with the loading hint, while the listener
     * refreshes. The early return makes further calls do nothing until stopRefresh.
     */
    private void startRefresh() {
        if (mPullRefreshing) {
            return;
        }
        mPullRefreshing = true;
        setHeaderState(false, true);
        setHeaderVisibleHeight(mHeaderHeight);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    /**
     * Both the footer tap and the release after an upward pull end up here. The guard ignores them
     * while loading is disabled or already running.
     */
    private void startLoadMore() {
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        setFooterState(true);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    /**
     * refreshing outranks ready, so (ready=true, refreshing=true) still shows the loading hint and
     * the spinner.
     */
    private void setHeaderState(boolean ready, boolean refreshing) {
        mHeaderProgress.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        mHeaderHint.setText(refreshing ? R.string.xlistview_header_hint_loading
                : ready ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
    }

    private void setFooterState(boolean loading) {
        mFooterProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        mFooterHint.setText(loading ? R.string.xlistview_footer_hint_loading : R.string.xlistview_footer_hint_normal);
    }

    private int getHeaderVisibleHeight() {
        return mHeaderView.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        // Clamped at 0, so an upward drag larger than the header collapses it instead of giving a
        // negative height.
        lp.height = Math.max(0, height);
        mHeaderView.setLayoutParams(lp);
        mHeaderContent.setVisibility(lp.height > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // After a reset, the current event becomes the reference point, so the first move yields a
        // zero delta.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                // Each gesture starts its footer pull from zero.
                mFooterPull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header takes the move when the list is at the top and the header is already
                // open or the finger moves down, so an upward move shrinks an open header.
                // Example: header at 100px and deltaY -36 give 100 + (int)(-36/1.8) = 80.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    // 在顶部下拉：拉出头部
                    setHeaderVisibleHeight(getHeaderVisibleHeight() + (int) (deltaY / OFFSET_RADIO));
                    // The ready hint appears once the height passes mHeaderHeight, the same test
                    // used on release.
                    setHeaderState(getHeaderVisibleHeight() > mHeaderHeight, false);
                    // Keeps the first row, the header, pinned at the top while it is resized.
                    setSelection(0);
                } else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
                    // 在底部上拉
                    mFooterPull -= deltaY / OFFSET_RADIO;
                }
                break;
            default:
                // Any action other than down and move, such as up or cancel, ends the gesture: the
                // reference Y is dropped and both thresholds are checked.
                mLastY = -1;
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0) {
                    // A pull past mHeaderHeight starts the refresh and keeps the header open; a
                    // shorter pull collapses it back to zero.
                    if (getHeaderVisibleHeight() > mHeaderHeight) {
                        startRefresh();
                    } else {
                        setHeaderVisibleHeight(0);
                    }
                }
                // Needs more than 50dp of pull after division. At density 2.0 that is 100px of
                // footer pull, about 180px of finger travel.
                if (mFooterPull > PULL_LOAD_DELTA_DP * getResources().getDisplayMetrics().density) {
                    startLoadMore();
                }
                mFooterPull = 0;
                break;
        }
        // The list still handles every event itself, so scrolling keeps working while the header
        // or footer is being pulled.
        return super.onTouchEvent(ev);
    }
}
