/*
 * Shows resumes in a pull-to-refresh XListView and forwards the list's refresh and load-more
 * gestures to a JobContract.Presenter. The presenter must be set through setPresenter before
 * onCreateView, because onCreateView calls start right after building the list. Results come back
 * through showData as the complete list, and stopState ends whichever loading indicator was
 * active.
 */
package org.dorretro.ym.module.recruit.job;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.hzgames.utils.SystemTool;

import java.util.List;

import kale.adapter.CommonAdapter;
import kale.adapter.item.AdapterItem;

import org.dorretro.ym.R;
import org.dorretro.ym.base.SupperFragment;
import org.dorretro.ym.common.ui.listview.XListView;
import org.dorretro.ym.module.recruit.bean.ResumeBean;
import org.dorretro.ym.module.recruit.item.JobItem;

public class JobFragment extends SupperFragment implements JobContract.View {
    private JobContract.Presenter mJobPresenter;
    private XListView mListView;
    private CommonAdapter<ResumeBean> commonAdapter;

    public static JobFragment newInstance() {
        Bundle args = new Bundle();
        JobFragment fragment = new JobFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private View inflate;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_job, container, false);
        initView();
        // start issues the first request, so the adapter must already exist; initView creates it
        // just before.
        mJobPresenter.start();
        return inflate;
    }

    private void initView() {
        mListView = (XListView) inflate.findViewById(R.id.xListView);
        mListView.setPullLoadEnable(true);
        mListView.setDividerHeight(0);
        // The adapter starts with no data and builds a JobItem for every row.
        commonAdapter = new CommonAdapter<ResumeBean>(null, 1) {
            @NonNull
            @Override
            public AdapterItem createItem(Object type) {
                return new JobItem();
            }
        };
        mListView.setAdapter(commonAdapter);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                mJobPresenter.refresh();
            }

            @Override
            public void onLoadMore() {
                mJobPresenter.loadMore();
            }
        });
    }

    @Override
    public void setPresenter(JobContract.Presenter presenter) {
        mJobPresenter = presenter;
    }

    @Override
    public void showData(List<ResumeBean> resumeBeanList) {
        // The presenter passes its accumulated list, so each call replaces the adapter's data with
        // all pages loaded so far.
        commonAdapter.setData(resumeBeanList);
        commonAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopState() {
        // The presenter's onFinish calls this after either kind of request, so both indicators are
        // stopped.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(SystemTool.getDateforHHmm());
    }

    @Override
    public void showMsg(Exception e) {
        // The exception is not inspected; every failure shows the same toast.
        toast("网络异常");
    }

    public void search(String query) {
        mJobPresenter.search(query);
    }
}
