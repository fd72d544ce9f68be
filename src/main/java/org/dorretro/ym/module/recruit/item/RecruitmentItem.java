/*
 * Shows one recruitment post with an apply button, and starts its follow-up screens for a result
 * that is delivered to the hosting activity. Tapping the row opens the detail screen with the post
 * id and row position. Tapping apply, unless the post is already applied for, records the row
 * position in the presenter and opens the resume screen. Both launches use
 * RecruitmentFragment.CODE, so the request code alone does not tell the two results apart.
 */
package org.dorretro.ym.module.recruit.item;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import kale.adapter.item.AdapterItem;

import org.dorretro.ym.R;
import org.dorretro.ym.base.SupperActivity;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.module.recruit.bean.RecruitmentBean;
import org.dorretro.ym.module.recruit.recruitment.RecruitmentContract;
import org.dorretro.ym.module.recruit.recruitment.RecruitmentFragment;
import org.dorretro.ym.module.recruit.recruitment.RecruitmentInformationActivity;
import org.dorretro.ym.module.recruit.resume.ResumeActivity;

public class RecruitmentItem implements AdapterItem<RecruitmentBean> {
    /**
     * Screens are started through this activity, so their results come back to it.
     */
    private final SupperActivity supperActivity;
    private final RecruitmentContract.Presenter mRecruitmentPresenter;
    private RecruitmentBean recruitmentBean;


    private View root;
    private TextView mJobTxt;
    private TextView mSalaryTxt;
    private TextView mPlaceTxt;
    private TextView mTimeTxt;
    private TextView mApplyStatus;
    private int position;


    public RecruitmentItem(SupperActivity supperActivity, RecruitmentContract.Presenter mRecruitmentPresenter) {
        this.supperActivity = supperActivity;
        this.mRecruitmentPresenter = mRecruitmentPresenter;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.item_recruit;
    }

    @Override
    public void bindViews(View root) {
        this.root = root;
        mJobTxt = (TextView) root.findViewById(R.id.job);
        mSalaryTxt = (TextView) root.findViewById(R.id.salary);
        mPlaceTxt = (TextView) root.findViewById(R.id.place);
        mTimeTxt = (TextView) root.findViewById(R.id.time);
        mApplyStatus = (TextView) root.findViewById(R.id.apply);
    }

    @Override
    public void setViews() {
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(root.getContext(), RecruitmentInformationActivity.class);
                intent.putExtra("id",recruitmentBean.getId());
                // The row position goes with the request, so it is available when the result comes
                // back.
                intent.putExtra("position",position);
                supperActivity.startActivityForResult(intent,RecruitmentFragment.CODE);
            }
        });

        mApplyStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 1 is the state handleData shows as already applied, so taps in that state
                // do nothing.
                if(recruitmentBean.getApplyStatus() == 1){
                    return;
                }
                // The row position is kept in the presenter because the result ResumeItem sets on
                // a pick carries only a resume id.
                mRecruitmentPresenter.setPosition(position);
                Intent intent = new Intent(mApplyStatus.getContext(), ResumeActivity.class);
                // ResumeItem shows its rb_check box when it is built with hideSelectBox false.
                intent.putExtra("isHideSelectBox",false);
                supperActivity.startActivityForResult(intent,RecruitmentFragment.CODE);
            }
        });

    }

    @Override
    public void handleData(RecruitmentBean recruitmentBean, int position) {
        this.recruitmentBean = recruitmentBean;
        this.position = position;
        mJobTxt.setText(recruitmentBean.getPosition());
        mSalaryTxt.setText(recruitmentBean.getMonthlySalary());
        mPlaceTxt.setText(recruitmentBean.getWorkAddress());
        mTimeTxt.setText(TimeUtil.getMD(recruitmentBean.getUpdateTime()));
        // Statuses other than 0 and 1 leave the button's text and colour as they were, which on a
        // recycled row means whatever the previous bean showed.
        switch (recruitmentBean.getApplyStatus()) {
            case 0:
                mApplyStatus.setText("申请");
                mApplyStatus.setBackgroundColor(mApplyStatus.getContext().getResources().getColor(R.color.titlebar_txt_title_color));
                break;
            case 1:
                mApplyStatus.setText("已申请");
                mApplyStatus.setBackgroundColor(mApplyStatus.getContext().getResources().getColor(R.color.gray));
                break;
        }
    }
}
