/*
 * Runs a form that creates a group, or edits one when the intent's "isUpdata" extra is true, by
 * posting the title, address, contact name, phone and a photo to a remote service. initView binds
 * the widgets. initData prepares the progress dialog and reads the session id; in edit mode it
 * also fills the form from the serialized "DataBean" extra. On submit, onClick validates the
 * fields. It then either uploads the image to get a server-side image name and chains into the add
 * or update request, or reuses the name of an already-remote image. The methods share imagesUrl,
 * sid, groupId and proDialog, and each request shows the dialog while it is in flight.
 */
package org.dorretro.ym.module.volunteer.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.common.localalbum.LocalImageHelper;
import org.dorretro.ym.common.util.RegexUtils;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.LogUtil;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.ToastMyUtil;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.dorretro.ym.module.volunteer.base.PermissionBaseVolunteerActivity;
import org.dorretro.ym.module.volunteer.bean.GroupObjBean;
import org.dorretro.ym.module.volunteer.view.ViewUpdateUtil;

/**
 * <h2>创建志愿队伍</h2>
 */
public class EstablishVolunteerActivity extends PermissionBaseVolunteerActivity implements View.OnClickListener {

    /**
     * Same object as this, kept as an Activity reference for Glide and UserKeeper.readUser.
     */
    private Activity mActivity = this;

    private ImageView iv_view_add_click;
    private ImageView iv_add_images_data;
    private TextView tv_number_images;
    private TextView tv_volunteer_group_add;

    private EditText et_groupTitle;
    private EditText et_address;
    private EditText et_contacts;
    private EditText et_phone;

    /**
     * Holds either a local file path set through setImage or, in edit mode, the group's existing
     * photo URL. onClick uses RegexUtils.isURL on it to decide whether an upload is needed before
     * submitting.
     */
    private String imagesUrl;
    private ProgressDialog proDialog;
    private String sid;
    /**
     * Never reassigned in this class; getJson sends it as "areaId" in both the add and the update
     * bodies.
     */
    private String areaId = "3260";
    private boolean isUpdata = false;
    /**
     * Stays 0 in create mode; getJson does not send it, and only updateVolunteer adds it to the
     * request body.
     */
    private int groupId = 0;
    private GroupObjBean.DataBean data;

    @Override
    protected void initBaseView() {
        titlebar_txt_title.setVisibility(View.VISIBLE);
        titlebar_txt_title.setText("创建团体");
    }

