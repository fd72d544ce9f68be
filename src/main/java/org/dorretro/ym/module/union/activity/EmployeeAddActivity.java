/*
 * Lets the user publish an original post with a chosen category, text body and attached images. On
 * creation it fetches the category list from the server, with base class id 20. The names of those
 * categories fill a selection dialog, and the dialog maps the chosen name back to a numeric
 * classId. On submit, the entries in medias become upload files, and a multipart post sends them
 * with the parameters. A reply of "0" reports a task point, sets RESULT_OK and closes the screen.
 * mParams is shared by both requests, so each request shapes it before sending.
 */
package org.dorretro.ym.module.union.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.common.localalbum.LocalImageHelper;
import org.dorretro.ym.common.ui.gridview.MyGridView;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.widget.longimage.LocalMedia;
import org.dorretro.ym.module.personal.entry.Result;
import org.dorretro.ym.module.recruit.dialog.SelectDialogFragment;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.LogUtil;
import org.dorretro.ym.module.union.adapter.GridUnionAdapter;
import org.dorretro.ym.module.union.base.PermissionBaseUnionActivity;
import org.dorretro.ym.module.union.bean.FindTopicClassBean;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.ToastMyUtil;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.dorretro.ym.module.union.view.FindPersonUnionInfo;

/**
 * 员工风采添加资源
 */


public class EmployeeAddActivity extends PermissionBaseUnionActivity implements View.OnClickListener {

    private TextView et_activity_employee_add_class_name;
    private EditText et_activity_employee_add_content;
    private TextView tv_activity_employee_add_subbmit;
    private MyGridView gv_activity_employee_add_img;
    private String sid;
    /**
     * Reused by getClassName and addTopic; addTopic clears it, which drops the baseClassId left
     * from the category fetch.
     */
    private Map<String, String> mParams = new HashMap<>();

    /**
     * Category names in server order. Each successful fetch replaces the full list.
     */
    private ArrayList<String> strList = new ArrayList<>();//数据
    private FindTopicClassBean.DataBean data;


    /**
     * Zero means no category has been chosen yet, and submit refuses to send while it stays zero.
     */
    private int classId = 0;//消息类型


