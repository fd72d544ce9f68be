/*
 * Fills an AutoScrollViewPager with banner images and adds a row of dot indicators that follow the
 * selected page. setBanner inflates one page per MainBanner, or a single default-image page when
 * the list is empty. It then sets the adapter and registers a page listener that highlights the
 * dot for the current position. Auto-scroll and its interval are taken from the first banner, and
 * initDots creates the dots last. ballList is shared by the listener and initDots and is filled
 * only after the listener is registered.
 */
package org.dorretro.ym.module.union.view;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import org.dorretro.greendao.MainBanner;
import org.dorretro.ym.R;
import org.dorretro.ym.common.ui.viewpager.AutoScrollViewPager;
import org.dorretro.ym.module.union.adapter.BannerPagerAdapter;

public class BannerViewUtil {

    private AutoScrollViewPager bannerViewPager;
    private Activity mActivity;
    private LinearLayout ballLine;

    public BannerViewUtil(Activity activity, LinearLayout ballLine, AutoScrollViewPager bannerViewPager) {
        mActivity = activity;
        this.ballLine = ballLine;
        this.bannerViewPager = bannerViewPager;
    }

    // 设置Banner
    public void setBanner(List<MainBanner> bannerList) {
        ArrayList<View> pagers = new ArrayList<View>();
        final ArrayList<ImageView> ballList = new ArrayList<ImageView>();
        int bannerSize = bannerList.size();
        // 没有数据时显示一张默认图
        int pageCount = bannerSize;
        // An empty list still yields one page showing the default image, so pageCount is never
        // zero.
        if (bannerSize == 0) {
            pageCount = bannerSize + 1;
        }

        for (int x = 0; x < pageCount; x++) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.header_food_main_banner,
                    (ViewGroup) mActivity.findViewById(android.R.id.content), false);
            ImageView imageView = (ImageView) view.findViewById(R.id.main_banner);
            if (bannerSize > 0) {
                // Reached only when bannerSize > 0, in which case pageCount equals bannerSize and
                // x indexes the list directly.
                final MainBanner mainBanner = bannerList.get(x);
                String picturePath = mainBanner.getPicturePath();
                // DiskCacheStrategy.RESULT caches the transformed image rather than the source, so
                // repeated displays skip the fitCenter work.
                Glide.with(mActivity).load(picturePath).fitCenter().
                        diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);

                imageView.setOnClickListener(v -> {
                });
            } else {
                imageView.setImageResource(R.mipmap.banner_default);
            }
            pagers.add(view);
        }

        final BannerPagerAdapter bannerAdapter = new BannerPagerAdapter(pagers);
        bannerViewPager.setAdapter(bannerAdapter);

        bannerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < pagers.size(); i++) {
                    ballList.get(i).setSelected(false);
                }
                // The modulo maps a pager position onto a dot index; with 3 pages, position 7
                // selects dot 1.
                ballList.get(position % pagers.size()).setSelected(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        if (bannerList.size() > 0) {
            // Only the first banner's settings are read; its isAuto must be non-null, and only the
            // exact value "y" starts auto-scrolling.
            if (bannerList.get(0).getIsAuto().equals("y")) {
                bannerViewPager.startAutoScroll();
            }

            // autoTime is in seconds and is converted to milliseconds, so 5 gives a 5000 ms
            // interval; 0 falls back to 3000 ms.
            if (bannerList.get(0).getAutoTime() != 0L) {
                bannerViewPager.setInterval(bannerList.get(0).getAutoTime() * 1000);
            } else {
                bannerViewPager.setInterval(3000);
            }

        }

        initDots(pagers, ballList);
    }

    private void initDots(ArrayList<View> pagers, ArrayList<ImageView> ballList) {
        // The dots are 20 by 20 pixels with a 5-pixel margin on each side; LayoutParams takes raw
        // pixels, so the visible size depends on screen density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
        params.setMargins(5, 5, 5, 5);
        // A single page gets no dots, so both the default-image case and a one-banner list show no
        // indicator.
        if (pagers.size() > 1) {
            for (int x = 0; x < pagers.size(); x++) {
                ImageView ball = new ImageView(mActivity);
                ball.setImageResource(R.drawable.union_ball_selector);
                ball.setLayoutParams(params);
                ball.setSelected(false);
                ballList.add(ball);
                ballLine.addView(ball);
            }
            try {
                // Highlights the dot for the pager's current item, so the indicator is correct
                // before any page-change event arrives.
                ballList.get(bannerViewPager.getCurrentItem() % pagers.size()).setSelected(true);
            } catch (ArithmeticException e) {
                e.printStackTrace();
            }
        }
    }
}
