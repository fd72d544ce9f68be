/*
 * Shows a list of cities, one row per CityBean.DataBean with its name, and reports taps back
 * through an ItemClickListener. The list is held by reference, so the caller changes it and
 * notifies the adapter itself; getItemCount reads its size each time.
 */
package org.dorretro.ym.module.union.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.module.interfaces.ItemClickListener;
import org.dorretro.ym.module.union.bean.CityBean;

public class CityDataAdapter extends RecyclerView.Adapter<CityDataAdapter.ViewHolder> {
    private Context mContext;
    private List<CityBean.DataBean> mDataBeans;
    private ItemClickListener mItemClickListener;

    public CityDataAdapter(Context context, List<CityBean.DataBean> dataBeans, ItemClickListener itemClickListener) {
        mContext = context;
        mDataBeans = dataBeans;
        mItemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_city_data, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        CityBean.DataBean dataBean = mDataBeans.get(position);
        holder.tv_city_view.setText(dataBean.getName());
        // Passes the position captured at bind time, not an id, so the listener must look the city
        // up in the same list the adapter reads.
        holder.itemUnionView.setOnClickListener(v -> mItemClickListener.onItemClick(position));
    }


    @Override
    public int getItemCount() {
        return mDataBeans.size();
    }


    /**
     * Holds the row's clickable container and its name label, looked up once per created view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_city_view;
        private LinearLayout itemUnionView;

        public ViewHolder(View view) {
            super(view);
            itemUnionView = (LinearLayout) view.findViewById(R.id.item_union_view);
            tv_city_view = (TextView) view.findViewById(R.id.tv_city_view);
        }
    }
}
