/*
 * Shows the images of one folder, named by the EXTRA_FOLDER extra, in a grid and lets the user
 * pick up to imagesNumber of them. The folder's paths come from LocalImageHelper's folder map; the
 * grid adapter holds the selection, each tap toggles an entry and refreshes the done label, and
 * done wraps the selected paths as LocalMedia and returns them as the activity result.
 */
package org.dorretro.ym.module.crop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.common.localalbum.LocalAlbumAdapter;
import org.dorretro.ym.common.localalbum.LocalImageHelper;
import org.dorretro.ym.common.util.PictureConfig;
import org.dorretro.ym.common.widget.longimage.LocalMedia;

/**
 * 相册第二级：一个文件夹里的图片，最多选imagesNumber张(调用方打开相册前设置)。
 * “完成”以PictureConfig.EXTRA_OUTPUT_URI_LIST返回选中的LocalMedia列表。
 */
public class LocalAlbumDetailV2 extends FragmentActivity implements View.OnClickListener {

    static final String EXTRA_FOLDER = "folder";

    /** 本次最多可选的张数 */
    public static int imagesNumber = 9;

    private TextView tvDone;
    private LocalAlbumAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_album);
        String folder = getIntent().getStringExtra(EXTRA_FOLDER);
        // init runs before getInstance so the helper's folder map can be read.
        LocalImageHelper.init(this);
        adapter = new LocalAlbumAdapter(this, imagesNumber);
        List<String> folderPaths = LocalImageHelper.getInstance().getFolderMap().get(folder);
        // An unknown or missing folder name gives a null list and leaves the grid empty.
        if (folderPaths != null) {
            adapter.paths.addAll(folderPaths);
        }
        ((TextView) findViewById(R.id.local_album_title)).setText(folder);
        tvDone = (TextView) findViewById(R.id.local_album_done);
        tvDone.setOnClickListener(this);
        findViewById(R.id.local_album_back).setOnClickListener(this);
        GridView grid = (GridView) findViewById(R.id.local_album_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A false result from toggle is taken as the limit being reached; the count label
                // is refreshed either way.
                if (!adapter.toggle(position)) {
                    Toast.makeText(LocalAlbumDetailV2.this, getString(R.string.local_album_max, imagesNumber), Toast.LENGTH_SHORT).show();
                }
                tvDone.setText(getString(R.string.local_album_done, adapter.selected.size(), imagesNumber));
            }
        });
        tvDone.setText(getString(R.string.local_album_done, 0, imagesNumber));
    }

    private ArrayList<LocalMedia> getSelectedMedia() {
        ArrayList<LocalMedia> medias = new ArrayList<>();
        for (String path : adapter.selected) {
            // Only paths are known here, so each LocalMedia keeps its default id of 0.
            medias.add(new LocalMedia(path));
        }
        return medias;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.local_album_done:
                // With nothing selected done does nothing, so callers never receive an empty list.
                if (adapter.selected.isEmpty()) {
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_OUTPUT_URI_LIST, (Serializable) getSelectedMedia()));
                finish();
                break;
            case R.id.local_album_back:
                finish();
                break;
            default:
                break;
        }
    }
}
