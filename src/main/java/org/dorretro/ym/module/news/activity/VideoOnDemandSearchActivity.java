/*
 * Lets the user type a keyword, posts it with the stored user's sid and a page number to a search
 * endpoint, and shows the returned videos in a pull-to-refresh list. The listeners set up in
 * initWidget use the handler, parameter map and video list that initData creates. onSearchClick
 * stores the keyword in searchKey. Refresh and load-more reuse that keyword and change only
 * pageIndex, and every request goes through videoSearchListResponse. A successful response
 * replaces the list on page 1 and appends to it on later pages. Tapping a row opens
 * VideoOnDemandCommentActivity with the chosen video attached as a serializable extra.
 */
package org.dorretro.ym.module.news.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hzgames.ui.BindView;
import cn.hzgames.utils.StringUtils;
import cn.hzgames.utils.SystemTool;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.common.ui.listview.XListView;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.news.entitiy.OnDemandVideo;
import org.dorretro.ym.module.news.entitiy.OnDemandVideoItemEntity;
import org.dorretro.ym.module.personal.entry.User;

/**
 * on demand video search
 */
public class VideoOnDemandSearchActivity extends BaseActivity {


    /**
     * The views marked touch = true are the ones whose ids widgetClick switches on.
     */
    @BindView(id = R.id.titlebar_search_img_back, touch = true)
    private ImageView iv_back;

    @BindView(id = R.id.search_edit_data)
    private EditText edit_data;
    @BindView(id = R.id.search_txt_cancel, touch = true)
    private TextView tv_no;
    @BindView(id = R.id.search_txt_ok, touch = true)
    private TextView tv_ok;
    @BindView(id = R.id.search_clear, touch = true)
    private RelativeLayout ryt_clear;

    @BindView(id = R.id.lv_on_demand_search)
    private XListView xListView;

    /**
     * Reads videoList directly, so it shows whatever the response callback last put there.
     */
    private VideoSearchListAdapter adapter;