    @Override
    protected void initView() {
        // mContext is the context passed to every toast and to Glide in setImage.
        mContext = this;
        setContentView(R.layout.activity_estalish_volunteer);
        iv_view_add_click = (ImageView) findViewById(R.id.iv_view_add_click);
        iv_add_images_data = (ImageView) findViewById(R.id.iv_add_images_data);
        tv_number_images = (TextView) findViewById(R.id.tv_number_images);
        tv_volunteer_group_add = (TextView) findViewById(R.id.tv_volunteer_group_add);

        et_groupTitle = (EditText) findViewById(R.id.et_groupTitle);
        et_address = (EditText) findViewById(R.id.et_address);
        et_contacts = (EditText) findViewById(R.id.et_contacts);
        et_phone = (EditText) findViewById(R.id.et_phone);


        iv_add_images_data.setOnClickListener(this);
        tv_volunteer_group_add.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        // The dialog is not cancelable, so it stays up until a request callback dismisses it, in
        // onSuccess or onError.
        proDialog = new ProgressDialog(this);
        proDialog.setMessage("提交中...");
        proDialog.setCancelable(false);
        // Sets up the popup that showPopMenu opens when the image view is tapped.
        initPopWindow();
        LocalImageHelper.init(this);
        // LocalImageHelper is reached through a shared instance, so its checked-item list is
        // cleared to start this screen with no selection.
        LocalImageHelper.getInstance().getCheckedItems().clear();
        // Read once here and sent as the "sid" header on every request this class makes.
        sid = UserKeeper.readUser(mActivity).sid;
        isUpdata = getIntent().getBooleanExtra("isUpdata", false);
        if (isUpdata) {
            // In edit mode the bean is required; a missing extra would make data null and fail at
            // getGroupId.
            data = (GroupObjBean.DataBean) getIntent().getSerializableExtra("DataBean");
            groupId = data.getGroupId();
            imagesUrl = data.getGroupPhoto();
            Glide.with(mActivity).load(imagesUrl).into(iv_add_images_data);
            // Hides the add hint and shows "1/1" because the form holds exactly one image, the
            // same way setImage does.
            iv_view_add_click.setVisibility(View.GONE);
            tv_number_images.setText("1/1");
            et_groupTitle.setText(data.getGroupTitle());
            et_address.setText(data.getAddress());
            et_contacts.setText(data.getContacts());
            et_phone.setText(data.getPhone());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The popup menu is shown against the rl_estalish_content layout.
            case R.id.iv_add_images_data://上传图片
                showPopMenu(R.id.rl_estalish_content);
                break;
            case R.id.tv_volunteer_group_add://提交信息
                // Checked first. In edit mode imagesUrl was preset from the bean, so this only
                // stops a create with no image chosen.
                if (MyCommonUtil.isEmpty(imagesUrl)) {
                    ToastMyUtil.showToast(mContext, "请上传团体宣传图");
                    return;
                }
                String groupTitle = et_groupTitle.getText().toString();
                String address = et_address.getText().toString();
                String contacts = et_contacts.getText().toString();
                String phone = et_phone.getText().toString();
                if (MyCommonUtil.isEmpty(groupTitle)) {
                    ToastMyUtil.showToast(mContext, "请输入团体标题");
                    return;
                }
                if (MyCommonUtil.isEmpty(address)) {
                    ToastMyUtil.showToast(mContext, "请输入详细地址");
                    return;
                }
                if (MyCommonUtil.isEmpty(contacts)) {
                    ToastMyUtil.showToast(mContext, "请输入联系人姓名");
                    return;
                }
                if (MyCommonUtil.isEmpty(phone)) {
                    ToastMyUtil.showToast(mContext, "请输入手机号");
                    return;
                }
                // Runs only after the empty check, so the format toast appears only for a
                // non-empty phone number.
                if (!RegexUtils.isMobileExact(phone)) {
                    ToastMyUtil.showToast(mContext, "请输入正确手机号");
                    return;
                }
                // Three paths. In edit mode with a URL the photo is already on the server, so its
                // name is taken with ViewUpdateUtil.getImageName and the upload is skipped. In
                // edit mode with a local path (replaced via setImage), the image is uploaded and
                // then updated. In create mode the image is always uploaded and then added.
                if (isUpdata) {
                    if (RegexUtils.isURL(imagesUrl)) {
                        if (!MyCommonUtil.isEmpty(imagesUrl)) {
                            String imageName = ViewUpdateUtil.getImageName(imagesUrl);
                            updateVolunteer(groupTitle, address, phone, contacts, imageName);
                        }
                    } else {
                        uploadImage(groupTitle, address, phone, contacts);
                    }
                } else {
                    uploadImage(groupTitle, address, phone, contacts);
                }

                break;
        }
    }

