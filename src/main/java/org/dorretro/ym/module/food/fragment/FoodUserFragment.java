/*
 * Renders the food section's user page: a header with nickname and round avatar when logged in, or
 * a login prompt otherwise, plus rows for the address list, store collection, applying to open a
 * store and customer complaints. A user counts as logged in only when UserKeeper returns a user
 * with a non-empty sid. onCreateView reads the user, binds the views, attaches listeners, then
 * load() picks which header to show. While logged out, any click opens the login screen for a
 * result, and onActivityResult rereads the user and redraws the header so a completed login shows
 * at once.
 */
package org.dorretro.ym.module.food.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hzgames.utils.StringUtils;

import com.bumptech.glide.Glide;

import org.dorretro.ym.R;
import org.dorretro.ym.common.util.GlideCircleTransform;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.food.activity.FoodApplyOpenStoreActivity;
import org.dorretro.ym.module.food.activity.FoodStoreCollectActivity;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.shopmarket.common.constant.SourceConstant;
import org.dorretro.ym.module.shopmarket.logic.address.activity.ListAddressActivity;
import org.dorretro.ym.module.shopmarket.logic.user.activity.SuggestionFeedbackActivity;

public class FoodUserFragment extends Fragment implements View.OnClickListener {

    /**
     * Host activity captured in onCreateView; used as the context for intents, UserKeeper and
     * Glide.
     */
    private Activity mActivity;
    /**
     * Cached login state; refreshed by load and onActivityResult and checked by onClick.
     */
    private User user;

    private LinearLayout person_login, person_enter;
    private RelativeLayout mAddress, myCollect, openStore, customerComplaint;
    private TextView person_name_enter;
    private ImageView person_head_enter;

    /**
     * The arguments bundle is empty; this fragment takes no parameters.
     */
    public static FoodUserFragment newInstance() {
        Bundle args = new Bundle();
        FoodUserFragment fragment = new FoodUserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        View view = inflater.inflate(R.layout.fragment_food_user, container, false);
        // Read before the listeners are attached, so onClick always has a current value to check.
        user = UserKeeper.readUser(mActivity);
        initView(view);
        // Views must be bound first; both initListener and load use the fields set by initView.
        initListener();
        initData();
        return view;
    }

    private void initView(View view) {
        person_login = (LinearLayout) view.findViewById(R.id.person_login);//登陆框
        person_enter = (LinearLayout) view.findViewById(R.id.person_enter);//用户框
        person_head_enter = (ImageView) view.findViewById(R.id.person_head_enter);//用户头像
        person_name_enter = (TextView) view.findViewById(R.id.person_name_enter);//用户昵称
        mAddress = (RelativeLayout) view.findViewById(R.id.rl_food_user_address);//收货地址
        myCollect = (RelativeLayout) view.findViewById(R.id.rl_food_user_my_collect);//我的收藏
        openStore = (RelativeLayout) view.findViewById(R.id.rl_food_user_apply_open_shop);//申请开店
        customerComplaint = (RelativeLayout) view.findViewById(R.id.rl_food_customer_complaint);//客户投诉
    }

    private void initListener() {
        person_login.setOnClickListener(this);
        person_enter.setOnClickListener(this);
        mAddress.setOnClickListener(this);
        myCollect.setOnClickListener(this);
        openStore.setOnClickListener(this);
        customerComplaint.setOnClickListener(this);
    }

    private void initData() {
        load();
    }

    @Override
    public void onClick(View v) {
        // Logged out means a null user or an empty sid; then any tapped row goes to the login
        // screen with request code LOGINREQUEST instead of its own target.
        if (user == null || StringUtils.isEmpty(user.sid)) {
            Intent intent = new Intent(mActivity, LoginActivity.class);
            startActivityForResult(intent, StaticNumber.LOGINREQUEST);
        } else {
            switch (v.getId()) {
                // When already logged in, the login box still opens the login screen; the
                // person_enter box has no case and falls to default.
                case R.id.person_login: // 登录或已经登录
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    startActivityForResult(intent, StaticNumber.LOGINREQUEST);
                    break;
                case R.id.rl_food_user_address://收货地址
                    Intent address = new Intent(mActivity, ListAddressActivity.class);
                    startActivity(address);
                    break;
                case R.id.rl_food_user_my_collect://我的收藏
                    Intent my_collect = new Intent(mActivity, FoodStoreCollectActivity.class);
                    startActivity(my_collect);
                    break;
                case R.id.rl_food_user_apply_open_shop://申请开店
                    Intent apply = new Intent(mActivity, FoodApplyOpenStoreActivity.class);
                    startActivity(apply);
                    break;
                case R.id.rl_food_customer_complaint://客户投诉
                    // Writes 6 into a shared static field right before starting the feedback
                    // screen, so that screen sees the value when it opens.
                    SourceConstant.TURN_TO_COMPLAINT_BY_TYPE = 6;
                    startActivity(new Intent(mActivity, SuggestionFeedbackActivity.class));
                    break;
                default:
                    break;
            }
        }
    }

    public void load() {
        user = UserKeeper.readUser(mActivity);
        // Same logged-in test as onClick: a user present with a non-empty sid.
        if (user != null && !StringUtils.isEmpty(user.sid)) {
            person_enter.setVisibility(View.VISIBLE);
            person_login.setVisibility(View.GONE);
            if (StringUtils.isEmpty(user.nickName)) {
                // Fallback label when the user has no nickname.
                person_name_enter.setText("昵称");
            } else {
                person_name_enter.setText(user.nickName);
            }
            // The avatar shows the placeholder until loaded and is drawn through
            // GlideCircleTransform to make it round.
            Glide.with(mActivity).load(user.imgPath).placeholder(R.mipmap.img_person_head).transform(new GlideCircleTransform(mActivity)).into(person_head_enter);
        } else {
            person_enter.setVisibility(View.GONE);
            person_login.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever the request or result code, including a cancelled login, triggers
        // a reread, so the header always matches what UserKeeper now holds.
        super.onActivityResult(requestCode, resultCode, data);
        user = UserKeeper.readUser(mActivity);
        load();
    }
}
