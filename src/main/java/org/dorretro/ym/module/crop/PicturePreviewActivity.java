/*
 * Shows a swipeable pager over a list of LocalMedia items, with a title counter in the form
 * "n/total". Tapping edit sends the image on screen to an external crop activity through a
 * FileProvider URI. When the crop returns OK, that item's path is replaced with the crop output
 * path and the pager is refreshed. Tapping the OK area returns the list to the caller, flags
 * LocalImageHelper's result as OK and closes; back only finishes. The position field is shared by
 * the page listener, the edit handler and the result handler, so all three act on the page
 * currently shown.
 */
package org.dorretro.ym.module.crop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.common.adapter.SimpleFragmentAdapter;
import org.dorretro.ym.common.localalbum.LocalImageHelper;
import org.dorretro.ym.common.util.IntentUtils;
import org.dorretro.ym.common.util.PictureConfig;
import org.dorretro.ym.common.util.TUtils;
import org.dorretro.ym.common.widget.longimage.LocalMedia;
import org.dorretro.ym.common.widget.longimage.PreviewViewPager;

/**
 * description: 预览本地图片
 */
public class PicturePreviewActivity extends FragmentActivity implements View.OnClickListener, SimpleFragmentAdapter.OnCallBackActivity {

    private LinearLayout id_ll_ok;
    private TextView picture_id_edit;
    private TextView tv_title;
    private PreviewViewPager viewPager;
    /**
     * Index of the page on screen. It starts at 0 and only onPageSelected changes it, so the pager
     * always opens on the first image.
     */
    private int position;
    /**
     * Target of the crop output. It is set just before the crop is launched and read in
     * onActivityResult to rewrite the item's path.
     */
    private Uri outputUri;
    private List<LocalMedia> selectImages = new ArrayList<>();
    private SimpleFragmentAdapter adapter;
    private ImageView picture_left_back;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_preview_layout);
        viewPager = (PreviewViewPager) findViewById(R.id.preview_pager);
        tv_title = (TextView) findViewById(R.id.picture_title);
        picture_left_back = (ImageView) findViewById(R.id.picture_left_back);
        tv_title = (TextView) findViewById(R.id.picture_title);
        id_ll_ok = (LinearLayout) findViewById(R.id.id_ll_ok);
        picture_id_edit = (TextView) findViewById(R.id.picture_id_edit);
        // The caller must supply this extra as a serializable List of LocalMedia, because the
        // counter, the adapter and every handler read from it.
        selectImages = (List<LocalMedia>) getIntent().getSerializableExtra("previewSelectList");
        // Must run after the views and the list are assigned, since it fills the title and builds
        // the adapter from selectImages.
        initViewPageAdapterData();
        picture_left_back.setOnClickListener(this);
        picture_id_edit.setOnClickListener(this);
        id_ll_ok.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int pageIndex) {
                position = pageIndex;
                // The counter is 1-based: page index 2 of 5 images shows "3/5".
                tv_title.setText(position + 1 + "/" + selectImages.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_ll_ok:
                // The returned list carries any paths that earlier crops rewrote.
                setResult(RESULT_OK, TUtils.putIntentResult(selectImages));
                LocalImageHelper.getInstance().setResultOk(true);
                TUtils.closeActivity(this);
                break;
            case R.id.picture_id_edit:
                String path = selectImages.get(position).getPath();
                File file = new File(path);
                String fileProviderName = TUtils.getFileProviderName(this);
                // Wraps the file in a content URI from the app's FileProvider authority so the
                // external crop app can read it.
                Uri newPathUri = FileProvider.getUriForFile(PicturePreviewActivity.this, fileProviderName, file);
                outputUri = TUtils.getPathUri();
                // The crop starts only when this check passes. Otherwise nothing is launched and
                // the item keeps its path.
                boolean support = TUtils.isSupport(this, newPathUri, outputUri);
                if (support) {
                    Intent cropIntentWithOtherApp = IntentUtils.getCropIntentWithOtherApp(newPathUri, outputUri);
                    // Request code REQUEST_MULTI_CROP_RETURE is matched in onActivityResult.
                    startActivityForResult(cropIntentWithOtherApp, PictureConfig.REQUEST_MULTI_CROP_RETURE);
                } else {
                    Log.e("uri==不支持裁剪===", "请直接返回数据");
                    //does not support crop
                }

                break;
            case R.id.picture_left_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.REQUEST_MULTI_CROP_RETURE:
                    // Rewrites the path of the item on the current page, so both the preview and
                    // the list returned on OK point to the cropped file.
                    LocalMedia localMedia = selectImages.get(position);
                    localMedia.setPath(outputUri.getPath());
                    // Rebuilds the pages so the cropped image is displayed.
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }

        }
    }

    private void initViewPageAdapterData() {
        // Sets the initial title here because the page listener is registered later and is not
        // called for the first page.
        tv_title.setText(position + 1 + "/" + selectImages.size());
        adapter = new SimpleFragmentAdapter(selectImages, this, this);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
    }
    @Override
    public void onActivityBackPressed() {

    }
}
