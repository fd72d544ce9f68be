/*
 * Hosts an XListView of News rows inside a lazily loaded fragment. initData creates the list and
 * the handler, and initWidget builds the adapter and listeners through setUI, then marks the
 * fragment prepared and calls lazyLoad. Pulls, load-more and taps on the empty view all go through
 * getProgrammeListRequest; pulls and load-more first wait one second on the handler.
 */
package org.dorretro.ym.module.main.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.hzgames.ui.BindView;
import cn.hzgames.ui.LazyFragment;
import cn.hzgames.widget.AdapterHolder;
import cn.hzgames.widget.KJAdapter;

import java.util.ArrayList;
import java.util.List;

import org.dorretro.greendao.News;
import org.dorretro.ym.R;
import org.dorretro.ym.common.ui.listview.XListView;
import org.dorretro.ym.common.widget.EmptyLayout;

/**
 * 功能描述：电视节目单、广播预告
 */
public class ProgrammeListFragment extends LazyFragment {

    private Activity activity;

    private Handler handler;

    private List<News> liveList;

    private boolean isPrepared;

    @BindView(id = R.id.listview)
    private XListView listView;

    @BindView(id = R.id.empty, click = true)
    private EmptyLayout emptyLayout;

    private KJAdapter<News> adapter;

    public static ProgrammeListFragment newInstance(int classId) {
        ProgrammeListFragment p = new ProgrammeListFragment();
        Bundle b = new Bundle();
        p.setArguments(b);
        return p;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        return LayoutInflater.from(activity)
                .inflate(R.layout.fragment_default, null);

    }

    /**
     * 懒加载
     */
    @Override
    protected void lazyLoad() {
        // Returns until initWidget has set isPrepared and the inherited isVisible flag is true;
        // clearing isPrepared afterwards lets the code past this guard run only once per prepare.
        if (!isPrepared || !isVisible) {
            return;
        }
        isPrepared = false;
    }

    @Override
    protected void initData() {
        super.initData();
        liveList = new ArrayList<>();
        handler = new Handler();
        getArguments();

    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // 设置adapter
        setUI();

        // Set only after setUI, so lazyLoad cannot get past its guard before the adapter and
        // listeners exist.
        isPrepared = true;

        // Calling lazyLoad here lets a fragment whose isVisible flag is already true pass the
        // guard straight away.
        lazyLoad();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // A tap on the empty view asks for the first page again, the same call a pull makes
            // after its delay.
            case R.id.empty:
                getProgrammeListRequest(true);
                break;
        }
    }

    private void setUI() {
        // 设置数据
        adapter = new KJAdapter<News>(listView, liveList, R.layout.item_livelist) {
            @Override
            public void convert(AdapterHolder helper, News item, boolean isScrolling) {

            }
        };
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh passes true and load-more passes false, each after a one-second delay on
                // the handler.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getProgrammeListRequest(true);
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getProgrammeListRequest(false);
                    }
                }, 1000);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    private void getProgrammeListRequest(boolean refresh) {

    }
}
