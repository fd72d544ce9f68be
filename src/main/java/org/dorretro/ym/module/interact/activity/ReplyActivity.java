/*
 * Posts a reply to one topic. initData takes the topic from the launching intent and the stored
 * user, and a tap on the reply button reaches widgetClick and then request(). Without a session
 * id, request() opens login for a result, and onActivityResult reloads the user. With one, it
 * sends the trimmed text, session id and topic id as a form post, and a progress dialog shows
 * until a callback cancels it. A zero response code closes the screen with RESULT_OK; any other
 * code shows the server message and keeps the screen open.
 */
package org.dorretro.ym.module.interact.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.hzgames.ui.BindView;
import cn.hzgames.utils.StringUtils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.interact.entity.InteractResult;
import org.dorretro.ym.module.interact.entity.InteractTopic;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.personal.entry.User;

public class ReplyActivity extends BaseActivity {

    @BindView(id = R.id.et_sendmessage)
    private EditText edit_content;

    @BindView(id = R.id.reply, touch = true)
    private Button btn_reply;

    /**
     * Reused for every send; request() clears it before filling the four form fields.
     */
    private Map<String, String> requestArg;
    private ProgressDialog proDialog;
    /**
     * Read in initData and again after a successful login; request() chooses between login and
     * sending by its sid.
     */
    private User user;
    private InputMethodManager inputManager;
    private InteractTopic topic;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_reply);
    }

    @Override
    public void initData() {
        super.initData();
        // The launching intent must carry the topic under the key "topic"; its topicId goes into
        // every reply sent.
        topic = (InteractTopic) getIntent().getExtras().getSerializable("topic");
        user = UserKeeper.readUser(this);
        requestArg = new HashMap<String, String>();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        showBack();
        setTitlebarText("评论");
        // Created once here and reused: request() shows it before posting and both callbacks
        // cancel it.
        proDialog = new ProgressDialog(this);
        proDialog.setMessage("发送中......");
        inputManager = (InputMethodManager) edit_content.getContext()
                .getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(edit_content.getWindowToken(), 0);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.reply:
                request();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code LOGINREQUEST matches the login launch in request(); reloading the user here
        // lets the next tap send with the new sid.
        if (requestCode == StaticNumber.LOGINREQUEST && resultCode == RESULT_OK) {
            // 注册登录成功
            user = UserKeeper.readUser(this);
        }
    }

    /**
     * Sets the opacity of the whole window by reading its attributes, changing alpha and writing
     * them back; the change takes effect only through setAttributes.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    private void request() {
        // An empty sid means there is no session, so login opens instead of sending, and the typed
        // text stays in place for the next tap.
        if (StringUtils.isEmpty(user.sid)) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, StaticNumber.LOGINREQUEST);
        } else {
            // The check uses the trimmed text, so whitespace-only input is treated as empty and
            // never sent.
            if (StringUtils.isEmpty(edit_content.getText().toString().trim())) {
                toastShow(this, "请输入内容", Toast.LENGTH_SHORT);
            } else {
                // Cleared first so that no field from an earlier send stays in the map.
                requestArg.clear();
                proDialog.show();
                String url = "https://api.example:8089/fushionbaby-app/bbsReply/addReply";
                requestArg.put("sid", user.sid);
                requestArg.put("body", edit_content.getText().toString().trim());
                // String concatenation turns the Long id into decimal text, so 42 becomes "42".
                requestArg.put("topicId", topic.topicId + "");
                requestArg.put("source", "1");
                OkHttpUtils.post().url(url).params(requestArg).build().execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        proDialog.cancel();
                        InteractResult result = Parser.getInteractResult(response);
                        // Only "0" counts as success; any other code shows the server's msg and
                        // leaves the screen and its text as they are.
                        if (result.responseCode.equals("0")) {
                            toastShow(ReplyActivity.this, "评论成功，等待审核", Toast.LENGTH_SHORT);
                            // The points toast shows only when data is present and data.result is
                            // 1, and it appends changeEpoint to its prefix: a change of 5 shows
                            // the prefix followed by 5.
                            if (result.data != null && result.data.result == 1) {
                                Toast.makeText(ReplyActivity.this, "积分+"
                                        + result.data.changeEpoint, Toast.LENGTH_LONG).show();
                            }
                            // Sets RESULT_OK for a caller that started this screen for a result,
                            // then closes the screen.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            toastShow(ReplyActivity.this, result.msg, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Transport errors only cancel the dialog and show a failure toast; the
                        // text stays in the box for another try.
                        proDialog.cancel();
                        toastShow(ReplyActivity.this, "评论失败", Toast.LENGTH_SHORT);
                    }
                });
            }
        }
    }
}
