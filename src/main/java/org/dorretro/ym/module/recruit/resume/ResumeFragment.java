/*
 * Shows the user's resumes in a pull-to-refresh list with a create button in the header. Refresh,
 * load-more and row actions go to the presenter, and the view renders whatever list the presenter
 * pushes back. The presenter must be attached through setPresenter before the view is created,
 * since onCreateView starts it. The header button and the view with id create_txt share one
 * listener that opens the edit screen.
 */
package org.dorretro.ym.module.recruit.resume;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import org.dorretro.ym.module.recruit.item.ResumeItem;

/**
 * 普通用户-我的简历
 */
public class ResumeFragment extends SupperFragment implements ResumeContract.View {

    private XListView mListView;
    private ResumeContract.Presenter mResumePresenter;
    private CommonAdapter<ResumeBean> commonAdapter;
    private View inflate;
    private TextView continueRelease;
    private boolean isHideSelectBox;

    /**
     * Stores the flag under the key "type", which initView reads back.
     */
    public static ResumeFragment newInstance(boolean isHideSelectBox) {
        Bundle args = new Bundle();
        args.putBoolean("type", isHideSelectBox);
        ResumeFragment fragment = new ResumeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_resume, container, false);
        initView();
        // Starts the first page load; onResume also calls refresh, so two page-1 requests may run,
        // and each reply clears and replaces the list.
        mResumePresenter.start();
        return inflate;
    }

    private void initView() {
        isHideSelectBox = getArguments().getBoolean("type");
        mListView = inflate.findViewById(R.id.xListView);
        mListView.setPullLoadEnable(true);
        mListView.setDividerHeight(0);
        mListView.setEmptyView(inflate.findViewById(R.id.empty));
        inflate.findViewById(R.id.create_txt).setOnClickListener(onClickListener);
        // Inflated with a null parent, so the list-specific layout params are set explicitly
        // below.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_btn, null);
        continueRelease = (TextView) header.findViewById(R.id.continue_release);
        continueRelease.setText("继续创建");
        continueRelease.setOnClickListener(onClickListener);
        header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The header is added before setAdapter, which older ListView versions require.
        mListView.addHeaderView(header);
        // Starts with no data and one item type; every row is a ResumeItem given the presenter,
        // the select-box flag and the activity.
        commonAdapter = new CommonAdapter<ResumeBean>(null, 1) {
            @NonNull
            @Override
            public AdapterItem createItem(Object type) {
                return new ResumeItem(mResumePresenter, isHideSelectBox,getSupperActivity());
            }
        };
        mListView.setAdapter(commonAdapter);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                mResumePresenter.refresh();
            }

            @Override
            public void onLoadMore() {
                mResumePresenter.loadMore();
            }
        });
    }

    @Override
    public void setPresenter(ResumeContract.Presenter presenter) {
        mResumePresenter = presenter;
    }

    @Override
    public void showData(List<ResumeBean> data) {
        // The presenter passes its own accumulated list, so the adapter shows the full set each
        // time, not just the newest page.
        commonAdapter.setData(data);
        commonAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopState() {
        // Both indicators are stopped because the presenter does not report which kind of request
        // finished.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(SystemTool.getDateforHHmm());
    }

    @Override
    public void showMsg(String msg, Exception e) {
        // Only the message is shown; the exception is ignored.
        toast(msg);
    }

    /**
     * 继续创建按钮,
     * 创建按钮
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), EditResumeActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("title", "创建简历");
            getActivity().startActivity(intent);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume picks up resumes created in the editor opened above.
        mResumePresenter.refresh();
    }
}
