/*
 * Shows the member's point balance above a ScoreListFragment and links to the points shop.
 * initWidget places the fragment and calls getScoreRequest, which posts the sid and, on a "0"
 * responseCode, writes result.data straight into the balance text. When the shop screen returns,
 * whatever its result, the fragment is replaced and the balance is requested again.
 */
package org.dorretro.ym.module.personal.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.hzgames.ui.BindView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.entry.Result;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.personal.fragment.ScoreListFragment;

public class ScoreListActivity extends BaseActivity{
    @BindView(id = R.id.score)
    private TextView tv_score;
    @BindView(id = R.id.score_shop,touch = true )
    private TextView lyt_shop;
    private Map<String, String> mParam;
    private User user;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_scorelist);
    }

    @Override
    public void initData() {
        super.initData();
        // The map is created in initData because getScoreRequest, called from initWidget, clears
        // and fills it.
        mParam = new HashMap<>();
        user = UserKeeper.readUser(this);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        showBack();
        setTitlebarText("积分查询");
        changeFragment(R.id.score_content, new ScoreListFragment());
        getScoreRequest();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.score_shop:
                // Request code 7; onActivityResult reacts the same way to any code or result.
                startActivityForResult(new Intent(ScoreListActivity.this,ScoreShopActivity.class),7);
                break;
            default:
                break;
        }
    }
    /**
     * 积分查询
     */
    private void getScoreRequest() {
        // Network errors and non-"0" codes are ignored, so the last balance shown, or the layout's
        // text, stays in place.
        mParam.clear();
        String url = "https://api.ym.example:8089/fushionbaby-app/member/getMemberEpoints";
        mParam.put("sid",user.sid);
        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        postFormBuilder.url(url).params(mParam).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                Result result = Parser.getResult(response);
                if(result.responseCode.equals("0")){
                    tv_score.setText(result.data);
                }
            }
        });
    }
    @Override
    protected void onBackClick() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new fragment instance is swapped in so the list is built again after a possible
        // exchange in the shop.
        changeFragment(R.id.score_content, new ScoreListFragment());
        getScoreRequest();
    }
}
