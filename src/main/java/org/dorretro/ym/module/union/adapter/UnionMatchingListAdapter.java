/*
 * Binds worker entries to rows from item_union_matching, turning raw fields into display text. It
 * shows the first photo from a comma list, a sex icon, an age from the birth date, a place path
 * with spaces, a height in cm and up to three interest tags. Interest codes become names through
 * the dictionary passed at construction: UnionCommon.getZdData picks group XQ from it, and the
 * names appear in a TagFlowLayout that gets a new TagAdapter on each bind. A tap on a row reports
 * its position to the ItemClickListener.
 */
package org.dorretro.ym.module.union.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.common.util.GlideRoundTransform;
import org.dorretro.ym.common.util.TimeUtils;
import org.dorretro.ym.module.interfaces.ItemClickListener;
import org.dorretro.ym.module.union.bean.DetailListBean;
import org.dorretro.ym.module.union.bean.IntentionWorkerBean;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.UnionCommon;

public class UnionMatchingListAdapter extends RecyclerView.Adapter<UnionMatchingListAdapter.ViewHolder> {
    private Context mContext;
    private List<IntentionWorkerBean.DataBean.ListBean> list;
    private ItemClickListener mItemClickListener;
    /**
     * This dictionary is only read in onBindViewHolder, where it turns numeric interest codes into
     * display names.
     */
    private DetailListBean detailListBean;

    public UnionMatchingListAdapter(Context context, List<IntentionWorkerBean.DataBean.ListBean> list, DetailListBean detailListBean, ItemClickListener itemClickListener) {
        mContext = context;
        this.list = list;
        this.detailListBean = detailListBean;
        mItemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_union_matching, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        IntentionWorkerBean.DataBean.ListBean worker = list.get(position);

        String zpUrl = worker.getZpUrl();
        if (!MyCommonUtil.isEmpty(zpUrl)) {
            // Only the first of the comma-separated URLs is loaded, e.g. "a.jpg,b.jpg" loads
            // a.jpg. When zpUrl is empty, no load is started for this bind.
            String[] s = zpUrl.split(",");
            Glide.with(mContext)
                    .load(s[0])
                    .placeholder(R.mipmap.union_img_sy_pic)
                    .transform(new GlideRoundTransform(mContext, 2))
                    .into(holder.ivUnionListPhoto);
        }
        holder.matchView1.setText(worker.getName());
        int sex = worker.getSex();
        // Any value other than 1 shows the girl icon, including 0.
        if (sex == 1) {
            holder.matchView2.setImageResource(R.mipmap.icon_volunteer_boy);
        } else {
            holder.matchView2.setImageResource(R.mipmap.icon_volunteer_girl);
        }
        String csrq = worker.getCsrq();
        if (!MyCommonUtil.isEmpty(csrq)) {
            // The birth date is parsed with TimeUtils.DEFAULT_MM_DD_FORMAT and turned into years
            // by TimeUtils.getAgeByBirth; the result gets the "岁" suffix.
            Date date = TimeUtils.string2Date(csrq, TimeUtils.DEFAULT_MM_DD_FORMAT);
            int age = TimeUtils.getAgeByBirth(date);
            holder.matchView3.setText(age + "岁");
        }

        String hkd = worker.getHkd();// 各级地名以 | 分隔
        if (!MyCommonUtil.isEmpty(hkd)) {
            // For example, "A|B|C" becomes "A B C". An empty value goes to setText unchanged.
            hkd = hkd.replace("|", " ");
        }
        holder.matchView4.setText(hkd);
        int sg = worker.getSg();
        // Height is written only when it is positive; 0 or less leaves the view's text untouched.
        if (sg > 0)
            holder.matchView6.setText(sg + "cm");

        List<String> mList = new ArrayList<>();
        String xq = worker.getXq();// 以逗号分隔的字典值
        if (!MyCommonUtil.isEmpty(xq)) {
            String[] s = xq.split(",");
            // Dictionary group XQ holds the interest codes matched against xq.
            List<DetailListBean.DataBean> ds = UnionCommon.getZdData(detailListBean, UnionCommon.XQ);
            DetailListBean.DataBean dataBean;
            for (int i = 0; i < ds.size(); i++) {
                dataBean = ds.get(i);
                int detailValue = dataBean.getDetailValue();
                // Only the first three codes are matched. For xq "2,5,7,9", the codes 2, 5 and 7
                // are compared and 9 is ignored. Names are added in dictionary order, not xq
                // order. One name is added for each matching code, so a code that appears twice in
                // xq adds its name twice.
                int m = s.length > 3 ? 3 : s.length;
                for (int j = 0; j < m; j++) {
                    String s1 = s[j];
                    // Integer.parseInt throws NumberFormatException for any of the first three
                    // entries that is not a plain integer, e.g. " 5" with a space.
                    if (detailValue == Integer.parseInt(s1)) {
                        mList.add(dataBean.getDetailName());
                    }

                }
            }
        }
        // A new TagAdapter on every bind makes the flow layout show exactly this row's mList,
        // which is empty when xq is empty.
        TagAdapter mTagAdapter = new TagAdapter(mList) {
            @Override
            public View getView(FlowLayout parent, int position, Object s) {
                // The tag is inflated against the flow layout with attachToRoot false, so its
                // layout params apply while TagFlowLayout adds the view itself.
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tag_zy2, holder.idBqFlowLayout, false);
                tv.setText(String.valueOf(s));
                return tv;
            }
        };
        holder.idBqFlowLayout.setAdapter(mTagAdapter);

        holder.itemUnionView.setOnClickListener(v -> mItemClickListener.onItemClick(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemUnionView;
        private TextView matchView1, matchView3, matchView4, matchView5, matchView6;
        private TagFlowLayout idBqFlowLayout;
        private ImageView matchView2;
        private ImageView ivUnionListPhoto;

        public ViewHolder(View view) {
            super(view);
            itemUnionView = view.findViewById(R.id.item_union_view);
            ivUnionListPhoto = view.findViewById(R.id.iv_union_list_photo);
            matchView1 = view.findViewById(R.id.match_view1);
            matchView2 = view.findViewById(R.id.match_view2);
            matchView3 = view.findViewById(R.id.match_view3);
            matchView4 = view.findViewById(R.id.match_view4);
            matchView5 = view.findViewById(R.id.match_view5);
            matchView6 = view.findViewById(R.id.match_view6);
            idBqFlowLayout = view.findViewById(R.id.id_bq_flow_layout);
        }
    }
}
