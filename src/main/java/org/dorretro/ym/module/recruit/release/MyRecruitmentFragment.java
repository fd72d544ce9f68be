/*
 * Shows the user's own recruitment posts in a pull-to-refresh list and passes user actions to a
 * MyRecruitmentContract.Presenter. setPresenter must be called before onCreateView, because
 * onCreateView builds the list and calls start at once. Each onResume then calls refresh, which
 * also reloads the list after returning from the release screen. The continue-release button in
 * the header and the empty-state button both open ReleaseRecruitmentActivity. Rows are
 * MyRecruitmentItem instances built with the presenter, so row actions go to it directly.
 */
package org.dorretro.ym.module.recruit.release;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import cn.hzgames.utils.SystemTool;

import java.util.List;

import kale.adapter.CommonAdapter;
import kale.adapter.item.AdapterItem;

import org.dorretro.ym.R;
import org.dorretro.ym.base.SupperFragment;
import org.dorretro.ym.common.ui.listview.XListView;
import org.dorretro.ym.module.recruit.bean.RecruitmentBean;
import org.dorretro.ym.module.recruit.item.MyRecruitmentItem;

public class MyRecruitmentFragment extends SupperFragment implements MyRecruitmentContract.View, View.OnClickListener {
    private MyRecruitmentContract.Presenter mMyRecruitmentPresenter;
    private XListView mListView;
    private View inflate;
    private CommonAdapter<RecruitmentBean> commonAdapter;

    public static MyRecruitmentFragment newInstance() {
        Bundle args = new Bundle();
        MyRecruitmentFragment fragment = new MyRecruitmentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_my_recruitment, container, false);
        initView();
        mMyRecruitmentPresenter.start();
        return inflate;
    }

    private void initView() {
        mListView = (XListView) inflate.findViewById(R.id.xListView);
        mListView.setPullLoadEnable(true);
        mListView.setDividerHeight(0);

        View emptyLayout = inflate.findViewById(R.id.empty_layout);

        // The header view is inflated without a parent. Only its continue_release child gets the
        // click listener, so taps elsewhere on the header do nothing.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_btn, null);
        header.findViewById(R.id.continue_release).setOnClickListener(this);
        emptyLayout.findViewById(R.id.empty_btn).setOnClickListener(this);
        // List layout params are required because the header had no parent at inflation.
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        mListView.addHeaderView(header);

        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.footer_txt, null);
        TextView footerTxt = (TextView) footer.findViewById(R.id.footer_txt);
        footerTxt.setText("每天都可以刷新1次，让您的招聘更靠前！");

        mListView.setPullLoadEnable(true);
        mListView.addFooterView(footer);

        // The list shows this layout while the adapter has no rows.
        mListView.setEmptyView(emptyLayout);


        // The adapter starts with no data and one view type. Each row is a MyRecruitmentItem built
        // with the presenter.
        commonAdapter = new CommonAdapter<RecruitmentBean>(null, 1) {
            @NonNull
            @Override
            public AdapterItem createItem(Object type) {
                return new MyRecruitmentItem(mMyRecruitmentPresenter);
            }
        };

        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A pull-down reloads page 1, and a pull-up fetches the next page.
                mMyRecruitmentPresenter.refresh();
            }

            @Override
            public void onLoadMore() {
                mMyRecruitmentPresenter.loadMore();
            }
        });
        // The adapter is attached after the header and footer have been added.
        mListView.setAdapter(commonAdapter);
    }

    @Override
    public void setPresenter(MyRecruitmentContract.Presenter presenter) {
        mMyRecruitmentPresenter = presenter;
    }

    @Override
    public void showData(List<RecruitmentBean> data) {
        // The presenter passes its whole accumulated list each time, so the adapter data is
        // replaced rather than appended.
        commonAdapter.setData(data);
        commonAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopState() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // Records the current time as the list's last refresh time.
        mListView.setRefreshTime(SystemTool.getDateforHHmm());
    }

    @Override
    public void showMsg(String s, Exception e) {
        // Only the message is shown; the exception is ignored.
        toast(s);
    }

    @Override
    public void onClick(View v) {
        // Opens ReleaseRecruitmentActivity with type 1 and a release-recruitment title. It is a
        // plain start, so no result comes back; the onResume refresh picks up changes.
        Intent intent = new Intent(v.getContext(), ReleaseRecruitmentActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("title", "发布招聘");
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 every time the screen becomes visible again.
        mMyRecruitmentPresenter.refresh();
    }
}