    /**
     * @param groupTitle 标题
     * @param address    详细地址
     * @param phone      手机号
     * @param contacts   联系人
     */
    private void uploadImage(final String groupTitle, final String address,
                             final String phone, final String contacts) {
        // Treats imagesUrl as a local file path and wraps it as a one-element list for the
        // multipart field "image".
        List<File> mFile = new ArrayList<>();
        File file = new File(imagesUrl);
        mFile.add(file);
        proDialog.show();
        OkGo.<String>post("https://volunteer-api.example:8089/volunteer_service/service/upload/image")
                .headers("sid", sid).addFileParams("image", mFile).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                proDialog.dismiss();
                String body = response.body();
                // Any body that is not valid JSON shows the re-login toast. Valid JSON needs
                // "state" true and a non-empty "data" to continue.
                if (MyCommonUtil.isJSONValid(body)) {
                    com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(body);
                    Boolean state = jsonObject.getBoolean("state");
                    // "data" is the server-side image name. It becomes "groupPhoto" in the next
                    // request, not a path or URL.
                    String imageName = jsonObject.getString("data");
                    if (Boolean.TRUE.equals(state) && !MyCommonUtil.isEmpty(imageName)) {
                        // Both callers of uploadImage end up here, and isUpdata picks between the
                        // update and add endpoints.
                        if (isUpdata) {
                            updateVolunteer(groupTitle, address, phone, contacts, imageName);
                        } else {
                            setVolunteerAdd(groupTitle, address, phone, contacts, imageName);
                        }
                    } else {
                        ToastMyUtil.showToast(mContext, "上传图片异常请稍后再试");
                    }
                } else {
                    ToastMyUtil.showToast(mContext, "TOKEN失效请重新登录");
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Dismissing on error too keeps the non-cancelable dialog from blocking the screen
                // after a network failure.
                proDialog.dismiss();
                ToastMyUtil.showToast(mContext, "网络原因请稍后重试");
            }
        });
    }

    /**
     * 修改
     */
    private void updateVolunteer(final String groupTitle, final String address,
                                 final String phone, final String contacts, final String imageName) {
        // Same body as an add, plus groupId, which tells the server which group to change.
        JSONObject json = getJson(groupTitle, address, phone, contacts, imageName);
        json.put("groupId", groupId);
        proDialog.show();
        OkGo.<String>post("https://volunteer-api.example:8089/volunteer_service/service/group/update")
                .upJson(json.toJSONString())
                .headers("sid", sid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        proDialog.dismiss();
                        String body = response.body();
                        LogUtil.d(UnionCommon.TAG, body);
                        // As in the upload callback, the body is checked before parsing, so a
                        // non-JSON body or a missing "state" key shows the failure toast.
                        Boolean state = MyCommonUtil.isJSONValid(body) ? JSONObject.parseObject(body).getBoolean("state") : null;
                        if (Boolean.TRUE.equals(state)) {
                            ToastMyUtil.showToast(mContext, "提交成功");
                            // RESULT_OK is set before finishing so the screen that started this
                            // one can tell the save succeeded.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastMyUtil.showToast(mContext, "提交失败请稍后再试");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        proDialog.dismiss();
                        ToastMyUtil.showToast(mContext, "网络原因请稍后重试");
                    }
                });

    }

    /**
     * 志愿团体添加
     */
    private void setVolunteerAdd(String groupTitle, String address, String phone, String contacts, String imageName) {
        // Body built by getJson; here imageName always comes from a fresh upload, because
        // setVolunteerAdd is only called from uploadImage.
        final JSONObject json = getJson(groupTitle, address, phone, contacts, imageName);
        proDialog.show();
        OkGo.<String>post("https://volunteer-api.example:8089/volunteer_service/service/group/add")
                .upJson(json.toJSONString())
                .headers("sid", sid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        proDialog.dismiss();
                        String body = response.body();
                        LogUtil.d(UnionCommon.TAG, body);
                        // Same check as in updateVolunteer: only valid JSON with "state" true
                        // counts as success, and anything else shows the failure toast.
                        Boolean state = MyCommonUtil.isJSONValid(body) ? JSONObject.parseObject(body).getBoolean("state") : null;
                        if (Boolean.TRUE.equals(state)) {
                            ToastMyUtil.showToast(mContext, "提交成功");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastMyUtil.showToast(mContext, "提交失败请稍后再试");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        proDialog.dismiss();
                        ToastMyUtil.showToast(mContext, "网络原因请稍后重试");
                    }
                });
    }

    /**
     * Builds the shared request body for add and update. The field values are sent as entered,
     * with no trimming, and groupPhoto carries the image name rather than a file path or URL.
     */
    private JSONObject getJson(String groupTitle, String address, String phone, String contacts, String imageName) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("groupTitle", groupTitle);
        jsonObject.put("address", address);
        jsonObject.put("phone", phone);
        jsonObject.put("contacts", contacts);
        jsonObject.put("areaId", areaId);
        jsonObject.put("groupPhoto", imageName);
        return jsonObject;
    }


    @Override
    protected void setImage(String url) {
        // An empty url is ignored and the previous image stays. Otherwise the new value replaces
        // imagesUrl; a local path fails RegexUtils.isURL, so an edit submitted after this uploads
        // the new image first.
        if (!MyCommonUtil.isEmpty(url)) {
            imagesUrl = url;
            iv_view_add_click.setVisibility(View.GONE);
            tv_number_images.setText("1/1");
            Glide.with(mContext).load(url).into(iv_add_images_data);
        }
    }
}
