package org.dorretro.ym.module.union.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.common.adapter.SimpleFragmentAdapter;
import org.dorretro.ym.common.widget.longimage.LocalMedia;

/**
 * Looks at pictures: the "images" extra (a list of LocalMedia) one a page, opening at the
 * "position" extra, with "n/total" over them; a tap on a picture closes it.
 */
public class ImagesPreviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_preview);
        final List<LocalMedia> images = (List<LocalMedia>) getIntent().getSerializableExtra("images");
        final TextView title = (TextView) findViewById(R.id.tv_preview_title);
        ViewPager pager = (ViewPager) findViewById(R.id.preview_pager);
        pager.setAdapter(new SimpleFragmentAdapter(images, this, this::finish));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                title.setText((position + 1) + "/" + images.size());
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        title.setText((position + 1) + "/" + images.size());
        pager.setCurrentItem(position);
    }
}
