/*
 * Shows recruitment postings in a pull-to-refresh XListView and passes paging gestures, searches
 * and returned activity results to the presenter. setPresenter must run before onCreateView, since
 * initView starts the presenter and each row is given it. Results arrive here because the hosting
 * activity forwards them. Two result codes under request code CODE are recognised, and every other
 * combination is ignored.
 */
package org.dorretro.ym.module.recruit.recruitment;

import android.content.Intent;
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
import org.dorretro.ym.module.recruit.bean.RecruitmentBean;
import org.dorretro.ym.module.recruit.item.RecruitmentItem;
import org.dorretro.ym.module.recruit.resume.ResumeActivity;

public class RecruitmentFragment extends SupperFragment implements RecruitmentContract.View {
    private View inflate;
    private RecruitmentContract.Presenter mRecruitmentPresenter;
    private XListView mListView;
    private CommonAdapter<RecruitmentBean> commonAdapter;
    /**
     * Request code checked in onActivityResult; both recognised results must come back under it.
     */
    public static final int CODE = 1007;

    public static RecruitmentFragment newInstance() {

        Bundle args = new Bundle();

        RecruitmentFragment fragment = new RecruitmentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_recruitment, container, false);
        initView();
        return inflate;
    }


    private void initView() {
        mListView = (XListView) inflate.findViewById(R.id.xListView);
        mListView.setPullLoadEnable(true);
        mListView.setDividerHeight(0);
        commonAdapter = new CommonAdapter<RecruitmentBean>(null, 1) {
            @NonNull
            @Override
            public AdapterItem createItem(Object type) {
                // Each row receives the host activity and the presenter reference as it stands
                // when the row is created.
                return new RecruitmentItem(getSupperActivity(),mRecruitmentPresenter);
            }
        };
        mListView.setAdapter(commonAdapter);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                mRecruitmentPresenter.refresh();
            }

            @Override
            public void onLoadMore() {
                mRecruitmentPresenter.loadMore();
            }
        });
        // The first load starts only after the adapter and listener are in place.
        mRecruitmentPresenter.start();

    }

    @Override
    public void setPresenter(RecruitmentContract.Presenter presenter) {
        mRecruitmentPresenter=presenter;
    }

    @Override
    public void showData(List<RecruitmentBean> recruitmentBeanList) {
        commonAdapter.setData(recruitmentBeanList);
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
    public void showMsg(String msg, Exception e) {
        toast(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1005: a resume was chosen
        if (requestCode == CODE && resultCode == ResumeActivity.CODE) {
            // A missing id extra gives 0, which is still passed to apply.
            int resumeId = data.getIntExtra("id",0);
            mRecruitmentPresenter.apply(resumeId);
        }
        // RecruitmentInformationFragment.successfulApplication sets this result code along with
        // the applied row's position; -1, the default when the extra is absent, means there is no
        // row to update.
        if (requestCode == CODE && resultCode == RecruitmentInformationFragment.CODE) {
            int position = data.getIntExtra("position",-1);
            if (position != -1) {
                mRecruitmentPresenter.changeItem(position);
            }
        }
    }
    /**
     * Called from the activity's search view, which sends an empty name when the search is closed.
     */
    public void search(String name) {
        mRecruitmentPresenter.search(name);
    }
}
