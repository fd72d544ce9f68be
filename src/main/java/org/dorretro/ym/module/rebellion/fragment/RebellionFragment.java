/*
 * Shows the topic list of one category, chosen by the id argument, and loads it page by page from
 * a server with pull-to-refresh and load-more. Two category ids require a stored login session;
 * without one, the list is hidden, a login prompt is shown, and nothing is fetched.
 * getRebellionList posts classId, pageIndex and, when present, sid, then replaces or extends the
 * shared data list that MyAdapter renders. Returning from the login screen only re-reads the user,
 * while a "login" event bus message reruns initData in full. Tapping a row opens the content
 * screen for that topic.
 */
package org.dorretro.ym.module.rebellion.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hzgames.utils.StringUtils;
import cn.hzgames.utils.SystemTool;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.common.ui.listview.XListView;
import org.dorretro.ym.common.util.GlideCircleTransform;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.widget.EmptyLayout;
import org.dorretro.ym.module.emojicon.FaceConversionUtil;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.personal.entry.Result;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.rebellion.activity.RebellionContentActivity;
import org.dorretro.ym.module.rebellion.entity.AdminReplysBean;
import org.dorretro.ym.module.rebellion.entity.RebellionEntity;
import org.dorretro.ym.module.rebellion.entity.ResultBean;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class RebellionFragment extends Fragment {

    private EmptyLayout emptyLayout;
    private XListView listView;
    private MyAdapter myAdapter;
    /**
     * Backing list for MyAdapter: a refresh replaces its contents, a load-more appends to it, and
     * the row click handler indexes into it.
     */
    private List<ResultBean> data = new ArrayList<>();
    private Handler handler;
    private int id;
    /**
     * The page number last requested: it is 1 after a refresh, raised by load-more, and lowered
     * again when that request fails.
     */
    private int page = 1;
    private HashMap<String, String> mParams;
    private View loginView;
    /**
     * Session id sent with requests; it is set only in initData for the login-gated categories and
     * otherwise stays null.
     */
    private String sid;
    private User user;


    /**
     * Passes the category id through the fragment arguments, where initData reads it back.
     */
    public static RebellionFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        RebellionFragment fragment = new RebellionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_rebellion, container, false);
        // Paired with the unregister call in onDestroy; this registration is what lets loginEvent
        // receive the "login" tag.
        EventBus.getDefault().register(this);
        initView(rootView);
        initData();
        return rootView;
    }

    private void initView(View rootView) {
        emptyLayout = (EmptyLayout) rootView.findViewById(R.id.empty);
        listView = (XListView) rootView.findViewById(R.id.listView);
        loginView = rootView.findViewById(R.id.login);

        myAdapter = new MyAdapter();
        listView.setAdapter(myAdapter);
        listView.setPullLoadEnable(true);

        handler = new Handler();

        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Both callbacks wait one second on the main-thread handler before fetching;
                // refresh restarts at page 1, and load-more asks for the next page.
                handler.postDelayed(() -> getRebellionList(true), 1000);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(() -> getRebellionList(false), 1000);
            }
        });

        // List positions run one ahead of data indexes, so position 1 opens data.get(0); the row's
        // class name is passed along as the title.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(getContext(), RebellionContentActivity.class);
            Bundle bundle = new Bundle();
            if (data != null) {
                bundle.putSerializable("data", data.get(position - 1));
                bundle.putString("title", data.get(position - 1).getClassName());
            }
            intent.putExtras(bundle);
            startActivity(intent);
        });

        // The request code lets onActivityResult recognise the return from this login screen.
        loginView.setOnClickListener(v -> startActivityForResult(new Intent(getActivity(), LoginActivity.class), StaticNumber.LOGINREQUEST));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code LOGINREQUEST is the login screen started from loginView; only the stored
        // user is re-read here, the list is not reloaded.
        if (requestCode == StaticNumber.LOGINREQUEST && resultCode == getActivity().RESULT_OK) {
            user = UserKeeper.readUser(getActivity());
        }
    }

    private void initData() {
        mParams = new HashMap<>();
        // id, user and visibility are recomputed every time this runs, including when the login
        // event triggers it again.
        id = getArguments().getInt("id");
        user = UserKeeper.readUser(getActivity());

        // these categories need a logged-in user
        if (id == 12 || id == 2) {
            // Reads user.sid directly, so readUser is expected to return a User even when nobody
            // is logged in; an empty sid counts as no session.
            if (StringUtils.isEmpty(user.sid)) {
                loginView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                emptyLayout.setErrorType(4);
            } else {
                loginView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                emptyLayout.setErrorType(2);
                sid = user.sid;
            }
        } else {
            emptyLayout.setErrorType(2);
            loginView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

        // Loading only when the list is visible skips the request for a gated category that has no
        // session.
        if (listView.getVisibility() == View.VISIBLE) {
            getRebellionList(true);
        }

    }

    private void getRebellionList(final boolean refresh) {

        // mParams is reused across calls, so it is cleared first to drop any sid or page left from
        // the previous request.
        mParams.clear();
        String url = "https://app.example:8089/fushionbaby-app/bbsTopic/findTopic";
        // Load-more advances page before requesting; a failed load-more steps it back so a retry
        // asks for the same page.
        page = refresh ? 1 : ++page;
        mParams.put("classId", String.valueOf(id));
        mParams.put("pageIndex", String.valueOf(page));
        // sid is added only when a session id was stored, which happens only for the gated
        // categories.
        if (!org.dorretro.ym.module.shopmarket.common.utils.systemutil.StringUtils.isEmpty(sid)) {
            mParams.put("sid", sid);
        }
        OkHttpUtils.post()
                .url(url)
                .params(mParams)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response, int id) {
                        Result result = JSON.parseObject(response, Result.class);
                        // Only responseCode "0" updates the list; any other code leaves the rows
                        // and the empty layout untouched, though onAfter still stops the
                        // indicators.
                        if ("0".equals(result.responseCode)) {
                            RebellionEntity rebellionEntity = JSON.parseObject(result.data, RebellionEntity.class);
                            // Refresh replaces the rows and load-more appends; for example, a
                            // refresh returning 10 rows followed by a load-more returning 10
                            // leaves 20 in data.
                            if (refresh) {
                                data.clear();
                            }
                            data.addAll(rebellionEntity.getResult());
                            myAdapter.notifyDataSetChanged();
                            // The empty-layout state follows the size of the combined list, so an
                            // empty later page does not switch it to the empty state.
                            if (data.size() > 0) {
                                emptyLayout.setErrorType(4);
                            } else {
                                emptyLayout.setErrorType(3);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Undoes the increment from load-more; for example, a failed request for
                        // page 3 leaves page at 2, so the next load-more asks for 3 again.
                        if (!refresh) {
                            page--;
                        }
                        emptyLayout.setErrorType(1);
                    }

                    @Override
                    public void onAfter(int id) {
                        // Runs after success or error, so both pull indicators stop and the
                        // refresh time is stamped either way.
                        super.onAfter(id);
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        listView.setRefreshTime(SystemTool.getDateforHHmm());
                    }
                });
    }


    /**
     * Renders the rows of data, reusing inflated views through a ViewHolder stored in each view's
     * tag.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.item_rebellion_list, null);
                viewHolder.userIcon = (ImageView) convertView.findViewById(R.id.user_icon);
                viewHolder.userName = (TextView) convertView.findViewById(R.id.user_name);
                viewHolder.updateTime = (TextView) convertView.findViewById(R.id.update_time);
                viewHolder.userContent = (TextView) convertView.findViewById(R.id.user_content);

                viewHolder.admin = convertView.findViewById(R.id.admin);
                viewHolder.adminIcon = (ImageView) convertView.findViewById(R.id.admin_icon);
                viewHolder.adminName = (TextView) convertView.findViewById(R.id.admin_name);
                viewHolder.adminContent = (TextView) convertView.findViewById(R.id.admin_content);

                viewHolder.rebellionType = (TextView) convertView.findViewById(R.id.rebellion_type);
                viewHolder.rebellionTop = (TextView) convertView.findViewById(R.id.tv_rebellion_top);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Each optional view below gets a visibility in both branches, because a recycled row
            // may still show the previous row's state.
            ResultBean resultBean = data.get(position);
            viewHolder.userName.setText(resultBean.getMemberName());
            viewHolder.updateTime.setText(TimeUtil.getyMdHm(resultBean.getCreateTime()));
            // 用户内容
            SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(getActivity(), resultBean.getBody(), viewHolder.userContent);
            viewHolder.userContent.setText(spannableString);


            // The pin badge appears whenever the row carries any top time.
            if (!StringUtils.isEmpty(resultBean.getTopTime())) {// 置顶时间
                viewHolder.rebellionTop.setVisibility(View.VISIBLE);
            } else {
                viewHolder.rebellionTop.setVisibility(View.GONE);
            }
            viewHolder.rebellionType.setText(resultBean.getClassName());

            Glide.with(getActivity())
                    .load(resultBean.getMemberIcon())
                    .placeholder(R.mipmap.interact_head)
                    .transform(new GlideCircleTransform(getActivity()))
                    .into(viewHolder.userIcon);
            // The class-name badge is set on every row but shown only in category 2.
            if (id == 2) {
                viewHolder.rebellionType.setVisibility(View.VISIBLE);
            } else {
                viewHolder.rebellionType.setVisibility(View.GONE);
            }

            // Only the first admin reply is displayed, even when several exist.
            if (resultBean.getAdminReplys().size() > 0) {
                AdminReplysBean adminReplysBean = resultBean.getAdminReplys().get(0);
                viewHolder.admin.setVisibility(View.VISIBLE);
                viewHolder.adminName.setText(adminReplysBean.getMemberName());
                String replyText = "回复：" + adminReplysBean.getBody();
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.user_name_txt));
                SpannableStringBuilder spanText = new SpannableStringBuilder(replyText);
                // The span covers characters 0 to 3, exactly the three-character reply prefix, so
                // only that label is coloured and the reply body keeps the default colour.
                spanText.setSpan(foregroundColorSpan, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.adminContent.setText(spanText);
                Glide.with(getActivity())
                        .load(adminReplysBean.getMemberIcon())
                        .placeholder(R.mipmap.interact_head)
                        .transform(new GlideCircleTransform(getActivity()))
                        .into(viewHolder.adminIcon);
            } else {
                viewHolder.admin.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {

            public TextView userName;

            public TextView updateTime;

            public TextView userContent;

            public ImageView userIcon;

            public View admin;
            public ImageView adminIcon;
            public TextView adminName;
            public TextView adminContent;

            public TextView rebellionType;
            public TextView rebellionTop;
        }
    }

    /**
     * Reruns initData when a login event arrives, which re-reads the session and reloads the list
     * if it becomes visible.
     */
    @Subscriber(tag = "login")
    private void loginEvent(int i) {
        initData();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
