/*
 * Lists file items to upload, each row showing the item's name and a status label. The label reads
 * "上传完成" once the item has imgs and "点击上传" otherwise, so after the caller stores an upload result
 * into the bean and refreshes, the row shows it done. Tapping the label reports the row position
 * to the ItemClickListener, and the list is held by reference for getItemCount.
 */
package org.dorretro.ym.module.union.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.bean.FileResponseBean;
import org.dorretro.ym.module.interfaces.ItemClickListener;
import org.dorretro.ym.module.union.util.MyCommonUtil;

public class RescueHelpAdaper extends RecyclerView.Adapter<RescueHelpAdaper.ViewHolder> {
    private Activity mActivity;
    private List<FileResponseBean.DataBean> mDataBeans;
    private ItemClickListener mItemClickListener;

    public RescueHelpAdaper(Activity activity, List<FileResponseBean.DataBean> dataBeans, ItemClickListener itemClickListener) {
        mActivity = activity;
        mDataBeans = dataBeans;
        mItemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_life_help, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FileResponseBean.DataBean dataBean = mDataBeans.get(position);
        holder.tv_name_item_view.setText(dataBean.getName());
        // The label depends only on getImgs as judged by MyCommonUtil.isEmpty, not on the item's
        // path or ids.
        if (MyCommonUtil.isEmpty(dataBean.getImgs())) {
            holder.tv_name_st_view.setText("点击上传");
        } else {
            holder.tv_name_st_view.setText("上传完成");
        }
        // Only the status label is clickable, not the whole row; the listener gets the position
        // captured at bind time.
        holder.tv_name_st_view.setOnClickListener(v -> {
            mItemClickListener.onItemClick(position);
        });
    }

    @Override
    public int getItemCount() {
        return mDataBeans.size();
    }

    /**
     * Holds the status label and the name label, looked up once per created view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_name_st_view;
        private TextView tv_name_item_view;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name_st_view = (TextView) itemView.findViewById(R.id.tv_name_st_view);
            tv_name_item_view = (TextView) itemView.findViewById(R.id.tv_name_item_view);
        }
    }
}
