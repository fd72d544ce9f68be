/*
 * Shows the user's own job-seeking entries in a pull-to-refresh list and passes user actions to a
 * MyJobContract.Presenter. setPresenter must be called before onCreateView, because onCreateView
 * builds the list and calls start at once. Each onResume then calls refresh, so the first display
 * triggers both a start load and a refresh load. Tapping the header or the empty-state button
 * opens ResumeActivity for a result, and a returned id goes to the presenter's post.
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
import org.dorretro.ym.module.recruit.bean.ResumeBean;
import org.dorretro.ym.module.recruit.item.MyJobItem;
import org.dorretro.ym.module.recruit.resume.ResumeActivity;

public class MyJobFragment extends SupperFragment implements MyJobContract.View, View.OnClickListener {
    private MyJobContract.Presenter mMyJobPresenter;
    private XListView mListView;
    private View inflate;
    private CommonAdapter<ResumeBean> commonAdapter;
    /**
     * Request code for the ResumeActivity launch, checked in onActivityResult.
     */
    public static final int CODE = 1004;

    public static MyJobFragment newInstance() {
        Bundle args = new Bundle();
        MyJobFragment fragment = new MyJobFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_my_job, container, false);
        initView();
        mMyJobPresenter.start();
        return inflate;
    }

    private void initView() {
        mListView = (XListView) inflate.findViewById(R.id.xListView);
        mListView.setDividerHeight(0);

        View emptyLayout = inflate.findViewById(R.id.empty_layout);

        View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_btn, null);
        // The header was inflated without a parent, so it is given list layout params here.
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        header.setOnClickListener(this);

        emptyLayout.findViewById(R.id.empty_btn).setOnClickListener(this);

        mListView.addHeaderView(header);

        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.footer_txt, null);
        TextView footerTxt = (TextView) footer.findViewById(R.id.footer_txt);
        footerTxt.setText("每天都可以刷新1次，让您的求职更靠前！");

        mListView.setPullLoadEnable(true);
        mListView.addFooterView(footer);
        // The list shows this layout while the adapter has no rows. Its button behaves the same as
        // the header.
        mListView.setEmptyView(emptyLayout);

        // The adapter starts with no data and one view type. Every row is a MyJobItem built with
        // the presenter, so row-level actions can reach it.
        commonAdapter = new CommonAdapter<ResumeBean>(null, 1) {

            @NonNull
            @Override
            public AdapterItem createItem(Object type) {
                return new MyJobItem(mMyJobPresenter);
            }
        };
        mListView.setAdapter(commonAdapter);

        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A pull-down resets to page 1, and a pull-up asks for the next page.
                mMyJobPresenter.refresh();
            }

            @Override
            public void onLoadMore() {
                mMyJobPresenter.loadMore();
            }
        });


    }

    @Override
    public void setPresenter(MyJobContract.Presenter presenter) {
        mMyJobPresenter = presenter;

    }

    @Override
    public void showData(List<ResumeBean> data) {
        // The presenter always passes its whole accumulated list, not just the new page, so the
        // adapter data is replaced rather than appended.
        commonAdapter.setData(data);
        commonAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopState() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // Stamps the current time as the last refresh time shown by the list.
        mListView.setRefreshTime(SystemTool.getDateforHHmm());
    }

    @Override
    public void showMsg(String msg, Exception e) {
        // Only the message is shown; the exception is ignored.
        toast(msg);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getSupperActivity(), ResumeActivity.class);
        intent.putExtra("isHideSelectBox", false);
        // The launch goes through the host activity rather than this fragment. This fragment's
        // onActivityResult therefore runs only if that activity passes the result on.
        getSupperActivity().startActivityForResult(intent, CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only when the request code matches and ResumeActivity returned its own result code.
        // The id extra falls back to 0 if absent.
        if (requestCode == CODE && resultCode == ResumeActivity.CODE) {
            mMyJobPresenter.post(data.getIntExtra("id", 0));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 every time the screen comes back into view.
        mMyJobPresenter.refresh();
    }
}
