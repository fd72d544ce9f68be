/*
 * Displays the recruitment news list and four entry buttons, acting as the view for a
 * RecruitContract presenter. Pull-to-refresh and load-more go straight to the presenter, which
 * calls back showData with the whole list and stopState when a request ends. The presenter has to
 * be set through setPresenter before onCreateView, because the view starts it there. Three of the
 * four buttons open their screen only for a user with a sid and send anyone else to login first.
 */
package org.dorretro.ym.module.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.hzgames.utils.StringUtils;
import cn.hzgames.utils.SystemTool;

import java.util.List;

import kale.adapter.CommonAdapter;
import kale.adapter.item.AdapterItem;

import org.dorretro.greendao.News;
import org.dorretro.ym.R;
import org.dorretro.ym.base.SupperFragment;
import org.dorretro.ym.common.ui.listview.XListView;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.recruit.item.TalentInformationItem;
import org.dorretro.ym.module.recruit.job.JobActivity;
import org.dorretro.ym.module.recruit.recruitment.RecruitmentActivity;
import org.dorretro.ym.module.recruit.release.ReleaseActivity;
import org.dorretro.ym.module.recruit.resume.ResumeActivity;

public class RecruitFragment extends SupperFragment implements RecruitContract.View, View.OnClickListener {

    private CommonAdapter<News> commonAdapter;
    private XListView mListView;
    private RecruitContract.Presenter mRecruitPresenter;
    private View inflate;
    private User user;

    /**
     * Called on an instance, it returns a separate new fragment with an empty argument bundle; the
     * instance it is called on is not otherwise used.
     */
    public RecruitFragment newInstance() {
        Bundle args = new Bundle();
        RecruitFragment fragment = new RecruitFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_recruit, container, false);
        initView();
        mRecruitPresenter.start();
        return inflate;
    }

    private void initView() {
        inflate.findViewById(R.id.recruitment_txt).setOnClickListener(this);
        inflate.findViewById(R.id.job_txt).setOnClickListener(this);
        inflate.findViewById(R.id.release_txt).setOnClickListener(this);
        inflate.findViewById(R.id.resume_txt).setOnClickListener(this);
        mListView = (XListView) inflate.findViewById(R.id.xListView);
        mListView.setPullLoadEnable(true);
        // The adapter is built with a null list and creates a TalentInformationItem for each row;
        // it receives real data only in showData.
        commonAdapter = new CommonAdapter<News>(null, 1) {
            @NonNull
            @Override
            public AdapterItem createItem(Object type) {
                return new TalentInformationItem(getActivity());
            }
        };
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                mRecruitPresenter.refresh();
            }

            @Override
            public void onLoadMore() {
                mRecruitPresenter.loadMore();
            }
        });
        mListView.setAdapter(commonAdapter);
    }

    @Override
    public void setPresenter(RecruitContract.Presenter recruitPresenter) {
        mRecruitPresenter = recruitPresenter;
    }

    @Override
    public void showData(List<News> data) {
        // The adapter gets the presenter's own list, which grows across pages, and then redraws.
        commonAdapter.setData(data);
        commonAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopState() {
        // Stops both indicators and stamps the refresh time, since this is called after a list
        // request whichever indicator was active.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(SystemTool.getDateforHHmm());
    }

    @Override
    public void showMsg(String messsage,Exception e) {
        // Only the message is shown; the exception is not used.
        toast(messsage);
    }

    @Override
    public void onClick(android.view.View v) {
        // The user is read again on every click, so a login made since the last click is seen.
        user = UserKeeper.readUser(getContext());
        switch (v.getId()) {
            case R.id.recruitment_txt:
                // Without a sid the login screen opens with request code LOGINREQUEST instead of
                // the recruitment screen.
                if (StringUtils.isEmpty(user.sid)) {
                    startActivityForResult(new Intent(getContext(), LoginActivity.class), StaticNumber.LOGINREQUEST);
                } else
                    showActivity(RecruitmentActivity.class);
                break;
            case R.id.job_txt:
                // The job screen opens without a login check.
                showActivity(JobActivity.class);
                break;
            case R.id.release_txt:
                if (StringUtils.isEmpty(user.sid)) {
                    startActivityForResult(new Intent(getContext(), LoginActivity.class), StaticNumber.LOGINREQUEST);
                } else
                    showActivity(ReleaseActivity.class);
                break;
            case R.id.resume_txt:
                if (StringUtils.isEmpty(user.sid)) {
                    startActivityForResult(new Intent(getContext(), LoginActivity.class), StaticNumber.LOGINREQUEST);
                } else
                    showActivity(ResumeActivity.class);
                break;
            default:
                break;
        }
    }

    public void search(String str) {
        mRecruitPresenter.search(str);
    }


}
