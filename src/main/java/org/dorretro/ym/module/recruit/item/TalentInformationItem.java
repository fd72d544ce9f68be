/*
 * Renders one News entry as a list row for an AdapterItem-based adapter. bindViews caches the
 * row's icon, title and time views, setViews attaches a click handler, and handleData fills the
 * views for each item. The row keeps the last bound News so that the click handler can open it
 * through IntentUtils.
 */
package org.dorretro.ym.module.recruit.item;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import kale.adapter.item.AdapterItem;

import org.dorretro.greendao.News;
import org.dorretro.ym.R;
import org.dorretro.ym.common.util.GlideRoundTransform;
import org.dorretro.ym.common.util.IntentUtils;
import org.dorretro.ym.common.util.TimeUtil;

public class TalentInformationItem implements AdapterItem<News> {
    private ImageView mIcon;
    private TextView mTitleTxt;
    private TextView mTimeTxt;
    private View root;
    private Activity mActivity;
    private News newsListBean;

    public TalentInformationItem(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_talent_information;
    }

    @Override
    public void bindViews(View root) {
        this.root = root;
        mIcon = (ImageView) root.findViewById(R.id.icon);
        mTitleTxt = (TextView) root.findViewById(R.id.title);
        mTimeTxt = (TextView) root.findViewById(R.id.time);
    }

    @Override
    public void setViews() {
        // The listener is set once but reads newsListBean only when tapped, so after the row is
        // rebound it opens the News from the latest handleData call.
        root.setOnClickListener((v) -> {
            IntentUtils.showActivity(mActivity, newsListBean, 3,"");
        });
    }

    @Override
    public void handleData(News newsListBean, int position) {
        this.newsListBean = newsListBean;
        Glide.with(mIcon.getContext()).load(newsListBean.getIconUrls()).placeholder(R.mipmap.news_default).transform(new GlideRoundTransform(mIcon.getContext(),3)).into(mIcon);
        mTitleTxt.setText(newsListBean.getTitle());
        // The creation time is shown as a date formatted by TimeUtil.getYMD, not as the raw value.
        mTimeTxt.setText(TimeUtil.getYMD(newsListBean.getCreateTime()));
    }
}
