/*
 * Shows one channel's programme schedule for a chosen weekday. A seven-row day list picks the day,
 * and each pick posts channelId, typeId and a day number to the channel-detail endpoint. initData
 * reads the ids from the arguments. initWidget highlights today's row, sets channelNum and then
 * calls setUI before the first request, because the response callback notifies the programme
 * adapter. A successful response refills programmeList in place, records the playing programme's
 * id, switches between the list and the empty view, and scrolls near the playing row.
 * setProgrammeList and setProgrammeId let a caller push data or the playing id without a request.
 */
package org.dorretro.ym.module.main.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.hzgames.ui.BindView;
import cn.hzgames.ui.KJFragment;
import cn.hzgames.widget.AdapterHolder;
import cn.hzgames.widget.KJAdapter;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import org.dorretro.ym.R;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.module.main.entity.LiveProgramme;
import org.dorretro.ym.module.main.entity.LiveProgrammeResponse;

/**
 * 直播节目单列表
 */
public class LiveProgrammeListFragment extends KJFragment {
    private Activity activity;
    @BindView(id = R.id.listview)
    private ListView listView;
    /**
     * Created in setUI and bound to programmeList. setProgrammeList and setProgrammeId call it, so
     * they need initWidget to have run first.
     */
    private KJAdapter<LiveProgramme> adapter;
    /**
     * Created empty in initData and shared by reference with the adapter, so it is always changed
     * with clear/addAll and never reassigned.
     */
    private ArrayList<LiveProgramme> programmeList;
    @BindView(id = R.id.ll_no_data)
    private LinearLayout ll_no_data;
    @BindView(id = R.id.listview_days)
    private ListView lv_days;
    private WeekDaysAdapter weekAdapter;
    /**
     * Comes from the "channelId" argument and is sent as "channelId". getInt gives 0 when the key
     * is absent.
     */
    private int channelId;
    private int typeId;
    /**
     * Id of the programme drawn with the "正在播放" layout and scrolled to. It is set from the
     * response's currentProgramId or by setProgrammeId.
     */
    private int currentId;
    private boolean currentDay;
    private int position = 2;

