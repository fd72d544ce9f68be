/*
 * Lets the signed-in member apply for a union card, or edit a rejected application, and submit it
 * with supporting pictures. On create, the stored user and union profile are read and the views
 * are bound. Then either the profile fills the form, or in edit mode the earlier application is
 * fetched and shown with its rejection reason and picture URLs. Pictures live in the inherited
 * medias list shown by the grid. At submit, URL entries become a comma-joined string and local
 * paths become file parts in a multipart post to the create or update endpoint; success returns
 * RESULT_OK and closes the screen.
 */
package org.dorretro.ym.module.union.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.common.localalbum.LocalImageHelper;
import org.dorretro.ym.common.ui.gridview.MyGridView;
import org.dorretro.ym.common.util.RegexUtils;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.widget.longimage.LocalMedia;
import org.dorretro.ym.module.personal.entry.Result;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.LogUtil;
import org.dorretro.ym.module.union.adapter.GridUnionAdapter;
import org.dorretro.ym.module.union.base.PermissionBaseUnionActivity;
import org.dorretro.ym.module.union.bean.PersonalUnionInfo;
import org.dorretro.ym.module.union.bean.UnionApplyCard;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.ToastMyUtil;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.dorretro.ym.module.union.util.UnionPersonInfo;

public class UnionWelfareApplyActivity extends PermissionBaseUnionActivity {

    private LinearLayout llApplyFault;//驳回原因布局
    private TextView tvSubmit;//提交按钮
    private MyGridView gvApplyPic;

    private TextView tvFaultReason;//驳回原因
    private TextView tvName;//姓名
    private TextView tvTel;//手机号
    private TextView tvIdCard;//身份证号
    private TextView tvCompanyName;//公司名字
    private TextView tvUnionName;//工会名字
    private ProgressDialog proDialog;
    /**
     * Form fields for the multipart post, filled in submitData; keys are overwritten on each
     * attempt rather than cleared.
     */
    private HashMap<String, String> mParams;
    /**
     * Local picture files keyed by file name, so two pictures whose files share a name keep only
     * the later one.
     */
    private HashMap<String, File> mFile;

    private User user;
    private PersonalUnionInfo.DataBean unionInfo;
    /**
     * Earlier application loaded in edit mode; its id is sent back on update, so it has to be set
     * before an edit-mode submit.
     */
    private UnionApplyCard.DataBean unionApplyCardData;

