/*
 * Shows one screen with two tabs, live channels and picture-text live items, and fills a single
 * XListView from whichever tab is active. The isVideoRequest flag picks the request, the adapter
 * and the activity an item click opens. Each request posts to its own endpoint. Its callback
 * checks the flag when the reply arrives, so a reply for the tab the user has left is dropped. A
 * successful reply clears both lists, fills the matching one and sets a fresh adapter.
 * Pull-to-refresh, load-more, tab clicks and taps on the error layout all start a full reload of
 * the current tab.
 */
package org.dorretro.ym.module.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hzgames.utils.StringUtils;
import cn.hzgames.utils.SystemTool;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.common.ui.listview.XListView;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.widget.EmptyLayout;
import org.dorretro.ym.module.main.entity.LiveChannel;
import org.dorretro.ym.module.main.entity.LiveChannelResponse;
import org.dorretro.ym.module.main.entity.LiveImageText;
import org.dorretro.ym.module.personal.entry.Result;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.ToastUtil;

public class VideoPicturesLiveActivity extends Activity
        implements View.OnClickListener {

    private ImageView back;
    private XListView listView;
    private TextView title_video;
    private TextView title_pic;
    private EmptyLayout emptyLayout;

    private User user;
    /**
     * True means the channel tab is active. It starts true, so the first load and the first
     * adapter are for channels. The refresh runnables, the item click handler and both response
     * callbacks read it at the moment they run.
     */
    private boolean isVideoRequest = true;
    /**
     * Shared by both request methods. Each method clears it first, so a sid from an earlier call
     * never lingers when the user now has none.
     */
    private Map<String, String> mParam;
    /**
     * Read directly by PicTextAdapter, which keeps no copy. It is cleared and refilled in place on
     * each picture-text reply.
     */
    private List<LiveImageText> picTextList;
    /**
     * Handed by reference to every ListAdapter, so refilling it in place changes what the current
     * adapter shows.
     */
    private List<LiveChannel> channelList;
    private Handler handler;
    /**
     * Replaced on every channel reply. The one created in initData only shows the still-empty
     * channelList until the first reply arrives.
     */
    private ListAdapter adapter ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_pic_live);
        initView();
        initData();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.title_back);
        title_video = (TextView) findViewById(R.id.tv_title_video);
        title_pic = (TextView) findViewById(R.id.tv_title_pic);
        listView = (XListView) findViewById(R.id.list_view);
        emptyLayout = (EmptyLayout) findViewById(R.id.empty);
        initListener();
    }

    private void initListener() {
        back.setOnClickListener(this);
        title_video.setOnClickListener(this);
        title_pic.setOnClickListener(this);
        emptyLayout.setOnClickListener(this);
    }

    private void initData() {
        user = UserKeeper.readUser(this);
        channelList = new ArrayList<LiveChannel>();
        mParam = new HashMap<String, String>();
        handler = new Handler();
        picTextList = new ArrayList<>();
        // Always true at this point, so the channel adapter is attached before any data arrives
        // and the list renders empty, not without an adapter.
        if (isVideoRequest) {
            adapter=new ListAdapter(this, channelList);
            listView.setAdapter(adapter);
        }
        // Load-more sends no page or offset; it repeats the same full request as refresh, so the
        // list is replaced, not extended.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // The 1000 ms delay runs on the main thread. If the user switches tabs within that
                // second, the runnable reloads the new tab.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isVideoRequest) {
                            getVideoLiveListRequest();
                        }else {
                            getPicLiveListRequest();
                        }
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isVideoRequest) {
                            getVideoLiveListRequest();
                        }else {
                            getPicLiveListRequest();
                        }
                    }
                }, 1000);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isVideoRequest) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // Positions are shifted by one before indexing, so a tap at list position 1
                    // reads element 0.
                    LiveChannel channel =
                            channelList.get(position - 1);
                    bundle.putSerializable("channel", channel);
                    // Type 1 opens the TV screen, 2 the radio screen and 3 the video screen. Any
                    // other type returns before an activity is started, so the tap does nothing.
                    switch (channel.type) {
                        case 1:
                            intent.setClass(VideoPicturesLiveActivity.this, LiveTVActivity.class);
                            break;
                        case 2:
                            intent.setClass(VideoPicturesLiveActivity.this, LiveRadioActivity.class);
                            break;
                        case 3:
                            intent.setClass(VideoPicturesLiveActivity.this, LiveVideoActivity.class);
                            break;
                        default:
                            return;
                    }
                    intent.putExtras(bundle);
                    // Started for a result with request code 1. The whole LiveChannel goes across
                    // as a Serializable under the key "channel".
                    startActivityForResult(intent, 1);
                }else {
                    Intent intent=new Intent(VideoPicturesLiveActivity.this,LivePicTextActivity.class);
                    // The picture-text screen receives only the id, name and logo URL of the
                    // tapped item, each under its own key and each read with the same one-off
                    // shift.
                    intent.putExtra("live_id",picTextList.get(position-1).id);
                    intent.putExtra("live_title",picTextList.get(position-1).imagetextName);
                    intent.putExtra("live_url",picTextList.get(position-1).imagetextLogoUrl);
                    startActivity(intent);
                }
            }
        });
        // The first load is always the channel tab, to match the initial flag and the adapter set
        // above.
        getVideoLiveListRequest();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The empty layout appears after a failed request, so a tap on it retries whichever
            // tab is current.
            case R.id.empty:
                if (isVideoRequest) {
                    getVideoLiveListRequest();
                }else {
                    getPicLiveListRequest();
                }
                break;
            case R.id.title_back:
                finish();
                break;
            case R.id.tv_title_pic:
                // The selected tab gets its border background and white text, while the other gets
                // its line background and black text.
                title_pic.setBackgroundResource(R.drawable.bg_live_pic_border);
                title_pic.setTextColor(getResources().getColor(R.color.white));
                title_video.setBackgroundResource(R.drawable.bg_live_video_line);
                title_video.setTextColor(getResources().getColor(R.color.black));
                // The flag is set before the request so that this reply passes its guard, while a
                // channel reply still in flight is then discarded.
                isVideoRequest = false;
                getPicLiveListRequest();
                break;
            case R.id.tv_title_video:
                title_video.setBackgroundResource(R.drawable.bg_live_video_border);
                title_video.setTextColor(getResources().getColor(R.color.white));
                title_pic.setBackgroundResource(R.drawable.bg_live_pic_line);
                title_pic.setTextColor(getResources().getColor(R.color.black));
                isVideoRequest = true;
                getVideoLiveListRequest();
                break;
            default:break;
        }
    }

    private void getPicLiveListRequest() {
        mParam.clear();
        String url = "https://appserver.example:8089/fushionbaby-app/liveImagetext/imageTextList";
        // sid is sent only when it is non-empty; otherwise the request carries no parameters.
        if (!StringUtils.isEmpty(user.sid)) {
            mParam.put("sid", user.sid);
        }
        OkHttpUtils.post().url(url).params(mParam).build().execute(new StringCallback() {
            @Override
            public void onResponse(String s, int i) {
                // Drops the reply if the user has switched back to channels since the request went
                // out.
                if (isVideoRequest) {
                    return;
                }
                // Both lists are cleared, so the channel list cannot keep stale rows behind the
                // picture-text adapter.
                picTextList.clear();
                if (channelList.size() > 0) {
                    channelList.clear();
                }
                // responseCode "0" means success. data holds a JSON array string that is parsed
                // into LiveImageText items.
                Result result = JSON.parseObject(s, Result.class);
                if ("0".equals(result.responseCode)) {
                   List<LiveImageText> liveImageTexts =
                           JSONArray.parseArray(result.data, LiveImageText.class);
                    picTextList.addAll(liveImageTexts);
                    // A new adapter is set on every success. It reads picTextList directly, so the
                    // rows just added show at once.
                    PicTextAdapter picTextAdapter=new PicTextAdapter();
                    listView.setAdapter(picTextAdapter);
                    picTextAdapter.notifyDataSetChanged();
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    // On a non-zero code the list has already been cleared, so this adapter shows
                    // no rows. Unlike the channel tab, no message is shown.
                    listView.setAdapter(new PicTextAdapter());
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setRefreshTime(SystemTool.getDateforHHmm());
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                // Shows the retry layout with error type 3. A tap on it goes through onClick and
                // repeats the current tab's request.
                emptyLayout.setVisibility(View.VISIBLE);
                emptyLayout.setErrorType(3);
            }
        });
    }

    private void getVideoLiveListRequest() {
        mParam.clear();
        String url = "https://appserver.example:8089/fushionbaby-app/live/channelList";
        if (!StringUtils.isEmpty(user.sid)) {
            mParam.put("sid", user.sid);
        }
        OkHttpUtils.post().url(url).params(mParam)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String s, int i) {
                // Mirror of the picture-text guard: a channel reply that arrives after a switch to
                // picture-text is ignored.
                if (!isVideoRequest) {
                    return;
                }
                channelList.clear();
                if (picTextList.size() > 0) {
                    picTextList.clear();
                }
                // Parsed by Parser into a typed response whose data is already a LiveChannel list.
                // "0" again means success.
                LiveChannelResponse result =
                        Parser.getLiveChannelResponse(s);
                if (result.responseCode.equals("0")) {
                    List<LiveChannel> channels = result.data;
                    channelList.addAll(channels);
                    // The new adapter wraps the same channelList instance, so the field and the
                    // list view stay in step.
                    adapter = new ListAdapter(VideoPicturesLiveActivity.this, channelList);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    // On failure the channel list is already cleared, so an empty adapter is set
                    // and the server's msg is shown as a toast.
                    adapter = new ListAdapter(VideoPicturesLiveActivity.this, channelList);
                    listView.setAdapter(adapter);
                    ToastUtil.MyToast(VideoPicturesLiveActivity.this, result.msg);
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setRefreshTime(SystemTool.getDateforHHmm());
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyLayout.setErrorType(3);
            }
        });
    }

    /**
     * Binds LiveChannel rows and holds the list it was given by reference. It caches row views in
     * a ViewHolder stored in each row's tag.
     */
    class ListAdapter extends BaseAdapter {
        private List<LiveChannel> list;
        private Context context;

        public ListAdapter(Context context, List<LiveChannel> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A row is inflated only when the list has none to recycle. Recycled rows reuse the
            // tagged holder and skip the findViewById calls.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_livelist, null);
                viewHolder.img = (ImageView) convertView.findViewById(R.id.item_icon_live);
                viewHolder.name = (TextView) convertView.findViewById(R.id.item_title);
                viewHolder.programTime=(TextView)convertView.findViewById(R.id.item_time);
                viewHolder.programName=(TextView)convertView.findViewById(R.id.item_programme);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            LiveChannel item = list.get(position);
            viewHolder.name.setText(item.channelName);
            // Both program views are hidden only when name and time are both empty. If just one is
            // empty, both stay visible and the empty one shows a blank.
            if (item.programName.equals("")&&item.programTime.equals("")){
                viewHolder.programTime.setVisibility(View.GONE);
                viewHolder.programName.setVisibility(View.GONE);
            }else {
                viewHolder.programTime.setVisibility(View.VISIBLE);
                viewHolder.programName.setVisibility(View.VISIBLE);
                viewHolder.programTime.setText(item.programTime);
                viewHolder.programName.setText(item.programName);
            }
            // The logo loads asynchronously into the recycled ImageView. The placeholder covers
            // the gap, so a recycled row does not keep showing the previous logo.
            Glide.with(VideoPicturesLiveActivity.this)
                    .load(item.channelLogoUrl)
                    .placeholder(R.mipmap.button_default)
                    .fitCenter()
                    .into(viewHolder.img);
            return convertView;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; no stable id from the data is used.
            return position;
        }

        class ViewHolder {
            public TextView name;
            public TextView programTime;
            public TextView programName;
            public ImageView img;
        }
    }

    /**
     * Has no list of its own. Every method reads the activity's picTextList, so clearing or
     * refilling it changes this adapter's rows directly.
     */
    class PicTextAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return picTextList.size();
        }

        @Override
        public Object getItem(int position) {
            return picTextList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = View.inflate(VideoPicturesLiveActivity.this, R.layout.item_pic_text, null);
                holder.iv_pic = (ImageView) convertView.findViewById(R.id.item_live_icon);
                holder.tv_title = (TextView) convertView.findViewById(R.id.item_live_title);
                holder.tv_time = (TextView) convertView.findViewById(R.id.item_live_time);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            LiveImageText liveImageText = picTextList.get(position);
            Glide.with(VideoPicturesLiveActivity.this)
                    .load(liveImageText.imagetextLogoUrl)
                    .placeholder(R.mipmap.news_default)
                    .fitCenter()
                    .into(holder.iv_pic);
            holder.tv_title.setText(liveImageText.imagetextName);
            // The beginTime string is turned into a time by TimeUtil.getTimeFromString and then
            // formatted by TimeUtil.getMdHm for the row's time label.
            holder.tv_time.setText(TimeUtil.getMdHm(TimeUtil.getTimeFromString(liveImageText.beginTime)));
            return convertView;
        }

        class Holder {
            ImageView iv_pic;
            TextView tv_title;
            TextView tv_time;
        }
    }
}
