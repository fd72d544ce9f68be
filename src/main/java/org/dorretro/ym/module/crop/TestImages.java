/*
 * A test screen with two image views: the first opens LocalAlbumV2 for multi-selection, the second
 * launches the system camera. Before any selection it initialises LocalImageHelper and clears its
 * checked items, so earlier picks don't carry over. Results return through onActivityResult: album
 * results (REQUEST_MULTI_CROP) are logged path by path, and camera results (REQUEST_CAMERA) go to
 * TUtils.setPreview with the URI stored before launch. The FrameActivity navigation hooks are
 * overridden with empty bodies and do nothing here.
 */
package org.dorretro.ym.module.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.hzgames.ui.FrameActivity;

import java.io.File;
import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.common.localalbum.LocalImageHelper;
import org.dorretro.ym.common.util.PictureConfig;
import org.dorretro.ym.common.util.TUtils;
import org.dorretro.ym.common.widget.longimage.LocalMedia;

/**
 * Description: 多图选择
 */
public class TestImages extends FrameActivity{


    private ImageView iv_images_test;
    private ImageView iv_images_test2;
    /**
     * Camera output location. It must survive from startOpenCamera until case REQUEST_CAMERA in
     * onActivityResult reads it.
     */
    private Uri imageUri;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_images_layout);
        iv_images_test = (ImageView) findViewById(R.id.iv_images_test);
        iv_images_test2 = (ImageView) findViewById(R.id.iv_images_test2);
        // init must come before getInstance; clearing afterwards resets any selection left from a
        // previous session.
        LocalImageHelper.init(this);
        LocalImageHelper.getInstance().getCheckedItems().clear();
        iv_images_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPicture();

            }
        });
        iv_images_test2.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startOpenCamera();
            }
        });
    }

    @Override
    public void setRootView() {

    }


    /**打开相机*/
    public void startOpenCamera() {

        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The camera starts only when some app can handle the capture intent; otherwise the tap
        // does nothing.
        if (imageCaptureIntent.resolveActivity(getPackageManager()) != null) {

            imageUri = TUtils.getPathUri();
            // Turns the raw file path into a content URI and passes it as EXTRA_OUTPUT, so the
            // camera writes the full image to that file.
            Uri imageContentUri = TUtils.parUri(this, new File(imageUri.getPath()));

            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageContentUri);

            startActivityForResult(imageCaptureIntent, PictureConfig.REQUEST_CAMERA);
        }

    }
    /**
     * 调用图库
     */
    private void callPicture() {

        Intent intent = new Intent(this, LocalAlbumV2.class);
        startActivityForResult(intent, PictureConfig.REQUEST_MULTI_CROP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.REQUEST_MULTI_CROP:
                    // The key must match the one the album uses when it returns its selection.
                    List<LocalMedia> list = (List<LocalMedia>) data.getSerializableExtra("org.dorretro.ym.OutputUriList");
                    for (int i = 0; i < list.size(); i++) {
                        Log.e("HYY", "获取图片路径" + list.get(i).getPath());
                    }
                    break;
                case PictureConfig.REQUEST_CAMERA:
                    // The photo is read from imageUri rather than from data, because with
                    // EXTRA_OUTPUT the image is written to that file.
                    TUtils.setPreview(this,imageUri);
                    break;
                default:
                    break;
            }
        }



    }

    @Override
    public void skipActivity(Activity aty, Class<?> cls) {

    }

    @Override
    public void skipActivity(Activity aty, Intent it) {

    }

    @Override
    public void skipActivity(Activity aty, Class<?> cls, Bundle extras) {

    }

    @Override
    public void showActivity(Activity aty, Class<?> cls) {

    }

    @Override
    public void showActivity(Activity aty, Intent it) {

    }

    @Override
    public void showActivity(Activity aty, Class<?> cls, Bundle extras) {

    }
}
