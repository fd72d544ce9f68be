/*
 * Searches a phone directory service and lists the matching entries, with pull-to-refresh, paged
 * loading, dialing and a shortcut to create an entry. A keyboard search stores the keyword and
 * resets to page 1. Refresh and load-more reuse that stored keyword and only move the page number.
 * Every path ends in yellowPageListRequest, which posts the query and, on success, replaces the
 * shared list for page 1 or appends to it for later pages. A row's call button stores a number and
 * asks for the call permission, and a granted result comes back through onRequestPermissionsResult
 * to the listener, which dials the stored number.
 */
package org.dorretro.ym.module.yellowpage.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hzgames.ui.BindView;
import cn.hzgames.utils.StringUtils;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.DialUtil;
import org.dorretro.ym.module.yellowpage.bean.LinkmanBean;

/**
 * Login state comes from UserKeeper and is reloaded after a successful result from the login
 * screen, so the create button sees the new session without restarting this screen.
 */
public class YellowPageSearchActivity extends BaseActivity {

    /**
     * Request code passed to AndPermission in checkIsOpenCall and matched again in the listener,
     * so only this permission request leads to a dial.
     */
    private static final int CODE_PHONE = 101;

    @BindView(id = R.id.title_bar_img_back)
    private ImageView iv_back;

    @BindView(id = R.id.title_bar_txt_title)
    private TextView txt_title;

    @BindView(id = R.id.title_bar_txt_menu)
    private TextView txt_menu;

    @BindView(id = R.id.et_yellow_page_search)
    private EditText etSearch;

    @BindView(id = R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;

    @BindView(id = R.id.rv_page_list)
    private RecyclerView recycleView;

    /**
     * One map reused by every request; it is cleared first each time, so no key from an earlier
     * query leaks into the next.
     */
    private Map<String, String> mParams;

    /**
     * Backing data shared with the adapter; getItemCount reads its size, so any change here must
     * be followed by a notify call.
     */
    private List<LinkmanBean.DataBean> list;

    private YellowPageAdapter adapter;

    private User user;

    /**
     * Kept after the search box is cleared, so refresh and load-more repeat the last searched
     * word; before the first search it is still null.
     */
    private String searchKey;

    /**
     * The page most recently requested, starting at 1; requests copy it at send time because it
     * can change before the reply arrives.
     */
    private int pageIndex = 1;

    /**
     * Holds the number between the permission request and its asynchronous result, because the
     * listener callback has no parameter carrying it; a later tap overwrites it, so the latest
     * number is dialed.
     */
    private String phoneNumber;

    private InputMethodManager inputManager;

    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode) {
            if (requestCode == CODE_PHONE) {
                callPhone();
            }
        }

