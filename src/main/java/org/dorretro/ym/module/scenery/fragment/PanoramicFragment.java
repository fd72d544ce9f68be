/*
 * Shows a paged list of panoramic entries and opens a video screen for a tapped row. onCreateView
 * inflates the layout, wires the list in initView and fetches page 1. Pull-to-refresh and
 * load-more each post a delayed initData call, which fetches one page and merges it into
 * panoramicList. The adapter reads panoramicList directly, so the response callback follows each
 * change to that list with notifyDataSetChanged.
 */
package org.dorretro.ym.module.scenery.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hzgames.utils.SystemTool;

import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.common.ui.listview.XListView;
import org.dorretro.ym.module.scenery.activity.PanoramicVideoActivityV2;
import org.dorretro.ym.module.scenery.entity.PanoramicListEntity;
import org.dorretro.ym.module.shopmarket.common.base.model.RequestVo;
import org.dorretro.ym.module.shopmarket.common.http.DorretroApi;
import org.dorretro.ym.module.shopmarket.common.http.DataCallBack;

/**
 * 全景视频列表fragment
 *
 */
public class PanoramicFragment extends Fragment {
    private XListView panoramicLv;
    private PanormicListAdapter panoramicListAdapter;
    /**
     * Backing data for both the adapter and the click handler; initData is the only writer,
     * replacing the contents on page 1 and appending on any later page.
     */
    private List<PanoramicListEntity> panoramicList = new ArrayList<>();
    /**
     * Page most recently requested: it starts at 1, refresh resets it to 1 and each load-more adds
     * one, so two load-mores after a refresh give 1, then 2, then 3.
     */
    private int pageIndex = 1;
    /**
     * Delays each fetch by one second; a Handler built with no arguments posts to the looper of
     * the thread that creates it.
     */
    private Handler mHandler = new Handler();
    /**
     * Builds the fragment with an empty arguments bundle; the fragment reads no arguments itself.
     */
    public static PanoramicFragment newInstance() {
        Bundle args = new Bundle();
        PanoramicFragment fragment = new PanoramicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_panoramic, container, false);
        // initView must attach the adapter before initData runs, because the response callback
        // calls notifyDataSetChanged on it.
        initView(inflate);
        initData(pageIndex);
        return inflate;
    }

    /**
     * Fetches one page with a fixed type argument and merges it in the callback; requestedPage is
     * final so the anonymous callback can still read it after the call returns.
     */
    private void initData(final int requestedPage) {
        DorretroApi.getPanoramicListEntity("2", String.valueOf(requestedPage), new DataCallBack() {
            @Override
            protected void parseData(String data, RequestVo requestVo) {
                // The response body is parsed as a JSON array of entities.
                List<PanoramicListEntity> panoramicListEntities = JSONArray.parseArray(data, PanoramicListEntity.class);
                // Only page 1 clears the list, so a refresh replaces the old rows while page 2 and
                // later pages are appended after them.
                if (requestedPage == 1) {
                    panoramicList.clear();
                }
                panoramicList.addAll(panoramicListEntities);
                panoramicListAdapter.notifyDataSetChanged();

                // One callback serves both refresh and load-more, so it stops both the footer and
                // the header indicators whichever one started the fetch.
                panoramicLv.stopLoadMore();
                panoramicLv.stopRefresh();
                panoramicLv.setRefreshTime(SystemTool.getDateforHHmm());
            }
        });
    }

    private void initView(View inflate) {
        panoramicLv = (XListView) inflate.findViewById(R.id.xlistview_panoramic);
        panoramicListAdapter = new PanormicListAdapter();
        panoramicLv.setAdapter(panoramicListAdapter);
        // Turns on the load-more footer; without it onLoadMore would not fire.
        panoramicLv.setPullLoadEnable(true);
        panoramicLv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Resetting the counter here makes the next load-more ask for page 2 rather than
                // continue from the old page.
                pageIndex = 1;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData(1);
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                // The counter advances before the fetch, and its value is copied into a final
                // local so the delayed runnable requests the page chosen now, for example 2 on the
                // first load-more, even if pageIndex changes during the delay.
                pageIndex += 1;
                final int page = pageIndex;
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        initData(page);
                    }
                }, 1000);
            }
        });
        panoramicLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), PanoramicVideoActivityV2.class);
                // The clicked position is shifted down by one before it indexes panoramicList, so
                // position 1 opens entry 0 and position 4 opens entry 3.
                intent.putExtra("url", panoramicList.get(position - 1).getUrl());
                intent.putExtra("title", panoramicList.get(position - 1).getTitle());
                startActivity(intent);
            }
        });
    }

    /**
     * Keeps no copy of its own and reads panoramicList on every call, so its count and rows follow
     * the fragment's list.
     */
    class PanormicListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return panoramicList.size();
        }

        @Override
        public Object getItem(int position) {
            return panoramicList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so it names a slot rather than an entity and changes
            // when the list is replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;

            // A new row is inflated and its image and title views are looked up once and kept in
            // the tag; recycled rows take them from the tag instead.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.item_panoramic_list, null);
                viewHolder.img = (ImageView) convertView.findViewById(R.id.panoramic_img);
                viewHolder.name = (TextView) convertView.findViewById(R.id.panoramic_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Each binding sets the title and image again, so a recycled row never keeps the
            // previous entry's content.
            PanoramicListEntity panoramicListEntity = panoramicList.get(position);
            viewHolder.name.setText(panoramicListEntity.getTitle());
            // Glide ties the load to the activity; the placeholder shows until the picture
            // arrives, and the image is center-cropped.
            Glide.with(getActivity())
                    .load(panoramicListEntity.getPicturePath())
                    .placeholder(R.mipmap.news_default)
                    .centerCrop()
                    .into(viewHolder.img);

            return convertView;
        }

        class ViewHolder {
            public ImageView img;
            public TextView name;
        }
    }
}
