/*
 * Searches on-demand videos by the keyword passed in the "searchKey" extra and shows the results
 * in a paged pull-to-refresh list. Pull-down refresh resets the page to 1, and load-more advances
 * it, each after a one-second delay. Both, like the initial load and the empty-layout retry, go
 * through videoListResponse, which posts the user's sid, the keyword and the page index. Page 1
 * replaces the list and later pages append to it. A failed request rolls the page counter back.
 * Tapping a row opens the comment screen with that video.
 */
package org.dorretro.ym.module.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hzgames.ui.BindView;
import cn.hzgames.utils.SystemTool;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.common.ui.listview.XListView;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.widget.EmptyLayout;
import org.dorretro.ym.module.news.entitiy.OnDemandVideo;
import org.dorretro.ym.module.news.entitiy.OnDemandVideoItemEntity;
import org.dorretro.ym.module.personal.entry.User;

public class VideoOnDemandCloseListActivity extends BaseActivity {

    @BindView(id = R.id.listview)
    private XListView xListView;

    @BindView(id = R.id.empty, click = true)
    private EmptyLayout emptyLayout;

    private User user;

    private HashMap<String, String> mParam;
    private VideoCloseListAdapter adapter;
    private List<OnDemandVideo> videoList;
    private Handler handler;
    /**
     * One-based index of the page last requested; advanced before a load-more request and rolled
     * back if that request fails.
     */
    private int page = 1;
    private String searchKey;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_on_demand_close_list);
    }

	@Override
	public void initData() {
		super.initData();
		searchKey = getIntent().getStringExtra("searchKey");
        user = UserKeeper.readUser(this);
        mParam = new HashMap<>();
        videoList = new ArrayList<>();
        handler = new Handler();
	}

    @Override
    public void initWidget() {
        super.initWidget();
        showBack();
        setTitlebarText("点播");

        adapter = new VideoCloseListAdapter();
        xListView.setAdapter(adapter);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        videoListResponse();
                    }
                }, 1000);

            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Raised before the request so the request asks for the next page; onError
                        // undoes this if it fails.
                        page++;
                        videoListResponse();
                    }
                }, 1000);
            }
        });

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(VideoOnDemandCloseListActivity.this, VideoOnDemandCommentActivity.class);
                Bundle bundle = new Bundle();
                // List positions run one ahead of videoList indexes, so position 1 maps to
                // videoList.get(0).
                bundle.putSerializable("itemVideo", (Serializable) videoList.get(position - 1));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        videoListResponse();
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.empty:
                // Tapping the empty/error layout retries the page currently held in page.
                videoListResponse();
                break;
        }
    }

    private void videoListResponse() {
        mParam.clear();
        mParam.put("sid", user.sid);
        mParam.put("searchKeyword", searchKey);
        mParam.put("pageIndex", "" + page);

        String url = "https://video-api.example:8089/app-service/video/searchVideoChannelList";
        // Snapshot of the page this request is for, so callbacks from an outdated request can be
        // recognized.
        final int requestPage = page;
        OkHttpUtils.post().url(url).params(mParam).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Example: load-more raises page to 3 and that request fails, so page drops back
                // to 2 and the next load-more asks for 3 again; a failed page 1 is left at 1, and
                // a failure arriving after page has moved on changes nothing.
                if (requestPage == page && page > 1) {
                    page--;
                }
                if (videoList.isEmpty()) {
                    // The error state is shown only when there is nothing loaded to fall back on.
                    emptyLayout.setErrorType(3);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // Drops a reply that no longer matches page. Example: a page 3 reply that arrives
                // after a refresh has reset page to 1 is ignored.
                if (requestPage != page) {
                    return;
                }
                OnDemandVideoItemEntity demandEntity = JSON.parseObject(response, OnDemandVideoItemEntity.class);

                if ("0".equals(demandEntity.getResponseCode())) {
                    List<OnDemandVideo> videoLists = demandEntity.getData();
                    // Page 1 replaces the list (initial load, refresh or retry), and higher pages
                    // append.
                    if (requestPage == 1) {
                        videoList.clear();
                    }
                    videoList.addAll(videoLists);
                    adapter.notifyDataSetChanged();
                    emptyLayout.setVisibility(View.GONE);
                    xListView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Clears both pull indicators however the request ended, so a failed load does not
                // leave a spinner running.
                xListView.stopRefresh();
                xListView.stopLoadMore();
                xListView.setRefreshTime(SystemTool.getDateforHHmm());
            }
        });
    }

    class VideoCloseListAdapter extends BaseAdapter {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Inflates a row only when no recycled view is offered, and caches its child views in
            // the tag so recycled rows skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(VideoOnDemandCloseListActivity.this, R.layout.item_on_demand_closely, null);
                holder.title = (TextView) convertView.findViewById(R.id.tv_video_title);
                holder.time = (TextView) convertView.findViewById(R.id.tv_video_time);
                holder.likeNum = (TextView) convertView.findViewById(R.id.line_txt_praise);
                holder.commentNum = (TextView) convertView.findViewById(R.id.line_txt_comment);
                holder.iv_video_pic = (ImageView) convertView.findViewById(R.id.iv_video_pic);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            OnDemandVideo onDemandVideo = videoList.get(position);

            holder.title.setText(onDemandVideo.getTitle());
            holder.time.setText(onDemandVideo.getVideoTime());
            // Concatenation passes a String, so a numeric count is never taken by setText as a
            // resource id.
            holder.likeNum.setText(onDemandVideo.getLikeNum() + "");
            holder.commentNum.setText(onDemandVideo.getCommentNum() + "");

            Glide.with(VideoOnDemandCloseListActivity.this).load(onDemandVideo.getIcon()).into(holder.iv_video_pic);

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
            return position;
        }

        class ViewHolder {
            private TextView title, time, likeNum, commentNum;
            private ImageView iv_video_pic;
        }
    }
}
