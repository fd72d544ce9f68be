/*
 * Lets a union member submit a points certification. It shows the member's stored profile, loads
 * the certificate types for the code passed in the intent, lets the user pick a type and attach
 * images, and then uploads everything as a multipart form. onCreate reads the title and code
 * extras before initView, because the title drives the toolbar and the project label, and the code
 * drives both the type request and the submission. getType fills strList and dataBeans, which
 * showDialog later uses to set the chosen name and the points label. submit reads those labels
 * back, together with the media list, to build the request, and a success response returns
 * RESULT_OK and closes the screen.
 */
package org.dorretro.ym.module.union.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.dorretro.ym.R;
import org.dorretro.ym.common.http.OkGoUtil;
import org.dorretro.ym.common.localalbum.LocalImageHelper;
import org.dorretro.ym.common.ui.gridview.MyGridView;
import org.dorretro.ym.common.util.RegexUtils;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.widget.longimage.LocalMedia;
import org.dorretro.ym.module.interfaces.CallbackListener;
import org.dorretro.ym.module.personal.entry.Result;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.recruit.dialog.SelectDialogFragment;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.StringUtils;
import org.dorretro.ym.module.union.adapter.GridUnionAdapter;
import org.dorretro.ym.module.union.base.PermissionBaseUnionActivity;
import org.dorretro.ym.module.union.bean.CertificateTypeBean;
import org.dorretro.ym.module.union.bean.PersonalUnionInfo;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.dorretro.ym.module.union.util.UnionPersonInfo;

/**
 * 功能：积分认证
 */

public class UnionPointsAuthenticationActivity extends PermissionBaseUnionActivity implements View.OnClickListener{