        // A denied permission does nothing, so no dial happens and no message is shown.
        @Override
        public void onFailed(int requestCode) {

        }
    };

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_yellow_page_search);
    }

    @Override
    public void initData() {
        initEdit();
        user = UserKeeper.readUser(this);
        mParams = new HashMap<>();
    }

    private void initEdit() {
        etSearch.setFocusable(true);
        etSearch.setFocusableInTouchMode(true);
        etSearch.requestFocus();
        delayDisplay();
    }

    /**
     * Shows the keyboard after a fixed 998 ms delay, presumably so the window is ready to accept
     * input first. The view calls are posted, delayed, to the UI thread. inputManager is
     * assigned before the delay, so a search can use it at once.
     */
    private void delayDisplay() {
        inputManager = (InputMethodManager) etSearch
                .getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        etSearch.postDelayed(new Runnable() {
            public void run() {
                etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                inputManager.showSoftInput(etSearch, 0);
            }
        }, 998);
    }

    @Override
    public void initWidget() {
        txt_title.setText("电话黄页");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txt_menu.setVisibility(View.VISIBLE);
        txt_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty session id counts as logged out; the login screen is opened for a
                // result so onActivityResult can reload the user.
                if (StringUtils.isEmpty(user.sid)) {
                    startActivityForResult(new Intent(YellowPageSearchActivity.this, LoginActivity.class), StaticNumber.LOGINREQUEST);
                } else {
                    startActivity(new Intent(YellowPageSearchActivity.this, YellowPageCreateActivity.class));
                }
            }
        });
        list = new ArrayList<>();
        adapter = new YellowPageAdapter();
        //设置布局管理器
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        //设置适配器
        recycleView.setAdapter(adapter);

        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh always restarts at page 1, which makes the reply clear the list instead
                // of appending.
                pageIndex = 1;
                yellowPageListRequest();
                // The spinner is closed after a fixed 1000 ms and marked successful whatever the
                // network outcome; load-more does the same.
                refreshLayout.finishRefresh(1000, true);
            }
        });
        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is bumped before the request, and lowered again if the request
                // fails; a requested page greater than 1 is appended.
                pageIndex++;
                yellowPageListRequest();
                refreshLayout.finishLoadMore(1000);
            }
        });
        //点击键盘的搜索按钮，实现搜索
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action triggers a query, matching the ime option set in
                // delayDisplay.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    onSearchClick();
                }
                // Returning false leaves the event unconsumed, so the editor's own handling of the
                // action still runs.
                return false;
            }
        });
    }

    /**
     * 搜索按钮的点击事件
     */
    private void onSearchClick() {
        // Only the exact empty string is rejected here; a keyword of spaces is sent as typed.
        searchKey = etSearch.getText().toString();
        if (searchKey == null || "".equals(searchKey)) {
            toastShow(YellowPageSearchActivity.this, "请输入要搜索的关键字", Toast.LENGTH_SHORT);
            return;
        }
        // A new keyword starts from page 1 so its results replace the previous search instead of
        // being appended.
        pageIndex = 1;
        yellowPageListRequest();
        // The box is cleared only after the request has read searchKey into the parameters, so
        // clearing it does not change the query just sent.
        etSearch.setText("");
        inputManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
    }

    /**
     * 黄页列表的联网请求
     */
    private void yellowPageListRequest() {
        mParams.clear();
        mParams.put("classCode", "TEL");
        mParams.put("classId", "");
        mParams.put("keyWord", searchKey);
        // Captured so the callbacks act on the page this request asked for, even if a refresh or
        // another load-more changes pageIndex meanwhile.
        final int requestPage = pageIndex;
        mParams.put("pageIndex", pageIndex + "");
        mParams.put("pageSize", "10");
        OkHttpUtils.post()
                .url("https://service.example:8089/app/telbook/getlist_telbook?")
                .params(mParams)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toastShow(YellowPageSearchActivity.this, "网络异常", Toast.LENGTH_SHORT);
                        // Undoes the load-more bump only if nothing has moved the page since.
                        // Example: pageIndex goes 2 to 3, page 3 fails, pageIndex is still 3 and
                        // drops to 2, so the next load-more asks for 3 again; if a refresh had set
                        // it to 1, it is left alone.
                        if (requestPage > 1 && pageIndex == requestPage) {
                            pageIndex--;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LinkmanBean linkmanBean = JSON.parseObject(response, LinkmanBean.class);
                        // Only response code "0" changes the list. Any other code, and network
                        // errors (shown as a toast), leave the list as it was.
                        if ("0".equals(linkmanBean.getResponseCode())) {
                            List<LinkmanBean.DataBean> beanList = linkmanBean.getData();
                            // Page 1 means a new search or a refresh, so old rows are dropped;
                            // example: page 1 with 10 rows leaves 10 rows, then page 2 with 4 rows
                            // gives 14.
                            if (requestPage == 1) {
                                list.clear();
                            }
                            list.addAll(beanList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * 黄页列表的加载适配器
     */
    class YellowPageAdapter extends RecyclerView.Adapter<YellowPageAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(YellowPageSearchActivity.this)
                    .inflate(R.layout.item_yellow_page, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // dataBean is final so the click listeners below keep the row's own entry even after
            // the holder is recycled and rebound.
            final LinkmanBean.DataBean dataBean = list.get(position);
            holder.name.setText(dataBean.getTelName());
            // phoneNumber wins when non-empty and telPhone is the fallback; the call button below
            // makes the same choice, so the shown number is the one dialed.
            if (!StringUtils.isEmpty(dataBean.getPhoneNumber())) {
                holder.phone.setText(dataBean.getPhoneNumber());
            } else {
                holder.phone.setText(dataBean.getTelPhone());
            }
            holder.address.setText(dataBean.getAddress());
            // Listeners are set again on every bind, replacing those of the entry this recycled
            // holder showed before.
            holder.callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!StringUtils.isEmpty(dataBean.getPhoneNumber())) {
                        checkIsOpenCall(dataBean.getPhoneNumber());
                    } else {
                        checkIsOpenCall(dataBean.getTelPhone());
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(YellowPageSearchActivity.this, YellowPageDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The entry is passed whole as a Serializable extra under "yellowPageData",
                    // which the detail screen must read with the same key.
                    bundle.putSerializable("yellowPageData", dataBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Follows the shared list directly, so the count is right only after
            // notifyDataSetChanged has been called for each change.
            return list.size();
        }

        /**
         * 创建布局中的子view对象
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * Views are looked up once per inflated row here, so binding only sets text and
             * listeners.
             */
            private final TextView name;
            private final TextView phone;
            private final TextView address;
            private final LinearLayout callButton;

            public ViewHolder(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.tv_yellow_page_name);
                phone = (TextView) itemView.findViewById(R.id.tv_yellow_page_phone);
                address = (TextView) itemView.findViewById(R.id.tv_yellow_page_address);
                callButton = (LinearLayout) itemView.findViewById(R.id.ll_call);
            }
        }
    }

    /**
     * 拨打电话
     */
    private void callPhone() {
        DialUtil dialUtil = new DialUtil(this);
        // An empty stored number skips the dial, so a row with neither number set does nothing
        // after the permission is granted.
        if (!StringUtils.isEmpty(phoneNumber)) {
            startActivity(dialUtil.getTel(phoneNumber));
        }
    }

    /**
     * 申请拨打电话的权限
     *
     * @param tel 要拨打的号码
     */
    private void checkIsOpenCall(String tel) {
        // Stored before the request because the grant arrives later through
        // onRequestPermissionsResult and the listener, which then calls callPhone.
        phoneNumber = tel;
        AndPermission.with(this)
                .requestCode(CODE_PHONE)
                .permission(Manifest.permission.CALL_PHONE)
                .send();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the system result to AndPermission, which calls listener.onSucceed or onFailed
        // with the request code.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults, listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any successful result reloads the user, whatever the request code, so a login that
        // returns RESULT_OK updates the session id checked by the menu button.
        super.onActivityResult(requestCode, resultCode, data);
        //登录成功返回时
        if (resultCode == RESULT_OK) {
            //重新读取用户对象
            user = UserKeeper.readUser(this);
        }
    }

}
