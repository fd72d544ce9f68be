/*
 * Shows one of the user's own job-seeking posts, with refresh, edit and delete actions. bindViews
 * hides the applicant count and caches the texts. setViews sends row taps to the detail screen and
 * the three buttons to this item's onClick. handleData stores the bean and its list position for
 * those handlers. Delete asks for confirmation before it hands the id and position to the
 * presenter. Edit opens the resume editor with the bean. Refresh calls the presenter's top with
 * the id.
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
import org.dorretro.ym.module.recruit.bean.ResumeBean;
import org.dorretro.ym.module.recruit.job.JobInformationActivity;
import org.dorretro.ym.module.recruit.release.MyJobContract;
import org.dorretro.ym.module.recruit.resume.EditResumeActivity;

public class MyJobItem implements AdapterItem<ResumeBean> , View.OnClickListener {

    /**
     * Receives the del and top calls; it comes from whoever builds this item.
     */
    private final MyJobContract.Presenter mMyJobPresenter;
    private TextView mSalary;
    private TextView mJobTxt;
    private TextView mTimeTxt;
    private ResumeBean resumeBean;

    /**
     * Adapter position from the last handleData call; it is passed with a delete so the presenter
     * knows which row is meant.
     */
    private int position;

    public MyJobItem(MyJobContract.Presenter myJobPresenter) {
        mMyJobPresenter = myJobPresenter;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_recruit_release;
    }
    private View root;
    @Override
    public void bindViews(View root) {
        this.root = root;
        // The applicant count in the shared item_recruit_release layout is not shown for these
        // posts.
        root.findViewById(R.id.applicant).setVisibility(View.GONE);
        mJobTxt = (TextView) root.findViewById(R.id.job);
        mSalary = (TextView) root.findViewById(R.id.salary);
        mTimeTxt = (TextView) root.findViewById(R.id.time);
    }

    @Override
    public void setViews() {
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(root.getContext(), JobInformationActivity.class);
                intent.putExtra("id",resumeBean.getId());
                intent.putExtra("type",2);
                intent.putExtra("title","求职详情");
                root.getContext().startActivity(intent);
            }
        });

        // The anonymous listener above handles row taps; the button taps are sorted by view id in
        // onClick.
        root.findViewById(R.id.refresh).setOnClickListener(this);
        root.findViewById(R.id.edit).setOnClickListener(this);
        root.findViewById(R.id.del).setOnClickListener(this);
        root.findViewById(R.id.refresh).setOnClickListener(this);
    }

    @Override
    public void handleData(ResumeBean resumeBean, int position) {
        this.resumeBean = resumeBean;
        this.position = position;
        mJobTxt.setText(resumeBean.getPosition());
        mSalary.setText(resumeBean.getMonthlySalary());
        mTimeTxt.setText(TimeUtil.getYMD(resumeBean.getUpdateTime()));
    }

    @Override
    public void onClick(final View v) {
        // A view id that matches no case is ignored.
        switch (v.getId()) {
            case R.id.del:
                new AlertDialog.Builder(v.getContext())
                        .setTitle("是否删除？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Runs only after the user confirms. The id and position are read
                                // from the fields at that moment, not when the dialog opened.
                                mMyJobPresenter.del(resumeBean.getId(),position);
                            }
                        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();

                break;
            case R.id.edit:
                Intent intent = new Intent(v.getContext(), EditResumeActivity.class);
                // The whole bean goes in as an extra, which putExtra accepts only because
                // ResumeBean is Serializable or Parcelable.
                intent.putExtra("data", resumeBean);
                intent.putExtra("type", 2);
                // This sends resumeType 2, while ResumeItem sends 1 to the same editor.
                intent.putExtra("resumeType",2);
                intent.putExtra("title","修改求职");
                v.getContext().startActivity(intent);
                break;
            case R.id.refresh:
                // There is no confirmation here; each tap calls top straight away.
                mMyJobPresenter.top(resumeBean.getId());
                break;
        }
    }
}
