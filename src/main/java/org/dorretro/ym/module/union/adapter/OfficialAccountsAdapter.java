/*
 * Lists official accounts, each row showing an icon, the account name, its number prefixed "微信号:"
 * and its description prefixed "功能介绍:". Only the row's get button is clickable, and it reports the
 * row position to the ItemClickListener given by the caller. The list is held by reference, so its
 * current size decides getItemCount and the caller refreshes the adapter after changing it.
 */
package org.dorretro.ym.module.union.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.common.util.GlideRoundTransform;
import org.dorretro.ym.module.interfaces.ItemClickListener;
import org.dorretro.ym.module.union.bean.OfficialAccounts;

public class OfficialAccountsAdapter extends RecyclerView.Adapter<OfficialAccountsAdapter.ViewHolder> {
    private Activity mActivity;
    private List<OfficialAccounts.DataBean> list;
    private ItemClickListener mItemClickListener;

    public OfficialAccountsAdapter(Activity activity, List<OfficialAccounts.DataBean> list, ItemClickListener itemClickListener) {
        mActivity = activity;
        this.list = list;
        mItemClickListener = itemClickListener;
    }


    @Override
    public OfficialAccountsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OfficialAccountsAdapter.ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_official_account, parent, false));
    }

    @Override
    public void onBindViewHolder(OfficialAccountsAdapter.ViewHolder holder, int position) {
        OfficialAccounts.DataBean dataBean = list.get(position);
        // Loads the icon through Glide with a placeholder shown while loading and a
        // GlideRoundTransform built with 2, using the Activity as the load context.
        Glide.with(mActivity).load(dataBean.getIcon()).placeholder(R.mipmap.union_img_sy_pic).transform(new GlideRoundTransform(mActivity, 2)).into(holder.accountLogo);
        holder.tvName.setText("微信号:" + dataBean.getNumber());
        holder.tvAccountName.setText(dataBean.getName());
        holder.tvFunction.setText("功能介绍:" + dataBean.getDes());
        // The position is captured when the row binds, so the listener receives an index into the
        // same list the adapter reads.
        holder.accountGet.setOnClickListener(v -> mItemClickListener.onItemClick(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the five views of a row once per created view so binding only sets their content and
     * the click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvName;
        private final TextView tvFunction;
        private final TextView tvAccountName;
        private final TextView accountGet;
        private final ImageView accountLogo;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_wei_xin_name);
            tvFunction = (TextView) itemView.findViewById(R.id.tv_wei_xin_function);
            tvAccountName = (TextView) itemView.findViewById(R.id.tv_account_name);
            accountGet = (TextView) itemView.findViewById(R.id.tv_official_accounts_get);
            accountLogo = (ImageView) itemView.findViewById(R.id.iv_account_logo);
        }
    }
}
