/*
 * Shows resumes in a pull-to-refresh XListView and forwards refresh and load-more gestures to the
 * presenter. The presenter must be set through setPresenter before onCreateView, because initView
 * calls start() on it; PersonalActivity ensures this by constructing the presenter in onCreate.
 * Each showData replaces the adapter's whole list, and stopState ends both pull indicators
 * whichever request finished.
 */
package org.dorretro.ym.module.recruit.recruitment;

import android.os.Bundle;
import android.support.annotation.NonNull;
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
import org.dorretro.ym.module.recruit.item.PersonalItem;

public class PersonalFragment extends SupperFragment implements PersonalContract.View{
    private View inflate;
    private XListView mListView;
    private CommonAdapter<ResumeBean> commonAdapter;
    private PersonalContract.Persenter mPersonalPresenter;
    public static PersonalFragment newInstance() {

        Bundle args = new Bundle();

        PersonalFragment fragment = new PersonalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_personal, container, false);
        initView();
        return inflate;
    }

    private void initView() {
        mListView = (XListView) inflate.findViewById(R.id.xListView);
        // Zero divider height removes the lines between rows; pull-up loading is on so the list
        // can ask for further pages.
        mListView.setDividerHeight(0);
        mListView.setPullLoadEnable(true);
        // Starts with no data and one view type, so every row is built by PersonalItem.
        commonAdapter = new CommonAdapter<ResumeBean>(null, 1) {
            @NonNull
            @Override
            public AdapterItem createItem(Object type) {
                return new PersonalItem();
            }
        };
        mListView.setAdapter(commonAdapter);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                mPersonalPresenter.refresh();
            }

            @Override
            public void onLoadMore() {
                mPersonalPresenter.loadMore();
            }
        });
        // The first page is requested only once the adapter and listener exist, so the response
        // has a list to fill.
        mPersonalPresenter.start();
    }

    @Override
    public void setPresenter(PersonalContract.Persenter presenter) {
        mPersonalPresenter=presenter;
    }

    @Override
    public void showData(List<ResumeBean> resumeBeanList) {
        commonAdapter.setData(resumeBeanList);
        commonAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopState() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // Stamps the refresh header with the current hour and minute.
        mListView.setRefreshTime(SystemTool.getDateforHHmm());
    }

    @Override
    public void showMsg(java.lang.Exception e) {
        // The exception itself is not shown; every failure gives the same network-error toast.
        toast("网络异常");
    }
}
