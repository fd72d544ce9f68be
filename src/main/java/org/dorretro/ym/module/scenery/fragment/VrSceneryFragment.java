/*
 * Shows a paged grid of scenery entries with rounded thumbnails and opens a web screen for a
 * tapped cell. onCreateView inflates the layout, wires the grid and its adapter in initView, then
 * fetches page 1. Pull-to-refresh and load-more each schedule initData one second later with a
 * page number derived from the shared pageIndex. initData writes the response into vrList, which
 * MyAdapter reads directly, and then stops both grid indicators.
 */
package org.dorretro.ym.module.scenery.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hzgames.utils.SystemTool;

import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.common.ui.gridview.XGridView;
import org.dorretro.ym.common.util.GlideRoundTransform;
import org.dorretro.ym.module.main.activity.GoBackWebviewActivity;
import org.dorretro.ym.module.scenery.entity.PanoramicListEntity;
import org.dorretro.ym.module.shopmarket.common.base.model.RequestVo;
import org.dorretro.ym.module.shopmarket.common.http.DorretroApi;
import org.dorretro.ym.module.shopmarket.common.http.DataCallBack;

/**
 * VR风景fragment
 *
 */
public class VrSceneryFragment extends Fragment {
    private XGridView gridView;
    private int pageIndex = 1;
    /**
     * Shared by the fragment and MyAdapter; cleared only when page 1 returns, otherwise grown by
     * appending each later page.
     */
    private List<PanoramicListEntity> vrList = new ArrayList<PanoramicListEntity>();
    /**
     * Created in initView before the first fetch, since the fetch callback notifies it.
     */
    private MyAdapter myAdapter;
    /**
     * Queues the delayed fetches; a Handler made with no arguments binds to the looper of the
     * thread that constructs it.
     */
    private Handler mHandler = new Handler();

    /**
     * Returns a fragment carrying an empty arguments bundle that nothing here reads.
     */
    public static VrSceneryFragment newInstance() {
        Bundle args = new Bundle();
        VrSceneryFragment fragment = new VrSceneryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_vr_scenery, container, false);
        initView(inflate);
        initData(pageIndex);
        return inflate;
    }

    private void initView(View inflate) {
        gridView = (XGridView) inflate.findViewById(R.id.gridview);
        // Enables the footer that triggers onLoadMore.
        gridView.setPullLoadEnable(true);
        gridView.setXListViewListener(new XGridView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts paging, so the following load-more requests page 2.
                pageIndex = 1;
                mHandler.postDelayed( new Runnable() {

                    @Override
                    public void run() {
                        initData(1);
                    }
                }, 1000);

            }

            @Override
            public void onLoadMore() {
                // Incremented before the request and copied into a final local, so the runnable
                // fetches the page picked now: starting from 1, the first load-more asks for 2 and
                // the second for 3.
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
        myAdapter = new MyAdapter();
        gridView.setAdapter(myAdapter);
    }

    /**
     * Requests one page with a fixed type argument; requestedPage is final so the anonymous
     * callback can compare it against 1 after the call returns.
     */
    private void initData(final int requestedPage) {
        DorretroApi.getPanoramicListEntity("1", String.valueOf(requestedPage), new DataCallBack() {
            @Override
            protected void parseData(String data, RequestVo requestVo) {
                // Page 1 clears the list before its rows are added, so a refresh shows only fresh
                // data, while later pages append.
                if (requestedPage == 1) {
                    vrList.clear();
                }
                List<PanoramicListEntity> panoramicListEntities = JSONArray.parseArray(data, PanoramicListEntity.class);
                vrList.addAll(panoramicListEntities);
                myAdapter.notifyDataSetChanged();
                // Both indicators are stopped because this single callback completes refreshes and
                // load-mores alike.
                gridView.stopLoadMore();
                gridView.stopRefresh();
                gridView.setRefreshTime(SystemTool.getDateforHHmm());
            }
        });
    }

    /**
     * Grid adapter backed directly by vrList, so changes made in initData show after
     * notifyDataSetChanged.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return vrList.size();
        }

        @Override
        public Object getItem(int position) {
            return vrList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are the positions themselves, not entity identity.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;

            // On first use the cell is inflated and its image, title and click area are found once
            // and stored as the tag; a recycled cell reuses that tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.item_vr_grid, null);
                viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
                viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                viewHolder.itemView = convertView.findViewById(R.id.item_view);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final PanoramicListEntity panoramicListEntity = vrList.get(position);
            viewHolder.name.setText(panoramicListEntity.getTitle());
            // The picture is center-cropped and then passed through the rounding transform, with
            // the placeholder shown until loading finishes; Glide ties the request to the
            // activity.
            Glide.with(getActivity())
                    .load(panoramicListEntity.getPicturePath())
                    .placeholder(R.mipmap.news_default)
                    .centerCrop()
                    .transform(new GlideRoundTransform(getActivity(), 3))
                    .into(viewHolder.img);

            // The listener is set again on every binding and captures the entity for this
            // position, so a recycled cell opens its current entry rather than the one it last
            // showed.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentWeb = new Intent(getActivity(), GoBackWebviewActivity.class);
                    // The web screen receives the entry's url and title as extras.
                    intentWeb.putExtra("url", panoramicListEntity.getUrl());
                    intentWeb.putExtra("title", panoramicListEntity.getTitle());
                    startActivity(intentWeb);
                }
            });

            return convertView;
        }

        /**
         * Caches the cell's child views, including the area that takes clicks.
         */
        class ViewHolder {
            public ImageView img;
            public TextView name;
            public View itemView;
        }
    }


}
