/*
 * Shows a pull-to-refresh list of live channels fetched by a POST request, and opens a detail
 * screen chosen by each channel's type when a row is tapped. initData creates the shared list,
 * parameter map and handler before initWidget binds the adapter to that same list and sends the
 * first request, so the adapter sees every later change to the list. A successful response
 * replaces the list contents and notifies the adapter, and a failed request shows the empty layout
 * in an error state. Tapping that layout, pulling to refresh and returning from a detail screen
 * each repeat the request.
 */
package org.dorretro.ym.module.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.hzgames.ui.BindView;
import cn.hzgames.ui.KJFragment;
import cn.hzgames.utils.StringUtils;
import cn.hzgames.utils.SystemTool;

import com.alibaba.fastjson.JSON;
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
import org.dorretro.ym.common.util.GlideRoundTransform;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.widget.EmptyLayout;
import org.dorretro.ym.module.main.activity.LivePicTextActivity;
import org.dorretro.ym.module.main.activity.LiveRadioActivity;
import org.dorretro.ym.module.main.activity.LiveTVActivity;
import org.dorretro.ym.module.main.activity.LiveVideoActivity;
import org.dorretro.ym.module.main.entity.LiveChannel;
import org.dorretro.ym.module.main.entity.LiveChannelBean;
import org.dorretro.ym.module.personal.entry.User;

