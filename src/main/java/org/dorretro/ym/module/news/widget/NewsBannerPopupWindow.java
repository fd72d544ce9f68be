/*
 * Shows a full-screen black popup that pages through picture urls with a ViewPager, starting at a
 * chosen index, and dims the host activity's window while shown. The constructor inflates the
 * layout, sizes the window and passes the urls to setViewPager. setViewPager stores them in the
 * urls field and installs a fresh ImagePagerAdapter over them. Each page loads its picture with
 * Glide and dismisses the popup when tapped. Nothing appears until show is called.
 */
package org.dorretro.ym.module.news.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;

import org.dorretro.ym.R;

/**
 * 查看大图: a full-screen popup paging through the given picture urls, opened at one of them; a
 * tap on a picture closes it.
 */
public class NewsBannerPopupWindow extends PopupWindow {
    private Activity activity;
    private ViewPager viewPager;
    private String[] urls;

    public NewsBannerPopupWindow(Activity activity, String[] urls, int index) {
        this.activity = activity;
        View view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popwin_banner, null);
        setContentView(view);
        viewPager = (ViewPager) view.findViewById(R.id.banner_pager);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        setOutsideTouchable(true);
        // Together with setOutsideTouchable and the background drawable, this lets the popup take
        // input and lets a touch outside it dismiss it.
        setFocusable(true);
        setViewPager(urls, index);
    }

    /**
     * Shows these pictures from now on, starting at index.
     */
    public void setViewPager(String[] urls, int index) {
        this.urls = urls;
        // A new adapter is needed because getCount reads the urls field. index should lie in
        // 0..urls.length-1, so 3 urls take 0, 1 or 2, and ViewPager clamps any other value into
        // that range.
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.setCurrentItem(index);
    }

    public void show(View parent) {
        showAtLocation(parent, Gravity.CENTER, 0, 0);
        // Lowers the whole activity window's alpha to 0.7 once the popup is up.
        backgroundAlpha(0.7F);
    }

    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key is the ImageView that instantiateItem returns, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(activity).load(urls[position]).placeholder(R.drawable.error_img).into(imageView);
            // A tap on any page closes the whole popup, not just that picture.
            imageView.setOnClickListener(v -> dismiss());
            container.addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same ImageView that instantiateItem added and returned as the key.
            container.removeView((View) object);
        }
    }
}
