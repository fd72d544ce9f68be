/*
 * Base activity that asks the server whether the user identified by sid belongs to the union, then
 * reduces the answer to a status code that drives the screen. initData sends sid to the personal
 * union info request, and every callback sets status and then calls updateView. updateView either
 * shows the menu and asks the subclass's HelpListener to load its data, or hides the menu and
 * shows an error in emptyLayout. A subclass must assign sid, mActivity, iv_menu, emptyLayout and
 * mLifeHelpInterface before calling initData. A successful return from request 102 reloads the
 * data through the same listener.
 */
package org.dorretro.ym.module.union.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.dorretro.ym.R;
import org.dorretro.ym.common.http.OkGoUtil;
import org.dorretro.ym.module.interfaces.CallbackListener;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.LogUtil;
import org.dorretro.ym.module.union.BaseUnionActivity;
import org.dorretro.ym.module.union.bean.PersonalUnionInfo;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.dorretro.ym.module.union.view.LifeHelpInterface;
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;

public abstract class HelpBaseUnionActivity extends BaseUnionActivity {
    public SmartRefreshLayout refreshLayout;
    public EmptyLayoutTwo emptyLayout;
    public ImageView iv_menu;//菜单按钮
    public Activity mActivity;
    public Context mContext;
    //判断是否加入工会
    public int status = 0;
    public String sid;//个人id
    /**
     * Supplies findData. It is called when status becomes 1 and after request 102 returns OK, so
     * it must be set before either can happen.
     */
    public LifeHelpInterface.HelpListener mLifeHelpInterface;
    /**
     * One map is reused for every request, with a capacity of one for the single sid entry.
     */
    private Map<String, String> params = new HashMap<>(1);



    public void initData() {

        // Clearing first ensures only the current sid is sent, even if initData runs more than
        // once.
        params.clear();
        params.put("sid", sid);

        OkGoUtil.personalUnionInfo(mActivity, params, new CallbackListener() {
            @Override
            public void onSuccess(PersonalUnionInfo.DataBean data) {
                String isUnionMember = data.getIsUnionMember();
                // Any value other than the member constant counts as not joined and gives status
                // 2.
                if (UnionCommon.isUnionMember.equals(isUnionMember)) {//已经加入了
                    status = 1;
                    updateView();
                } else {
                    status = 2;
                    updateView();
                }
            }

            @Override
            public void onError() {
                status = 3;
                updateView();
            }
            @Override
            public void onCode() {
                status = 0;
                updateView();
            }
        });

    }

    /**
     * Maps status to the screen: 1 shows the menu and loads data; 0, 2 and 3 hide the menu and
     * show the same image with a different message. Any other value leaves the views unchanged.
     */
    public void updateView() {
        switch (status) {
            case 0://登录过程别的用户登录
                iv_menu.setVisibility(View.GONE);
                emptyLayout.setErrorType(5);
                emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                emptyLayout.setErrorMessage("获取信息失败请重新登录");

                break;
            case 1:
                iv_menu.setVisibility(View.VISIBLE);
                mLifeHelpInterface.findData();
                break;
            case 2://未加入工会
                iv_menu.setVisibility(View.GONE);
                emptyLayout.setErrorType(5);
                emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                emptyLayout.setErrorMessage("您还未加入工会");
                break;
            case 3://网络错误
                iv_menu.setVisibility(View.GONE);
                emptyLayout.setErrorType(5);
                emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                emptyLayout.setErrorMessage("网络原因加载失败");

                break;

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 102 triggers a reload. Other request codes and any
        // cancelled result are ignored, and status is not checked before reloading.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 102:
                    LogUtil.d(UnionCommon.TAG, "添加成功");
                    mLifeHelpInterface.findData();
                    break;
            }
        }
    }
}