    private boolean isEditCard;//是否为编辑工会卡


    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);

        // Read before initView runs, because initView branches on it to fill the form from the
        // profile or to fetch the earlier application.
        isEditCard = getIntent().getBooleanExtra("isEditCard", false);

        setContentView(R.layout.activity_union_apply_card);

        initView();
    }

    private void initView() {
        // Both records come from local storage: user supplies the sid for every request, and
        // unionInfo fills the form and the submitted personal fields.
        mContext = this;
        user = UserKeeper.readUser(this);
        unionInfo = UnionPersonInfo.readUser(this);

        mParams=new HashMap<>();
        mFile=new HashMap<>();

        // The image helper is a shared instance, so its checked items are cleared to start this
        // screen with nothing checked.
        LocalImageHelper.init(this);
        LocalImageHelper.getInstance().getCheckedItems().clear();

        proDialog=new ProgressDialog(this);

        llApplyFault = (LinearLayout) findViewById(R.id.ll_union_card_apply_fault);

        tvFaultReason = (TextView) findViewById(R.id.tv_fault_reason);
        tvName = (TextView) findViewById(R.id.tv_union_apply_name);
        tvTel = (TextView) findViewById(R.id.tv_union_apply_tel);
        tvIdCard = (TextView) findViewById(R.id.tv_union_apply_id_card);
        tvCompanyName = (TextView) findViewById(R.id.tv_union_apply_company_name);
        tvUnionName = (TextView) findViewById(R.id.tv_union_apply_union_name);

        gvApplyPic = (MyGridView) findViewById(R.id.gv_union_apply_pic);

        tvSubmit = (TextView) findViewById(R.id.tv_unit_apply_submit);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                //提交
                submitData();
            }
        });

        // The grid reads the inherited medias list directly, so every change to that list is
        // followed by notifyDataSetChanged.
        adapter = new GridUnionAdapter(medias, mContext);
        gvApplyPic.setAdapter(adapter);
        gvApplyPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick( AdapterView<?> parent , View view , int position , long id ) {
                // Only a tap at position medias.size(), one past the last picture, opens the pop
                // menu; taps on existing pictures do nothing here.
                if (position == medias.size()) {
                    showPopMenu(R.id.union_apply_root);
                }
            }
        });
        initPopWindow();
        if (isEditCard) {
            getEditData();
        } else {
            initData();
        }


    }

    private void initData() {
        // New application: every row comes from the stored union profile.
        tvName.setText("申请人姓名：" + unionInfo.name);
        tvTel.setText("手 机 号：" + unionInfo.tel);
        tvIdCard.setText("身份证号码：" + unionInfo.idCard);
        tvCompanyName.setText("单 位 名 称：" + unionInfo.workUnit);
        tvUnionName.setText("工 会 名 称：" + unionInfo.unionName);
    }

    @Override
    protected String initToolBar( Toolbar toolbar ) {
        return "申请办卡";
    }


    private void getEditData() {
        // Fetches the member's own earlier application, identified only by sid.
        OkGo.<String>get("https://appclient.example:8089/ymgh_service/worker/workerCardApply_detail?")//网络请求
                .params("sid", user.sid)
                .execute(new StringCallback() {
                    @Override
                    public void onStart( Request<String, ? extends Request> request ) {
                        super.onStart(request);
                        MyCommonUtil.printLogInterfaceOkGoOnStart(request);
                    }

                    @Override
                    public void onError( Response<String> response ) {
                        super.onError(response);
                        ToastMyUtil.showToast(mContext, "网络异常,请稍后重试" + "201");
                    }

                    @Override
                    public void onSuccess( Response<String> response ) {

                        UnionApplyCard unionApplyCard = JSON.parseObject(response.body(), UnionApplyCard.class);
                        LogUtil.d(UnionCommon.TAG, response.body().toString());
                        // Only responseCode "0" fills the screen; any other code leaves the form
                        // empty with no message.
                        if ("0".equals(unionApplyCard.getResponseCode())) {
                            unionApplyCardData = unionApplyCard.getData();
                            setApplyData();
                        }

                    }
                });
    }


    private void setApplyData() {
        // The rejection row is only made visible here, in edit mode.
        llApplyFault.setVisibility(View.VISIBLE);
        tvFaultReason.setText("驳回原因：" + unionApplyCardData.getFailReason());

        tvName.setText("申请人姓名：" + unionApplyCardData.getApplyName());
        tvTel.setText("手 机 号：" + unionApplyCardData.getTelephone());
        tvIdCard.setText("身份证号码：" + unionApplyCardData.getIdCardNumber());
        tvCompanyName.setText("单 位 名 称：" + unionApplyCardData.getCompanyName());
        // The union name still comes from the stored profile, not from the fetched application.
        tvUnionName.setText("工 会 名 称：" + unionInfo.unionName);


        // Stored pictures arrive as one comma-joined string; for example "u1,u2" becomes two
        // LocalMedia entries appended to medias, and because they are URLs, submitData sends them
        // back as URLs instead of uploading files.
        String idCardUrls = unionApplyCardData.getIdCardUrls();
        if(!MyCommonUtil.isEmpty(idCardUrls)){
            String[] split = idCardUrls.split(",");
            List<LocalMedia> localMedia = new ArrayList<>();
            for (int i = 0; i < split.length; i++) {
                String s = split[i];
                LocalMedia media = new LocalMedia(s);
                localMedia.add(media);
            }
            medias.addAll(localMedia);
            adapter.notifyDataSetChanged();
        }
    }

    private void submitData() {

        // At least one picture is required; with none, only a hint is shown and nothing is sent.
        if (medias.size() == 0) {
            toast("请上传相关资料");
        }else {
            StringBuffer mStringBuf = new StringBuffer();
            for (int i = 0; i < medias.size(); i++) {
                LocalMedia localMedia = medias.get(i);
                String path = localMedia.getPath();
                // Splits pictures by source: URLs from an earlier application go into the comma
                // list, while local paths become files for upload.
                if(RegexUtils.isURL(path)){
                    mStringBuf.append(path+",");
                }else {
                    File file = new File(path);
                    mFile.put(file.getName(), file);
                }
            }
            // Personal fields are taken from the stored profile rather than from the text views,
            // which only display them.
            mParams.put("sid",user.sid);
            mParams.put("applyName",unionInfo.name);
            mParams.put("telephone",unionInfo.tel);
            mParams.put("companyName",unionInfo.workUnit);
            mParams.put("idCardNumber",unionInfo.idCard);
            mParams.put("workerName",unionInfo.unionName);
            String url ;
            if(isEditCard){
                url="https://appclient.example:8089/ymgh_service/worker/updateWorkerCardApply";
                String idCardUrls = mStringBuf.toString();
                // Drops the trailing comma; with URLs a and b, the buffer "a,b," becomes "a,b".
                // The emptiness check avoids substring(0, -1), which would throw on an empty
                // buffer.
                if(!MyCommonUtil.isEmpty(idCardUrls)){
                    idCardUrls =idCardUrls.substring(0,idCardUrls.length()-1);
                }
                mParams.put("idCardUrls",idCardUrls);
                // Tells the server which application to update; unionApplyCardData is only set by
                // a successful getEditData.
                if(unionApplyCardData == null){
                    toast("网络异常,请稍后重试");
                    getEditData();
                    return;
                }
                mParams.put("id",""+unionApplyCardData.getId());
            }else {
               // For a new application, the URL list is not sent; only the local files and profile
               // fields are.
               url="https://appclient.example:8089/ymgh_service/worker/workerCardApply";
            }


            // One multipart post carries the text fields from mParams and every local picture
            // under the idCardFiles part name.
            OkHttpUtils
                    .post()
                    .url(url)
                    .params(mParams)
                    .files("idCardFiles", mFile)
                    .build()
                    .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                        @Override
                        public void onBefore( okhttp3.Request request , int id ) {
                            super.onBefore(request, id);
                            MyCommonUtil.printInterfaceOkHttpUtilsonBefore(request);
                            // A non-cancelable dialog blocks further taps while the post runs;
                            // onAfter dismisses it whatever the outcome.
                            proDialog.setMessage("发送中...");
                            proDialog.setCancelable(false);
                            proDialog.show();
                        }

                        @Override
                        public void onAfter( int id ) {
                            super.onAfter(id);
                            proDialog.dismiss();
                        }

                        @Override
                        public void onError( Call call , Exception e , int id ) {
                            toast("网络异常,请稍后重试");
                        }

                        @Override
                        public void onResponse( String response , int id ) {

                            Result result = JSON.parseObject(response, Result.class);
                            // Code "0" means accepted: the caller gets RESULT_OK and the screen
                            // closes. Otherwise the server's msg is shown and the form stays open
                            // for another try.
                            if("0".equals(result.responseCode)){
                                toast("提交成功");
                                setResult(RESULT_OK);
                                finish();
                            }else {
                                toast(result.msg);
                            }
                        }
                    });
        }
    }




}
