/*
 * Shows one of the user's own recruitment posts with its applicant count, plus actions to view
 * applicants, edit, delete and refresh. bindViews caches the texts and sends row taps to the
 * recruitment detail screen and the four buttons to this item's onClick. handleData stores the
 * bean and position that those handlers read when clicked. Delete is confirmed in a dialog before
 * the id and position reach the presenter. Edit opens the release screen loaded with the bean.
 * Refresh calls the presenter's top.
 */
package org.dorretro.ym.module.recruit.item;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import kale.adapter.item.AdapterItem;

import org.dorretro.ym.R;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.module.recruit.bean.RecruitmentBean;
import org.dorretro.ym.module.recruit.recruitment.PersonalActivity;
import org.dorretro.ym.module.recruit.recruitment.RecruitmentInformationActivity;
import org.dorretro.ym.module.recruit.release.MyRecruitmentContract;
import org.dorretro.ym.module.recruit.release.ReleaseRecruitmentActivity;

public class MyRecruitmentItem implements AdapterItem<RecruitmentBean>, View.OnClickListener {
    /**
     * Receives the del and top calls; it comes from whoever builds this item.
     */
    private final MyRecruitmentContract.Presenter mMyRecruitmentPresenter;
    private RecruitmentBean recruitmentBean;
    private View root;
    private TextView mJobTxt;
    private TextView mSalaryTxt;
    private TextView mTimeTxt;
    private TextView mApplicantTxt;
    /**
     * Position from the last handleData call, passed along with a delete.
     */
    private int position;

    public MyRecruitmentItem(MyRecruitmentContract.Presenter myRecruitmentPresenter) {
        mMyRecruitmentPresenter = myRecruitmentPresenter;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_recruit_release;
    }

    @Override
    public void bindViews(View root) {
        this.root = root;
        mJobTxt = (TextView) root.findViewById(R.id.job);
        mSalaryTxt = (TextView) root.findViewById(R.id.salary);
        mTimeTxt = (TextView) root.findViewById(R.id.time);
        mApplicantTxt = (TextView) root.findViewById(R.id.applicant);
        // This listener is set in bindViews rather than setViews. It still reads recruitmentBean
        // at tap time, so it follows later handleData calls.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(root.getContext(), RecruitmentInformationActivity.class);
                intent.putExtra("id",recruitmentBean.getId());
                intent.putExtra("type",1);
                root.getContext().startActivity(intent);
            }
        });

        root.findViewById(R.id.applicant).setOnClickListener(this);
        root.findViewById(R.id.edit).setOnClickListener(this);
        root.findViewById(R.id.del).setOnClickListener(this);
        root.findViewById(R.id.refresh).setOnClickListener(this);
    }

    @Override
    public void setViews() {
        // Sets the same listener on the applicant text that bindViews already set; the second call
        // replaces the first.
        mApplicantTxt.setOnClickListener(this);
    }

    @Override
    public void handleData(RecruitmentBean recruitmentBean, int position) {
        this.recruitmentBean = recruitmentBean;
        this.position = position;
        mJobTxt.setText(recruitmentBean.getPosition());
        mSalaryTxt.setText(recruitmentBean.getMonthlySalary());
        mTimeTxt.setText(TimeUtil.getYMD(recruitmentBean.getUpdateTime()));
        // Shows the count followed by a fixed suffix; an apply count of 3 gives "3人申请".
        mApplicantTxt.setText(recruitmentBean.getApplyNum()+"人申请");
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            // Opens the applicant list for this post, passing the post id and a title.
            case R.id.applicant:
                Intent intent = new Intent(v.getContext(), PersonalActivity.class);
                intent.putExtra("title","申请人");
                intent.putExtra("id",recruitmentBean.getId());
                v.getContext().startActivity(intent);
                break;
            case R.id.del:
                new AlertDialog.Builder(v.getContext())
                        .setTitle("是否删除？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Runs only after confirmation, with the id and position read from
                                // the fields at that moment.
                                mMyRecruitmentPresenter.del(recruitmentBean.getId(),position);
                            }
                        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();

                break;
            case R.id.edit:
                // Reuses the intent variable declared in the applicant case, because all cases of
                // a Java switch share one scope and it cannot be declared again here.
                intent = new Intent(v.getContext(), ReleaseRecruitmentActivity.class);
                // The bean is passed whole, which putExtra accepts only because RecruitmentBean is
                // Serializable or Parcelable.
                intent.putExtra("data",recruitmentBean);
                intent.putExtra("type",2);
                intent.putExtra("title","修改招聘");
                v.getContext().startActivity(intent);
                break;
            case R.id.refresh:
                // There is no confirmation here; each tap calls top straight away.
                mMyRecruitmentPresenter.top(recruitmentBean.getId());
                break;
        }
    }
}
