/*
 * Lists the on-demand videos of one video type. Each row has its own inline player, a like count,
 * a comment count and a link to the comment screen. newInstance stores the type id and name.
 * initData reads them along with the saved user, and initWidget sets up the adapter with both pull
 * gestures turned off and marks the view as prepared. lazyLoad fetches only when the fragment is
 * both prepared and visible. getOnDemandList posts the type id and appends the parsed videos to
 * the list that the inner adapter reads. Tapping the empty layout runs the fetch again.
 */
package org.dorretro.ym.module.news.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.hzgames.ui.BindView;
import cn.hzgames.ui.LazyFragment;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.dou361.ijkplayer.listener.OnShowThumbnailListener;
import com.dou361.ijkplayer.widget.PlayerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.common.ui.listview.XListView;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.widget.EmptyLayout;
import org.dorretro.ym.module.news.activity.VideoOnDemandCommentActivity;
import org.dorretro.ym.module.news.entitiy.OnDemandVideo;
import org.dorretro.ym.module.news.entitiy.OnDemandVideoItemEntity;
import org.dorretro.ym.module.personal.entry.User;

/**
 * 点播列表界面
 */

public class OnDemandListFragment extends LazyFragment {

    @BindView(id = R.id.listview)
    private XListView xListView;
    @BindView(id = R.id.empty, click = true)
    private EmptyLayout emptyLayout;
    private Activity mActivity;
    private OnDemandListAdapter adapter;
    /**
     * Set in initWidget and cleared by lazyLoad after it fetches, so lazyLoad fetches at most once
     * for each time the view is prepared.
     */
    private boolean isPrepared;
    private List<OnDemandVideo> list;
    private User user;
    private HashMap<String, String> mParams;
    /**
     * Read from the "id" argument and sent as the videoType parameter.
     */
    private int classId;
    private String className;

    public static OnDemandListFragment newInstance(int id, String typeName) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putString("typeName", typeName);
        OnDemandListFragment fragment = new OnDemandListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        mActivity = getActivity();
        return View.inflate(mActivity, R.layout.fragment_on_demand_video_list, null);
    }

    @Override
    protected void lazyLoad() {
        // isVisible comes from LazyFragment. Both flags must be true, so whichever of initWidget
        // or the visibility callback runs second triggers the fetch.
        if (isPrepared && isVisible) {
            getOnDemandList();
            isPrepared = false;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        user = UserKeeper.readUser(mActivity);

        mParams = new HashMap<String, String>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The boxed Integer stored by newInstance is unboxed here.
            classId = (int) bundle.get("id");
            className = (String) bundle.get("typeName");
        }
    }

    @Override
    protected void initWidget(View v) {
        super.initWidget(v);
        list = new ArrayList<>();
        adapter = new OnDemandListAdapter();
        xListView.setAdapter(adapter);
        // Both pull gestures are off because the whole list comes from one request with no paging.
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(false);
        isPrepared = true;
        lazyLoad();
    }

    /**
     * No page parameters are sent. The videos that come back are appended to list, and nothing
     * clears the list beforehand.
     */
    private void getOnDemandList() {
        OkHttpUtils.post()
                .url("https://news-server.example:8089/fushionbaby-app/video/videoTypeList")
                .addParams("videoType", "" + classId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        emptyLayout.setErrorType(3);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The raw JSON is parsed with fastjson. Only responseCode "0" counts as
                        // success, and any other code shows error type 3.
                        OnDemandVideoItemEntity demandEntity = JSON.parseObject(response, OnDemandVideoItemEntity.class);
                        if ("0".equals(demandEntity.getResponseCode())) {
                            List<OnDemandVideo> videoList = demandEntity.getData();
                            list.addAll(videoList);
                            adapter.notifyDataSetChanged();
                            emptyLayout.setVisibility(View.GONE);
                            xListView.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setErrorType(3);
                        }
                    }
                });
    }

    /**
     * Only the stored argument changes. The classId field used in requests is copied from the
     * arguments in initData.
     */
    public void setClassId(int id) {
        getArguments().putInt("id", id);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.empty:
                getOnDemandList();
                break;
        }
    }

    /**
     * Reads the fragment's list directly, so count and items always match what getOnDemandList has
     * appended.
     */
    public class OnDemandListAdapter extends BaseAdapter {

        class ViewHolder {
            LinearLayout rootView;
            TextView title;
            ImageView imageView;
            ImageView video_play;

            ImageView line_img_praise;
            TextView line_txt_praise;
            TextView line_txt_comment;
            LinearLayout line_comment;
            PlayerView playerView;
        }

        private int lastPosition;

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the item id.
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            final ViewHolder holder;
            // On first inflation the holder's playerView is still null, so the release step below
            // is skipped.
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(mActivity, R.layout.item_on_demand, null);
                holder.imageView = (ImageView) view.findViewById(R.id.iv_on_demand);
                holder.video_play = (ImageView) view.findViewById(R.id.video_play);

                holder.line_img_praise = (ImageView) view.findViewById(R.id.line_img_praise);
                holder.rootView = (LinearLayout) view.findViewById(R.id.ll_demand_root_view);
                holder.line_txt_praise = (TextView) view.findViewById(R.id.line_txt_praise);
                holder.line_txt_comment = (TextView) view.findViewById(R.id.line_txt_comment);
                holder.line_comment = (LinearLayout) view.findViewById(R.id.line_comment);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final OnDemandVideo itemVideo = list.get(position);

            // A new PlayerView is built every time a row is bound, including recycled rows, and is
            // attached to that row's rootView; the player the row held before is released.
            if (holder.playerView != null) {
                holder.playerView.onDestroy();
            }
            final PlayerView playerView = new PlayerView(mActivity, holder.rootView);
            holder.playerView = playerView;
            playerView.hideCenterPlayer(true)
                    .hideMenu(true)
                    .hideHideTopBar(true)
                    .hideTitle(false)
                    .setTitle(itemVideo.getTitle())
                    .setPlaySource(itemVideo.getUrl())
                    .showThumbnail(new OnShowThumbnailListener() {
                        @Override
                        public void onShowThumbnail(ImageView ivThumbnail) {
                            // The thumbnail is loaded only when the icon is not the empty string.
                            if (!"".equals(itemVideo.getIcon())) {
                                Glide.with((Activity) mActivity).
                                        load(itemVideo.getIcon()).
                                        into(ivThumbnail);
                            }

                        }
                    });

            holder.video_play.setVisibility(View.VISIBLE);
            holder.video_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    playerView.startPlay();
                    // The play button is hidden after starting and made visible again when this
                    // view is bound to another video.
                    holder.video_play.setVisibility(View.GONE);
                }
            });

            // The numeric counts are turned into text by concatenating them with an empty string.
            holder.line_txt_praise.setText(itemVideo.getLikeNum() + "");
            holder.line_txt_comment.setText(itemVideo.getCommentNum() + "");


            // The listener is set again on every bind so that it captures this row's current video
            // rather than the one the recycled view showed before.
            holder.line_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mActivity, VideoOnDemandCommentActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole video is passed as a Serializable extra under "itemVideo" for the
                    // comment screen to read.
                    bundle.putSerializable("itemVideo", itemVideo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            return view;
        }


    }

}
