/*
 * Shows a list of official accounts fetched from the server, lets the user open one account's QR
 * code, and lets the user save that code to the gallery. onCreate binds the views, initData
 * connects the RecyclerView adapter to the shared list and the empty view's retry click, and
 * accountResponse posts the request. That response is written into the same list in place, and
 * then the adapter is notified. Tapping a row opens showDialog with that row's name and QR image.
 * A long press on the image starts a background download into bitmap, and a message posted to
 * mHandler when the download finishes calls saveBitmap, which writes bitmap to the gallery and
 * closes the dialog.
 */
package org.dorretro.ym.module.union.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.bean.ActivityData;
import org.dorretro.ym.common.http.OkGoUtil;
import org.dorretro.ym.common.util.BitmapUtils;
import org.dorretro.ym.common.util.SaveImageUtils;
import org.dorretro.ym.module.interfaces.ItemClickListener;
import org.dorretro.ym.module.union.BaseUnionActivity;
import org.dorretro.ym.module.union.adapter.OfficialAccountsAdapter;
import org.dorretro.ym.module.union.bean.OfficialAccounts;
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;

public class UnionOfficialAccountsActivity extends BaseUnionActivity implements View.OnClickListener {
    private ActivityData mActivityData;
    private Context mContext;
    private Activity mActivity;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recycleView;
    private OfficialAccountsAdapter adapter;
    /**
     * The adapter holds this list by reference, and accountResponse changes it in place with clear
     * then addAll, so the adapter shows the new rows once notifyDataSetChanged runs.
     */
    private List<OfficialAccounts.DataBean> list = new ArrayList<>();
    private static final int MSG_QR_DOWNLOADED = 1;
    /**
     * The download thread started on long press writes this field, and saveBitmap reads it on the
     * main thread after the download finishes.
     */
    private Bitmap bitmap;
    private EmptyLayoutTwo emptyLayout;


    @Override
    protected String initToolBar(Toolbar toolbar) {
        // The toolbar title is taken from the parcelable's classGroup, so the launching intent
        // must carry the "open_activity" extra.
        mActivityData = this.getIntent().getParcelableExtra("open_activity");
        return mActivityData.getClassGroup();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_yellow_page);
        mContext = this;
        mActivity = this;
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recycleView = (RecyclerView) findViewById(R.id.rv_page_list);
        emptyLayout = (EmptyLayoutTwo) findViewById(R.id.empty_status_view);
        // initData must run before accountResponse so that the adapter and the empty-view click
        // exist before any response can arrive.
        initData();
        accountResponse();

    }

    void initData(){
        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        // Both pull gestures are turned off, so the only way to reload is the empty view's click,
        // which runs accountResponse again.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);

        adapter = new OfficialAccountsAdapter( mActivity,list, new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes the same shared list the adapter renders, so it always refers
                // to the row that was tapped.
                OfficialAccounts.DataBean dataBean = list.get(position);
                showDialog(dataBean.getName(),dataBean.getQrimg());
            }

            @Override
            public void onLongItemClick(int position) {

            }
        });

        recycleView.setAdapter(adapter);
        emptyLayout.setClickable(true);
        emptyLayout.setOnLayoutClickListener(v -> accountResponse());
    }

    @Override
    public void onClick(View v) {

    }

    private void accountResponse(){
        OkGoUtil.okGoPost(mContext, "https://app.example:8089/fushionbaby-appnewGH/wechat/findWechatAccount", null, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                OfficialAccounts officialAccounts = JSON.parseObject(response.body(),OfficialAccounts.class);
                // Only responseCode "0" changes the screen; any other code leaves the previous
                // rows and empty-view state as they were.
                if("0".equals(officialAccounts.getResponseCode())){
                    List<OfficialAccounts.DataBean> data = officialAccounts.getData();
                    refreshLayout.setVisibility(View.VISIBLE);
                    list.clear();
                    list.addAll(data);
                    // An empty data array sets the empty view to type 5 with a no-data message,
                    // and a non-empty one sets it to type 4.
                    if (list.size()==0){
                        emptyLayout.setErrorType(5);
                        emptyLayout.setErrorMessage("暂无数据");
                    }else {
                        emptyLayout.setErrorType(4);
                    }
                    adapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onError(Response<String> response) {
                // A failed request hides the refresh layout with its list, so only the empty view
                // stays visible, and clicking it retries.
                refreshLayout.setVisibility(View.GONE);
                emptyLayout.setErrorType(5);
                emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                emptyLayout.setErrorMessage("网络原因加载失败");
            }
        });
    }

    private AlertDialog dialog;
    private void showDialog(String name,String qrimg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        dialog = builder.create();
        // A transparent window background means the inflated layout alone decides how the dialog
        // looks.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = View.inflate(mActivity, R.layout.dialog_show_qr, null);
        dialog.setView(view);
        dialog.setCanceledOnTouchOutside(false);
        // show() has to come before the findViewById calls below, because an AlertDialog builds
        // its content view only when it is shown.
        dialog.show();
        ImageView ivDelete = (ImageView) dialog.findViewById(R.id.iv_delete);
        TextView tvName = (TextView) dialog.findViewById(R.id.tv_qr_name);
        ImageView iv_qr = (ImageView) dialog.findViewById(R.id.iv_qr);
        tvName.setText(name);
        Glide.with(mActivity).load(qrimg).into(iv_qr);
        ivDelete.setOnClickListener(v -> dialog.dismiss());
        iv_qr.setOnLongClickListener(v -> {
            Toast.makeText(mActivity, "长按图片会保存到相册", Toast.LENGTH_SHORT).show();
            // The network fetch runs off the main thread, and the message is sent only after it
            // has assigned bitmap, so saveBitmap reads the downloaded image.
            new Thread(() -> {
                bitmap = BitmapUtils.returnBitMap(qrimg);
                mHandler.sendEmptyMessage(MSG_QR_DOWNLOADED);
            }).start();
            // Returning false reports the long press as not consumed.
            return false;
        });

    }

    private void saveBitmap() {
        // The callback closes the QR dialog if it is still showing and then confirms the save with
        // a toast.
        SaveImageUtils.saveImageToGallery(mActivity, bitmap, () -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            Toast.makeText(mActivity, "保存成功", Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Handles only MSG_QR_DOWNLOADED, which is the message posted after the long-press download,
     * and answers it by saving the gallery image.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_QR_DOWNLOADED:

                    if (!isDestroyed()) {
                        saveBitmap();
                    }
                    break;
            }
        }
    };


}