    private TextView tvPersonName;
    private TextView tvPhone;
    private TextView tvIdCard;
    private TextView tvUnitName;
    private TextView tvBankNum;
    private TextView tvBindCard;
    private TextView tvEducationName;
    private TextView tvAuthenticationPoints;
    private TextView tvSubmit;//提交
    private MyGridView gvUnionAuthentication;
    private ProgressDialog proDialog;
    private String title;
    private String code;
    private User user;
    private PersonalUnionInfo.DataBean unionInfo;
    /**
     * These are the text form fields for the upload, reused across attempts and cleared at the
     * start of every submit so a retry doesn't keep stale values.
     */
    private HashMap<String, String> mParams;
    /**
     * Local image files keyed by file name, so two images with the same name collapse into a
     * single entry.
     */
    private HashMap<String, File> mFile;
    /**
     * Certificate names in the same order as dataBeans, offered as the choices in the selection
     * dialog.
     */
    private ArrayList<String> strList = new ArrayList<>();
    private List<CertificateTypeBean.DataBean> dataBeans;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras must be read before initView, because initView switches on the title to
        // label the project field and getType sends the code.
        title = getIntent().getStringExtra("certificationProject");
        code = getIntent().getStringExtra("certificationCode");
        setContentView(R.layout.activity_union_authentication);
        initView();
        initPopWindow();
    }

    private void initView() {
        mContext = this;
        user = UserKeeper.readUser(this);
        // The stored union profile supplies the name, phone, ID card, unit and bank card that are
        // shown here and later submitted.
        unionInfo = UnionPersonInfo.readUser(this);

        mParams = new HashMap<>();
        mFile = new HashMap<>();

        LocalImageHelper.init(this);
        // Empties the helper's checked items so that the grid starts without any images picked
        // earlier.
        LocalImageHelper.getInstance().getCheckedItems().clear();
        proDialog = new ProgressDialog(this);

       tvPersonName = (TextView) findViewById(R.id.tv_authentication_person_name);
        tvPhone = (TextView) findViewById(R.id.tv_authentication_phone);
        tvIdCard = (TextView) findViewById(R.id.tv_authentication_id_card);
        tvUnitName = (TextView) findViewById(R.id.tv_authentication_unit_name);
        tvBankNum = (TextView) findViewById(R.id.tv_authentication_bank_num);
        tvBindCard = (TextView) findViewById(R.id.tv_authentication_bind_card);
       TextView tvAuthenticationProject = (TextView) findViewById(R.id.tv_authentication_project);
        tvEducationName = (TextView) findViewById(R.id.tv_authentication_education_name);
        tvAuthenticationPoints = (TextView) findViewById(R.id.tv_authentication_points);
        gvUnionAuthentication = (MyGridView) findViewById(R.id.gv_union_authentication);
        tvSubmit = (TextView) findViewById(R.id.tv_unit_authentication_submit);

        // Each known project title picks the label text for the certificate field, and any other
        // title keeps the label from the layout.
        switch (title){
            case "荣誉证书":
                tvAuthenticationProject.setText("证书级别：");
                break;
            case "职业技能":
                tvAuthenticationProject.setText("证书级别：");
                break;
            case "劳模工匠":
                tvAuthenticationProject.setText("证书类型：");
                break;
            case "思想品德":
                tvAuthenticationProject.setText("证书类型：");
                break;
            case "技能竞赛":
                tvAuthenticationProject.setText("技能类型：");
                break;
            case "学历证书":
                tvAuthenticationProject.setText("学历证书：");
                break;
        }
        // setData fills the fields from unionInfo and wires the listeners first, and getType then
        // loads the choices asynchronously.
        setData();
        getType();
    }

    private void getType() {
        OkGo.<String>get("https://app.example:8089/epoint_service/epoint/certificateType")
                .params("code",code)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // strList is cleared before parsing, so a response replaces the choices
                        // instead of appending to them, and dataBeans keeps the full beans for the
                        // points lookup.
                        strList.clear();
                        CertificateTypeBean mCertificateTypeBean = JSON.parseObject(response.body(),CertificateTypeBean.class);
                        // When the response code doesn't match, strList stays empty and dataBeans
                        // keeps whatever value it had before.
                        if (UnionCommon.responseCode.equals(mCertificateTypeBean.getResponseCode())) {
                            dataBeans = mCertificateTypeBean.getData();
                            if (dataBeans != null){
                                for (int i = 0; i < dataBeans.size(); i++) {
                                    CertificateTypeBean.DataBean dataBean = dataBeans.get(i);
                                    strList.add(dataBean.getCertificateName());
                                }
                            }
                        }
                    }
                });
    }

    private void setData() {
        tvPersonName.setText(unionInfo.name);
        tvPhone.setText(unionInfo.tel);
        tvIdCard.setText(unionInfo.idCard);
        tvUnitName.setText(unionInfo.workUnit);
        tvBankNum.setText(unionInfo.bankCardNumber);
        // The button label depends on whether a card number is already stored, and onClick uses
        // the same test to choose edit mode.
        if (!StringUtils.isEmpty(unionInfo.bankCardNumber)){
            tvBindCard.setText("换绑");
        }else {
            tvBindCard.setText("立即绑定");
        }

        adapter = new GridUnionAdapter(medias,mContext);
        gvUnionAuthentication.setAdapter(adapter);
        // The grid has one trailing cell beyond the images: with two images, positions 0 and 1 are
        // images and position 2 opens the picker menu.
        gvUnionAuthentication.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // the last cell is the "add image" cell
                if (i ==medias.size()) {
                    showPopMenu(R.id.points_authentication);

                }
            }
        });

        tvBindCard.setOnClickListener(this);
        tvEducationName.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

    }

    @Override
    protected String initToolBar(Toolbar toolbar) {
        return title;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_authentication_bind_card:
                // Both branches open the bind screen with request code 1, and isEdit is true only
                // when a card number is already on file.
                if (StringUtils.isEmpty(unionInfo.bankCardNumber)){
                    startActivityForResult(new Intent(this,UnionBindBankCardActivity.class)
                            .putExtra("isEdit",false),1);
                }else {
                    startActivityForResult(new Intent(this,UnionBindBankCardActivity.class)
                            .putExtra("isEdit",true),1);
                }
                break;
            case R.id.tv_authentication_education_name:
                showDialog();
                break;
            case R.id.tv_unit_authentication_submit:
                submit();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A card bound on the bind screen (request code 1) is only on the server: the profile is fetched and stored
        // again, and setData shows its card, which submit reads.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            HashMap<String, String> params = new HashMap<>();
            params.put("sid", user.sid);
            OkGoUtil.personalUnionInfo(this, params, new CallbackListener<PersonalUnionInfo.DataBean>() {
                @Override
                public void onSuccess(PersonalUnionInfo.DataBean dataBean) {
                    unionInfo = dataBean;
                    setData();
                }

                @Override
                public void onError() {
                }

                @Override
                public void onCode() {
                }
            });
        }
    }

    private void submit() {
        String bank = tvBankNum.getText().toString();
        String certificateName = tvEducationName.getText().toString();

        // The checks run in order: a bank number must be present first, then a chosen type, and
        // only after both does the form get built.
        if (StringUtils.isEmpty(bank)){
            toast("请先绑定银行卡");
        }else if (StringUtils.isEmpty(certificateName)){
            toast("请选择类别");
        }else {
            mParams.clear();
            mParams.put("sid",user.sid);
            mParams.put("name",unionInfo.name);
            mParams.put("telephone",unionInfo.tel);
            mParams.put("idCard",unionInfo.idCard);
            mParams.put("companyName",unionInfo.workUnit);
            mParams.put("bankCard",bank);
            mParams.put("certificateCode",code);
            mParams.put("certificateName",certificateName);
            // obtainScore is the text of the points label as showDialog set it, for example "20"
            // for a type whose epoint is 20, or "0" when the label shows the review notice.
            String score = tvAuthenticationPoints.getText().toString();
            mParams.put("obtainScore","审核通过后会给您相应的积分".equals(score) ? "0" : score);

            //上传图片文件
            mFile.clear();
            StringBuffer mStringBuf = new StringBuffer();
            // Paths recognised as URLs are appended to mStringBuf, and every other path is treated
            // as a local file and added to mFile.
            for (int i = 0; i < medias.size(); i++) {
                LocalMedia localmMedia = medias.get(i);
                String imagePath = localmMedia.getPath();
                if (RegexUtils.isURL(imagePath)) {
                    mStringBuf.append(imagePath+",");
                } else {
                    File file = new File(imagePath);
                    mFile.put(file.getName(), file);
                }
            }

            // With no local files, for example when every media path is a URL, nothing is sent and
            // the user is asked to upload material.
            if (mFile.size() == 0){
                toast("请上传相关资料");
            }else {

                // All local files go under the single form field materialsImgFiles, alongside the
                // text parameters in mParams.
                OkHttpUtils.post()
                        .url("https://app.example:8089/epoint_service/epoint/addMyGrade")
                        .params(mParams)
                        .files("materialsImgFiles", mFile)
                        .build()
                        .execute(new com.zhy.http.okhttp.callback.StringCallback() {

                            @Override
                            public void onBefore(Request request, int id) {
                                super.onBefore(request, id);
                                //弹出提示框
                                proDialog.setMessage("发送中...");
                                // The user can't dismiss the progress dialog while the request
                                // runs, and onAfter closes it once the call finishes either way.
                                proDialog.setCancelable(false);
                                proDialog.show();
                            }

                            @Override
                            public void onAfter(int id) {
                                super.onAfter(id);
                                proDialog.dismiss();
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                toast("提交失败，请稍后重试");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Result result = JSON.parseObject(response, Result.class);
                                // Only responseCode "0" counts as success: the caller gets
                                // RESULT_OK and this screen closes. Any other code shows the
                                // server's msg and keeps the form open for another try.
                                if ("0".equals(result.responseCode)){
                                    toast("提交成功");
                                    setResult(Activity.RESULT_OK);
                                    UnionPointsAuthenticationActivity.this.finish();
                                }else {
                                    toast(result.msg);
                                }
                            }
                        });

            }
        }
    }

    private void showDialog() {

        // The dialog lists strList, so it offers no choices until getType has succeeded.
        SelectDialogFragment selectDialogFragment = SelectDialogFragment.newInstance(strList);
        selectDialogFragment.setOnClickListener(new SelectDialogFragment.OnClickListener() {
            @Override
            public void onClick(String selectedName, Dialog dialog) {
                tvEducationName.setText(selectedName);
                // The chosen name is matched against dataBeans to find its points, and if two
                // beans share a name, the later one sets the label.
                for (int i = 0; i < dataBeans.size(); i++) {
                    CertificateTypeBean.DataBean dataBean = dataBeans.get(i);
                    if (selectedName.equals(dataBean.getCertificateName())){
                        int epoint = dataBean.getEpoint();
                        // An epoint of 0 shows a notice that points are granted after review
                        // instead of a number, and any other value, such as 15, is shown as its
                        // decimal text "15".
                        if (epoint == 0){
                            tvAuthenticationPoints.setText("审核通过后会给您相应的积分");
                        }else {
                            tvAuthenticationPoints.setText(epoint+"");
                        }
                    }
                }
                // The dialog closes after every selection, whether or not a matching bean was
                // found.
                dialog.dismiss();
            }
        });
        selectDialogFragment.show(getSupportFragmentManager(), "bottom_dialog");
    }
}