    /**
     * Keyed by file name; a repeated name in mFileImage is prefixed with its position so both
     * files are kept.
     */
    private Map<String, File> mFileImage = new HashMap<>();
    private Map<String, File> mFileVideo = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_add);
        mContext = this;

        et_activity_employee_add_class_name = (TextView) findViewById(R.id.et_activity_employee_add_class_name);
        et_activity_employee_add_content = (EditText) findViewById(R.id.et_activity_employee_add_content);
        tv_activity_employee_add_subbmit = (TextView) findViewById(R.id.tv_activity_employee_add_subbmit);
        gv_activity_employee_add_img = (MyGridView) findViewById(R.id.gv_activity_employee_add_img);
        et_activity_employee_add_class_name.setOnClickListener(this);

        tv_activity_employee_add_subbmit.setOnClickListener(this);
        initData();
        initPopWindow();
    }

    @Override
    protected String initToolBar(Toolbar toolbar) {
        return "发布原创";
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The session id is read again on every resume, so a login done in another screen takes
        // effect before the next submit.
        sid = UserKeeper.readUser(mContext).sid;
    }

    void initData() {
        LocalImageHelper.init(this);
        // Checked items left over from an earlier use of the shared LocalImageHelper are cleared,
        // so the new post starts with none selected.
        LocalImageHelper.getInstance().getCheckedItems().clear();
        adapter = new GridUnionAdapter(medias, mContext);
        gv_activity_employee_add_img.setAdapter(adapter);
        gv_activity_employee_add_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the position one past the last media entry opens the picker menu; with 3
                // items in medias, a click on position 3 opens it and positions 0 to 2 do nothing.
                if (position == medias.size()) {
                    showPopMenu(R.id.union_leave_root);
                }
            }
        });

        getClassName();

    }


    private void getClassName() {
        mParams.put("baseClassId", "20");
        MyCommonUtil.printLog("https://app-server.example:8089/fushionbaby-appnewGH/bbsTopic/v2/findTopicClass?", mParams);
        OkHttpUtils.post()
                .url("https://app-server.example:8089/fushionbaby-appnewGH/bbsTopic/v2/findTopicClass?")
                .params(mParams)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.d(UnionCommon.TAG, e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.d(UnionCommon.TAG, response);
                        FindTopicClassBean mFindTopicClassBean = JSON.parseObject(response, FindTopicClassBean.class);
                        data = mFindTopicClassBean.getData();
                        // A null data leaves strList empty, so a later tap on the category field
                        // fetches the list again instead of opening the dialog.
                        if (data != null) {
                            strList.clear();
                            List<FindTopicClassBean.DataBean.BbsClassListBean> bbsClassList = data.getBbsClassList();
                            for (int i = 0; i < bbsClassList.size(); i++) {
                                FindTopicClassBean.DataBean.BbsClassListBean bbsClassListBean = bbsClassList.get(i);
                                strList.add(new String(bbsClassListBean.getName()));
                            }
                        }
                    }
                });
    }


    private void showDialog(TextView textView, ArrayList<String> arrayList) {
        SelectDialogFragment selectDialogFragment = SelectDialogFragment.newInstance(arrayList);
        selectDialogFragment.setOnClickListener(new SelectDialogFragment.OnClickListener() {
            @Override
            public void onClick(String str, Dialog dialog) {

                textView.setText(str);
                // The chosen name is turned back into an id by a linear scan. If two categories
                // share a name, the later one's id wins.
                List<FindTopicClassBean.DataBean.BbsClassListBean> bbsClassList = data.getBbsClassList();
                for (int i = 0; i < bbsClassList.size(); i++) {
                    FindTopicClassBean.DataBean.BbsClassListBean bbsClassListBean = bbsClassList.get(i);
                    if (str.equals(bbsClassListBean.getName())) {
                        classId = bbsClassListBean.getId();
                    }
                }

                dialog.dismiss();
            }
        });
        selectDialogFragment.show(getSupportFragmentManager(), "bottom_dialog");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_activity_employee_add_class_name:
                // Before the list has arrived, the tap starts a new fetch and shows a wait toast
                // instead of an empty dialog.
                if (strList.size() == 0) {
                    getClassName();
                    ToastMyUtil.showToast(mContext, "网络原因请稍候");
                } else {
                    showDialog(et_activity_employee_add_class_name, strList);
                }
                break;
            case R.id.tv_activity_employee_add_subbmit:
                String body = et_activity_employee_add_content.getText().toString();//内容
                if (classId == 0) {
                    ToastMyUtil.showToast(mContext, "请选择发布类型");
                } else if (MyCommonUtil.isEmpty(body)) {
                    ToastMyUtil.showToast(mContext, "请输入有效内容");
                } else {
                    //图片
                    mFileImage.clear();
                    // Every path in medias is wrapped as a File, and the resulting map is uploaded
                    // as the "imageFiles" part.
                    for (int i = 0; i < medias.size(); i++) {
                        LocalMedia localMedia = medias.get(i);
                        String path = localMedia.getPath();
                        File file = new File(path);
                        mFileImage.put(mFileImage.containsKey(file.getName()) ? i + "_" + file.getName() : file.getName(), file);
                    }
                    // Clicks are disabled until either callback re-enables them, so the topic
                    // cannot be submitted twice while the request is running.
                    tv_activity_employee_add_subbmit.setClickable(false);
                    addTopic(body);
                }

                break;

        }
    }

    private void addTopic(String body) {
        mParams.clear();
        mParams.put("sid", sid);
        // The fixed topicId of -1, empty title, source 1 and bbsType 1 are sent with every post
        // from this screen.
        mParams.put("topicId", "-1");
        mParams.put("title", "");
        mParams.put("body", body);
        mParams.put("classId", classId + "");
        mParams.put("source", "1");
        mParams.put("bbsType", "1");
        MyCommonUtil.printLog("https://app-server.example:8089/fushionbaby-appnewGH/bbsTopic/v2/addTopic?", mParams);
        OkHttpUtils.post()
                .url("https://app-server.example:8089/fushionbaby-appnewGH/bbsTopic/v2/addTopic?")
                .params(mParams)
                .files("imageFiles", mFileImage)
                .files("videFiles", mFileVideo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        tv_activity_employee_add_subbmit.setClickable(true);
                        LogUtil.d(UnionCommon.TAG, e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        tv_activity_employee_add_subbmit.setClickable(true);
                        Result result = JSON.parseObject(response, Result.class);
                        // Only "0" counts as success; any other code shows the server's msg and
                        // leaves the screen open so the user can retry.
                        if ("0".equals(result.responseCode)) {
                            ToastMyUtil.showToast(mContext, "提交成功,等待审核后显示..");
                            pointUpload();
                            setResult(RESULT_OK);
                            finish();

                        } else {
                            ToastMyUtil.showToast(mContext, result.msg);
                        }
                    }
                });


    }


    //上传
    private void pointUpload() {

        // Reports the "TASK_10" task for the current session, right after a successful post and
        // before the screen closes.
        FindPersonUnionInfo.uploadTaskEpoint(sid, "TASK_10");

    }
}