    /**
     * Stores the channel and type ids that initData reads back. Both are boxed as Integer, and
     * getInt in initData reads them back as int.
     */
    public static LiveProgrammeListFragment newInstance(int channelId, int typeId) {

        LiveProgrammeListFragment fragment = new LiveProgrammeListFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("channelId", channelId);
        bundle.putSerializable("typeId", typeId);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Only this overload stores "programme", "id" and "today". initData always reads "channelId"
     * and "typeId", so a fragment built this way gets the default 0 from getInt for both.
     */
    public static LiveProgrammeListFragment newInstance(ArrayList<LiveProgramme> programmeList, int id, boolean currentDay) {

        LiveProgrammeListFragment fragment = new LiveProgrammeListFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("programme", programmeList);
        bundle.putSerializable("id", id);
        bundle.putSerializable("today", currentDay);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        activity = getActivity();
        return LayoutInflater.from(activity).inflate(R.layout.fragment_program, null);
    }

    @Override
    protected void initData() {
        super.initData();

        Bundle bundle = getArguments();
        programmeList = new ArrayList<>();
        if (bundle != null) {
            channelId = bundle.getInt("channelId");
            typeId = bundle.getInt("typeId");
        }

    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        weekAdapter = new WeekDaysAdapter();
        // Maps today's label to a 1-based channelNum and a 0-based highlighted row. For example,
        // "周三" gives channelNum 3 and row 2. A label outside the seven cases leaves channelNum at
        // 0 and the row at 0.
        switch (TimeUtil.getStringData()) {
            case "周一":
                channelNum = 1;
                weekAdapter.setIndex(0);
                break;
            case "周二":
                channelNum = 2;
                weekAdapter.setIndex(1);
                break;
            case "周三":
                channelNum = 3;
                weekAdapter.setIndex(2);
                break;
            case "周四":
                channelNum = 4;
                weekAdapter.setIndex(3);
                break;
            case "周五":
                channelNum = 5;
                weekAdapter.setIndex(4);
                break;
            case "周六":
                channelNum = 6;
                weekAdapter.setIndex(5);
                break;
            case "周日":
                channelNum = 7;
                weekAdapter.setIndex(6);
                break;
        }
        lv_days.setAdapter(weekAdapter);
        lv_days.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                weekAdapter.setIndex(position);
                weekAdapter.notifyDataSetChanged();
                // Row positions are 0-based but the day number is 1-based, so tapping row 4 ("周五")
                // requests channelNum 5.
                channelNum = position + 1;
                programListRequest();
            }
        });

        // setUI creates the adapter that the request callback notifies, so it comes before the
        // request.
        setUI();
        programListRequest();

    }

    private void setUI() {
        adapter = new KJAdapter<LiveProgramme>(listView, programmeList, R.layout.item_liveprogramme) {
            @Override
            public void convert(AdapterHolder helper, LiveProgramme item, boolean isScrolling) {
                // Each item layout holds two rows. The item whose id matches currentId shows line2
                // with the playing label, and every other item shows line1. Both branches set both
                // visibilities, so a recycled view does not keep the previous item's state.
                if (item.id == currentId) {
                    helper.getView(R.id.item_line1).setVisibility(View.GONE);
                    helper.getView(R.id.item_line2).setVisibility(View.VISIBLE);
                    helper.setText(R.id.item_time2, item.programTime);
                    helper.setText(R.id.item_title2, item.programName);
                    helper.setText(R.id.item_sign2, "正在播放");
                } else {
                    helper.getView(R.id.item_line1).setVisibility(View.VISIBLE);
                    helper.getView(R.id.item_line2).setVisibility(View.GONE);
                    helper.setText(R.id.item_time1, item.programTime);
                    helper.setText(R.id.item_title1, item.programName);
                }
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * Day number sent as "channelNum": 1 for "周一" through 7 for "周日", which is the weekDays index
     * plus one.
     */
    private int channelNum;

    class WeekDaysAdapter extends BaseAdapter {
        /**
         * Row drawn as selected. Both the today switch and row taps set it.
         */
        private int index = 0;

        public void setIndex(int position) {
            index = position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_week_day, null);
                holder.week = (TextView) convertView.findViewById(R.id.tv_food_send_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.week.setText(weekDays[position]);
            // The selected row gets the title colour and the background image; other rows get gray
            // text on white. Every call sets both colour and background, so recycled rows are
            // reset.
            if (index != position) {
                holder.week.setTextColor(activity.getResources().getColor(R.color.text_color_gray));
                holder.week.setBackgroundColor(Color.WHITE);
            } else {
                holder.week.setTextColor(activity.getResources().getColor(R.color.titlebar_txt_title_color));
                holder.week.setBackgroundResource(R.mipmap.icon_week_bg);
            }
            return convertView;
        }

        class ViewHolder {
            TextView week;
        }

        @Override
        public int getCount() {
            return weekDays.length;
        }

        @Override
        public Object getItem(int position) {
            return weekDays[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * The order of this array fixes the row positions, and both the today switch and "position +
     * 1" rely on it.
     */
    private String[] weekDays = { "周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    private void programListRequest() {
        // The fields are read at call time, so channelNum must already hold the wanted day when
        // this is called.
        OkGo.<String>post("https://live.example:8089/app/livenew/channelDetail")
                .params("channelId", channelId)
                .params("channelType", typeId)
                .params("channelNum",channelNum)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LiveProgrammeResponse programmeResponse = JSON.parseObject(response.body(), LiveProgrammeResponse.class);

                        // Only responseCode "0" is handled. Any other code leaves the list and
                        // both views as they were.
                        if ("0".equals(programmeResponse.responseCode)) {
                            // The Long id is narrowed to int to match the item ids compared in
                            // convert and scrollTo.
                            currentId = (int) programmeResponse.data.currentProgramId.longValue();
                            programmeList.clear();
                            programmeList.addAll(programmeResponse.data.liveProgramList);
                            // An empty day shows ll_no_data and hides the list.
                            if (programmeList.size() == 0) {
                                ll_no_data.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            } else {
                                ll_no_data.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);

                                // The adapter is notified of the new contents before scrollTo
                                // picks a row in them.
                                adapter.notifyDataSetChanged();

                                // 设置焦点滚动
                                scrollTo();

                            }

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                        // A failed request shows the empty view but leaves programmeList
                        // untouched.
                        ll_no_data.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Replaces the contents in place so the adapter keeps its reference. It neither toggles the
     * empty view nor scrolls.
     */
    public void setProgrammeList(ArrayList<LiveProgramme> programmes) {
        programmeList.clear();
        programmeList.addAll(programmes);
        adapter.notifyDataSetChanged();
    }

    /**
     * Updates the playing id, scrolls to it, and then redraws so the playing layout moves to the
     * new item.
     */
    public void setProgrammeId(int id, boolean day) {
        currentId = id;
        currentDay = day;
        // 设置焦点滚动
        scrollTo();

        adapter.notifyDataSetChanged();
    }

    /**
     * Selects two rows above the matching item so the playing programme appears third from the
     * top. For example, a match at index 5 selects row 3, while a match at index 0 or 1 is
     * selected as is. If several items match, the last match decides. With no match, the list does
     * not move.
     */
    public void scrollTo(){
        if (programmeList.size() > 0) {

            for (int i = 0; i < programmeList.size(); i++) {
                if (programmeList.get(i).id == currentId) {
                    listView.setSelection(i >= 2 ? i - 2 : i);
                }
            }

        }
    }

}
