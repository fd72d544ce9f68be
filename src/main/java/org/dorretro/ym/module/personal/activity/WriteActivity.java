/*
 * Edits one profile field of the logged-in user, chosen by the "title" intent extra. The 性别 title
 * shows a two-choice sex picker, while 姓名, 昵称 and 身份证号 show a length-limited text box with a save
 * menu. initData reads the stored user, the passed UserInfo and the title, and initWidget lays out
 * the screen from that title. A save tap or a sex tap fills the shared mParam map and posts it
 * through one of two request methods. On response code "0" the screen returns RESULT_OK with the
 * launching intent and closes; on any other code it stays open and shows the server message.
 */
package org.dorretro.ym.module.personal.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.hzgames.ui.BindView;
import cn.hzgames.utils.StringUtils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.widget.ColorTouch;
import org.dorretro.ym.module.personal.entry.Result;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.personal.entry.UserInfo;

public class WriteActivity extends BaseActivity {

    @BindView(id = R.id.info_clear, touch = true)
    private ImageView iv_clear;
    @BindView(id = R.id.info_input)
    private EditText edit_data;
    @BindView(id = R.id.info_data)
    private LinearLayout lyt_data;
    @BindView(id = R.id.info_sex)
    private LinearLayout lyt_sex;
    @BindView(id = R.id.info_man)
    private LinearLayout lyt_man;
    @BindView(id = R.id.info_woman)
    private LinearLayout lyt_women;
    private String title;
    private User user;
    /**
     * Request parameters, rebuilt before every post and cleared first so a key left by an earlier
     * attempt never goes out with the next one.
     */
    private Map<String, String> mParam;
    private UserInfo userInfo;
    private ProgressDialog proDialog;
    /**
     * Raw text captured at save time; the nickname success handler reads it later to update the
     * stored user.
     */
    private String inputValue = null;
    /**
     * Kept so the result sent back carries the same intent, and its extras, that launched this
     * screen.
     */
    private Intent intent;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_write);
    }

    @Override
    public void initData() {
        super.initData();
        user = UserKeeper.readUser(this);
        // getExtras() is dereferenced directly, so the launching intent must carry extras; the
        // "userinfo" entry itself may be absent, and the hint code checks for that.
        userInfo = (UserInfo) getIntent().getExtras().get("userinfo");
        title = getIntent().getStringExtra("title");
        intent = getIntent();
        mParam = new HashMap<>();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        showBack();
        if (title != null) {
            setTitlebarText(title);
            // Only the exact title 性别 gets the picker and no save menu. Every other non-null title
            // gets the text box and a 保存 menu item that leads to onMenuClick.
            if (title.equals("性别")) {
                lyt_sex.setVisibility(View.VISIBLE);
                lyt_data.setVisibility(View.GONE);
            } else {
                lyt_sex.setVisibility(View.GONE);
                lyt_data.setVisibility(View.VISIBLE);
                showMenu(0, "保存", R.color.titlebar_txt_title_color);
            }
            // Length caps per field are 8 characters for 姓名, 30 for 昵称 and 18 for 身份证号; any other
            // title leaves the box unfiltered. The current value is set as a hint, not as text, so
            // an untouched box is empty and save refuses it.
            switch (title) {
                case "姓名":
                    edit_data.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                    if (userInfo != null) edit_data.setHint(userInfo.name);
                    break;
                case "昵称":
                    edit_data.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                    if (userInfo != null) edit_data.setHint(userInfo.nickName);
                    break;
                case "身份证号":
                    edit_data.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                    if (userInfo != null) edit_data.setHint(userInfo.identityCard);
                    break;
            }
            // Both options share one ColorTouch, whose onTouchUp tells them apart by view id.
            lyt_man.setOnTouchListener(colorTouch);
            lyt_women.setOnTouchListener(colorTouch);
        }

        edit_data.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the box holds text. INVISIBLE rather than GONE
                // keeps its space, so the row does not shift as text comes and goes.
                if (edit_data.getText().toString() != null && !edit_data.getText().toString().equals("")) {
                    iv_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_clear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Built once and shared by both request methods. Not cancelable, so the back key cannot
        // dismiss it while a save is running.
        proDialog = new ProgressDialog(this);
        proDialog.setMessage("保存中...");
        proDialog.setCancelable(false);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.info_clear:
                // Setting empty text fires onTextChanged, which hides this clear icon again.
                edit_data.setText("");
                break;
        }
    }

    /**
     * Sex change posts at once, with no save step. It sends sid, blank name, birthday and
     * identityCard, and sex set to "boy" or "girl" depending on which option was released.
     */
    private ColorTouch colorTouch = new ColorTouch() {
        @Override
        public void onTouchUp(View v) {
            mParam.clear();
            mParam.put("sid", user.sid);
            mParam.put("identityCard", "");
            mParam.put("birthday", "");
            mParam.put("name", "");
            switch (v.getId()) {
                case R.id.info_man:
                    mParam.put("sex", "boy");
                    changeUserInfoRequest();
                    break;
                case R.id.info_woman:
                    mParam.put("sex", "girl");
                    changeUserInfoRequest();
                    break;
            }
        }
    };

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void onMenuClick() {
        super.onMenuClick();
        // Example: under 身份证号, 17 characters pass the empty check below but fail the 15-or-18
        // length check, so a toast appears and nothing is sent.
        inputValue = edit_data.getText().toString();
        if (StringUtils.isEmpty(inputValue)) {
            toastShow(WriteActivity.this, "请输入" + title, Toast.LENGTH_SHORT);
            return;
        } else {
            // sid goes to both endpoints; the other keys depend on which field is being edited.
            mParam.clear();
            mParam.put("sid", user.sid);
            switch (title) {
                case "姓名":
                    try {
                        // The name is URL-encoded as UTF-8 before posting, and the other
                        // changeOtherInfo keys are sent as empty strings.
                        mParam.put("name", URLEncoder.encode(inputValue, "UTF-8"));
                        mParam.put("sex", "");
                        mParam.put("birthday", "");
                        mParam.put("identityCard", "");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    changeUserInfoRequest();
                    break;
                case "昵称":
                    try {
                        mParam.put("nickName", URLEncoder.encode(inputValue, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // The nickname goes to its own endpoint with only sid and nickName in the map.
                    changeNickNameRequest();
                    break;
                case "身份证号":
                    // Accepts exactly 15 or 18 characters; the input filter already blocks
                    // anything past 18. The number is put in the map without URL encoding.
                    if (inputValue.length() == 15 || inputValue.length() == 18) {
                        mParam.put("identityCard", inputValue);
                        mParam.put("sex", "");
                        mParam.put("birthday", "");
                        mParam.put("name", "");
                        changeUserInfoRequest();
                    } else {
                        toastShow(WriteActivity.this, "请输入正确的身份证号码", Toast.LENGTH_SHORT);
                        return;
                    }
                    break;
            }
        }
    }


    /**
     * Posts mParam as form parameters to changeOtherInfo, which the name, ID-number and sex paths
     * share. Both the response and the error callback cancel the dialog, so it never stays up
     * after a reply.
     */
    private void changeUserInfoRequest() {
        proDialog.show();
        String url = "https://api.example:8089/fushionbaby-app/member/changeOtherInfo";
        OkHttpUtils
                .post()
                .url(url)
                .params(mParam)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response, int id) {
                        proDialog.cancel();
                        // Success is responseCode "0"; any other code keeps the screen and its
                        // input open and shows result.msg.
                        Result result = Parser.getResult(response);
                        if (result.responseCode.equals("0")) {
                            toastShow(WriteActivity.this, "修改成功", Toast.LENGTH_SHORT);
                            // The caller receives RESULT_OK. This path does not update the locally
                            // stored user, unlike the nickname path.
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            toastShow(WriteActivity.this, result.msg, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        proDialog.cancel();
                        // Transport failure: the screen stays open with the input intact, and the
                        // next tap rebuilds mParam anyway.
                        toastShow(WriteActivity.this, "保存失败，请检查网络后重试", Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * Same flow as changeUserInfoRequest, but against changeNickName. On success it also writes
     * the new nickname into the user stored through UserKeeper, so later readUser calls return it.
     */
    private void changeNickNameRequest() {
        proDialog.show();
        String url = "https://api.example:8089/fushionbaby-app/member/changeNickName";
        OkHttpUtils
                .post()
                .url(url)
                .params(mParam)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        proDialog.cancel();
                        Result result = Parser.getResult(response);
                        if (result.responseCode.equals("0")) {
                            // store the new nickname in the locally saved user
                            User user = UserKeeper.readUser(WriteActivity.this);
                            // inputValue is the raw text, not the URL-encoded form that was sent.
                            user.nickName = inputValue;
                            // Writing back the user re-read just above leaves its other stored
                            // fields as they currently are.
                            UserKeeper.writeUser(WriteActivity.this, user);
                            toastShow(WriteActivity.this, "修改成功", Toast.LENGTH_SHORT);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            toastShow(WriteActivity.this, result.msg, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        proDialog.cancel();
                        toastShow(WriteActivity.this, "保存失败，请检查网络后重试", Toast.LENGTH_SHORT);
                    }
                });
    }

}