public class LiveListFragment extends KJFragment {
    private Activity activity;
    @BindView(id = R.id.listview)
    private XListView listView;
    /**
     * The adapter holds this same object, and the response handler only clears it and adds to it
     * and never replaces it, so notifyDataSetChanged is enough to show new rows.
     */
    private List<LiveChannel> channelList;
    /**
     * Reused for every request and cleared first, so a sid from an earlier call cannot linger once
     * the stored user has none.
     */
    private Map<String, String> mParam;
    private Handler handler;
    private ListAdapter adapter;
    @BindView(id = R.id.empty, click = true)
    private EmptyLayout emptyLayout;

    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        activity = getActivity();
        return LayoutInflater.from(activity).inflate(R.layout.fragment_default, null);
    }

    @Override
    protected void initData() {
        super.initData();
        // These must exist before initWidget runs, because setUI hands channelList to the adapter
        // and the pull listener posts on handler.
        channelList = new ArrayList<LiveChannel>();
        mParam = new HashMap<String, String>();
        handler = new Handler();
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        setUI();
        getLiveListRequest(true);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // The empty layout is registered for clicks through BindView, and a tap on it retries
            // the full load.
            case R.id.empty:
                getLiveListRequest(true);
                break;
        }

    }

    private void setUI() {
        adapter = new ListAdapter(activity, channelList);
        listView.setAdapter(adapter);
        // Only pull-to-refresh is used, which is why onLoadMore below is left empty.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // The reload runs one second (1000 ms) after the pull, posted on the handler
                // rather than run at once.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getLiveListRequest(true);
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The position is shifted by one: position 1 reads channelList element 0, so
                // position 0 is treated as a row outside the data.
                LiveChannel channel = channelList.get(position - 1);
                bundle.putSerializable("channel", channel);
                // Type selects the screen: 1 TV, 2 radio, 3 video, 4 picture-text. For any other
                // type the method returns before starting anything, so the tap does nothing.
                switch (channel.type) {
                    case 1:
                        intent.setClass(activity, LiveTVActivity.class);
                        break;
                    case 2:
                        intent.setClass(activity, LiveRadioActivity.class);
                        break;
                    case 3:
                        intent.setClass(activity, LiveVideoActivity.class);
                        break;
                    case 4:
                        intent.setClass(activity, LivePicTextActivity.class);
                        break;
                    default:
                        return;
                }
                intent.putExtras(bundle);
                // onActivityResult matches request code 1 to reload the list when the opened
                // screen finishes.
                startActivityForResult(intent, 1);
            }
        });
    }

    // 请求直播列表数据
    private void getLiveListRequest(final boolean refresh) {
        // The sid parameter is sent only when the stored user has a non-empty sid. Otherwise the
        // POST carries no parameters.
        User user = UserKeeper.readUser(activity);
        mParam.clear();
        String url = "https://api.example:8089/fushionbaby-app/livenew/channelnewList";
        if (!StringUtils.isEmpty(user.sid)) mParam.put("sid", user.sid);
        OkHttpUtils.post().url(url).params(mParam).build().execute(new StringCallback() {

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Stopping both refresh and load-more here ends the pull indicator after either
                // the response or the error handler, and stamps the header with the current HH:mm.
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setRefreshTime(SystemTool.getDateforHHmm());
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Error type 3 is passed to the layout as given, and the layout stays shown until
                // a later successful response hides it.
                emptyLayout.setVisibility(View.VISIBLE);
                emptyLayout.setErrorType(3);
            }

            @Override
            public void onResponse(String s, int i) {
                // The list is cleared only once the response code is zero, so a non-zero code
                // keeps the rows already shown in step with the adapter.
                LiveChannelBean liveChannelBean = JSON.parseObject(s, LiveChannelBean.class);
                if (liveChannelBean.getResponseCode().equals("0")) {
                    channelList.clear();
                    // Play channels are added first and picture-text entries after them, so rows
                    // show the live channels followed by the picture-text items.
                    channelList.addAll(liveChannelBean.getData().getLivePlayChannelDtoList());
                    channelList.addAll(liveChannelBean.getData().getLiveImagetextDtoList());
                    adapter.notifyDataSetChanged();
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    // On a non-zero code only the server's message is shown, as a short toast.
                    toastShow(activity, liveChannelBean.getMsg(), Toast.LENGTH_SHORT);
                }

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request code 1 triggers a reload, whatever the resultCode.
        if (requestCode == 1) getLiveListRequest(true);
    }

    class ListAdapter extends BaseAdapter {
        private List<LiveChannel> list;
        private Context context;

        public ListAdapter(Context context, List<LiveChannel> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled. A new row inflates its layout and caches its four child views in
            // a ViewHolder tag, and a recycled row takes them back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_livelist, null);
                holder.img = (ImageView) convertView.findViewById(R.id.item_icon_live);
                holder.name = (TextView) convertView.findViewById(R.id.item_title);
                holder.programTime = (TextView) convertView.findViewById(R.id.item_time);
                holder.programName = (TextView) convertView.findViewById(R.id.item_programme);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            LiveChannel chennel = list.get(position);

            // Picture-text items (type 4) take their image and title from their own fields, while
            // every other type uses the channel image and name. Both paths load with the same
            // placeholder and the same round transform argument 3.
            if (chennel.type != 4) {
                Glide.with(activity).load(chennel.channelIntroduceImg).placeholder(R.mipmap.news_default).transform(new GlideRoundTransform(activity, 3)).into(holder.img);
                holder.name.setText(chennel.channelName);
            } else {
                Glide.with(activity).load(chennel.imagetextLogoUrl).placeholder(R.mipmap.news_default).transform(new GlideRoundTransform(activity, 3)).into(holder.img);
                holder.name.setText(chennel.imagetextName);
            }
            // The label line gets a fixed text per type. The time line shows the program name for
            // types 1 and 2, the running status for 3 and the begin time for 4. An unmatched type
            // sets neither text.
            switch (chennel.type) {
                case 1:
                    holder.programName.setText("电视直播");
                    holder.programTime.setText(String.format("%s", chennel.programName));
                    break;
                case 2:
                    holder.programName.setText("玉门广播");
                    holder.programTime.setText(String.format("%s", chennel.programName));
                    break;
                case 3:
                    holder.programName.setText("融媒直播");
                    holder.programTime.setText(chennel.runningStatus);
                    break;
                case 4:
                    holder.programName.setText("图文直播");
                    holder.programTime.setText(chennel.beginTime);
                    break;

            }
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
            // Row ids are just positions, so they change whenever the list is reloaded.
            return position;
        }

        class ViewHolder {
            public ImageView img;
            public TextView name;
            public TextView programName;
            public TextView programTime;
        }
    }

}