    /**
     * Set only by onSearchClick, so refresh and load-more repeat the last submitted keyword. It is
     * null until the first search.
     */
    private String searchKey;
    private InputMethodManager inputManager;
    /**
     * One-based page number sent with each request. At 1 the response replaces the list, and above
     * 1 it is appended.
     */
    private int pageIndex = 1;
    private Handler handler;
    /**
     * Reused for every request and cleared first, so no key from an earlier call is left over.
     */
    private HashMap<String, String> mParam;
    /**
     * Shared by the adapter, the row click handler and the response callback.
     */
    private List<OnDemandVideo> videoList;
    /**
     * Read once here. Its sid goes into every search request.
     */
    private User user;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_on_demand_search);
    }

    @Override
    public void initData() {
        user = UserKeeper.readUser(this);
        mParam = new HashMap<>();
        videoList = new ArrayList<>();
        handler = new Handler();
        initEdit();
    }

    /**
     * 初始化edit_search
     */
    private void initEdit() {
        edit_data.setFocusable(true);
        edit_data.setFocusableInTouchMode(true);
        // Focus is taken at once, but the keyboard only appears after the delay in delaydisplay.
        edit_data.requestFocus();
        delaydisplay();
    }

    private void delaydisplay() {
        // After 998 ms on the Timer's thread, this fetches the input manager, sets the search
        // action on the keyboard and shows it for edit_data. The timer then cancels itself, so it
        // runs once. inputManager stays null until then, which is why onSearchCancel and
        // onSearchClick check it before use.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                inputManager = (InputMethodManager) edit_data.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                //显示搜索图标
                edit_data.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                inputManager.showSoftInput(edit_data, 0);
                timer.cancel();
            }

        }, 998);
    }

    @Override
    public void initWidget() {
        super.initWidget();

        // Only onTextChanged acts. Empty text shows the cancel label and hides the OK label and
        // clear button. Any text does the opposite.
        edit_data.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringUtils.isEmpty(edit_data.getText().toString())) {
                    ryt_clear.setVisibility(View.GONE);

                    tv_ok.setVisibility(View.GONE);
                    tv_no.setVisibility(View.VISIBLE);
                } else {
                    //显示清空按钮
                    ryt_clear.setVisibility(View.VISIBLE);

                    tv_ok.setVisibility(View.VISIBLE);
                    tv_no.setVisibility(View.GONE);
                }
            }
        });
        edit_data.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key hides the keyboard and runs the same search as the OK
                // label. Returning false leaves the editor to continue its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(VideoOnDemandSearchActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    onSearchClick();
                }
                return false;
            }
        });

        adapter = new VideoSearchListAdapter();
        xListView.setAdapter(adapter);
        // Enables the footer load-more, which drives onLoadMore below.
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Both list callbacks wait 1000 ms on handler before they request.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh goes back to page 1, so its response replaces the list instead
                        // of appending.
                        pageIndex = 1;
                        videoSearchListResponse();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // pageIndex is raised before the request; a failed request or a non-zero
                        // code lowers it again.
                        pageIndex++;
                        videoSearchListResponse();
                    }
                }, 1000);
            }
        });
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(VideoOnDemandSearchActivity.this, VideoOnDemandCommentActivity.class);
                Bundle bundle = new Bundle();
                // The click position is one past the list index. Position 1 opens
                // videoList.get(0).
                bundle.putSerializable("itemVideo", (Serializable) videoList.get(position - 1));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {

            case R.id.search_clear:
                //清空搜索内容
                edit_data.getText().clear();
                tv_ok.setVisibility(View.GONE);
                tv_no.setVisibility(View.VISIBLE);
                break;
            // Back and cancel both end the activity through onSearchCancel.
            case R.id.titlebar_search_img_back:
                onSearchCancel();
                break;
            case R.id.search_txt_cancel:
                onSearchCancel();
                break;
            case R.id.search_txt_ok:
                onSearchClick();
                break;
        }
    }

    /**
     * 点击返回键执行
     */
    private void onSearchCancel() {
        finish();
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(edit_data.getWindowToken(), 0);
        }
    }

    /**
     * 点击搜索键执行
     */
    private void onSearchClick() {

        // Trimming makes a keyword of only spaces count as empty, so it gets the toast instead of
        // a request.
        searchKey = edit_data.getText().toString().trim();

        if (searchKey != null && !"".equals(searchKey)) {
            videoSearchListResponse();

            // Emptying the box does not change the request, which already copied searchKey into
            // mParam.
            edit_data.setText("");
            tv_ok.setVisibility(View.GONE);
            tv_no.setVisibility(View.VISIBLE);
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(edit_data.getWindowToken(), 0);
            }
        } else {
            // Shown when the trimmed keyword is empty. No request is made.
            toastShow(this, "请输入要搜索的关键字", Toast.LENGTH_SHORT);
        }
    }
    /**
     * Builds each row from item_on_demand_closely and caches its views in a ViewHolder kept in the
     * row's tag.
     */
    class VideoSearchListAdapter extends BaseAdapter {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A new row is inflated only when the list has none to recycle. Otherwise the cached
            // holder is reused.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(VideoOnDemandSearchActivity.this, R.layout.item_on_demand_closely,null);

                viewHolder.title = (TextView)convertView.findViewById(R.id.tv_video_title);
                viewHolder.time = (TextView)convertView.findViewById(R.id.tv_video_time);
                viewHolder.likeNum = (TextView)convertView.findViewById(R.id.line_txt_praise);
                viewHolder.commentNum = (TextView)convertView.findViewById(R.id.line_txt_comment);
                viewHolder.iv_video_pic = (ImageView)convertView.findViewById(R.id.iv_video_pic);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            OnDemandVideo onDemandVideo = videoList.get(position);
            viewHolder.title.setText(onDemandVideo.getTitle());
            viewHolder.time.setText(onDemandVideo.getVideoTime());
            // Appending "" turns each count into a string, so setText shows it as text.
            viewHolder.likeNum.setText(onDemandVideo.getLikeNum()+"");
            viewHolder.commentNum.setText(onDemandVideo.getCommentNum()+"");
            Glide.with(VideoOnDemandSearchActivity.this)
                    .load(onDemandVideo.getIcon())
                    .into(viewHolder.iv_video_pic);

            return convertView;
        }

        @Override
        public int getCount() {

            return videoList.size();
        }

        @Override
        public Object getItem(int position) {
            return videoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id.
            return position;
        }
        class ViewHolder{
            private TextView title;
            private TextView time;
            private TextView likeNum;
            private TextView commentNum;
            private ImageView iv_video_pic;
        }
    }

    /**
     * 获取后台搜索的结果集
     */
    private void videoSearchListResponse() {
        mParam.clear();
        mParam.put("sid", user.sid);
        mParam.put("searchKeyword", searchKey);
        // The page number travels as text, for example "2" for the second page.
        mParam.put("pageIndex", pageIndex + "");

        OkHttpUtils.post()
                .url("https://api-server.example:8089/fushionbaby-app/video/searchVideoChannelList")
                .params(mParam)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request lowers the page number again, so the next load-more
                        // asks for the same page. Page 1 stays at 1.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A response code of "0" marks success. Any other code adds nothing to the
                        // list.
                        OnDemandVideoItemEntity demandEntity = JSON.parseObject(response, OnDemandVideoItemEntity.class);
                        if ("0".equals(demandEntity.getResponseCode())) {
                            List<OnDemandVideo> videoLists = demandEntity.getData();
                            // Page 1 clears old results first. Later pages keep them and add the
                            // new ones at the end.
                            if (pageIndex == 1) {
                                videoList.clear();
                            }
                            videoList.addAll(videoLists);
                            adapter.notifyDataSetChanged();
                            xListView.setVisibility(View.VISIBLE);
                        } else if (pageIndex > 1) {
                            pageIndex--;
                        }

                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Runs after either outcome, so the refresh header and the load-more
                        // footer both stop spinning and the refresh time is set to the current
                        // time.
                        xListView.stopRefresh();
                        xListView.stopLoadMore();
                        xListView.setRefreshTime(SystemTool.getDateforHHmm());

                    }
                });

    }
}
