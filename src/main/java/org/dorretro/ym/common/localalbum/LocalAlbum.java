/*
 * Lists every phone picture from LocalImageHelper's folders in one grid and lets the user tick up
 * to the room left under the cap. On done it decodes each ticked file and appends it to the
 * helper's shared checked list, then returns RESULT_OK. The back button finishes without a result.
 * The adapter owns the tick state; this screen only reads it to label the done button and to build
 * the result.
 */
package org.dorretro.ym.common.localalbum;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.List;

import org.dorretro.ym.R;

/**
 * 从手机相册多选图片(发帖用)。“完成”时把选中的图片解码后加进LocalImageHelper的选中列表，
 * 以RESULT_OK返回，调用方直接读那个列表。
 */
public class LocalAlbum extends Activity implements View.OnClickListener {

    /** 与拍照时的判断(少于11张才能再加)一致 */
    private static final int MAX_COUNT = 11;

    private int maxCount;
    private TextView tvDone;
    private LocalAlbumAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_album);
        // init must come before any getFolderMap call, because that call queries through the
        // stored context.
        LocalImageHelper.init(this);
        // Only the room left is offered: with 3 pictures already checked, 11 - 3 = 8 more can be
        // ticked.
        maxCount = MAX_COUNT - LocalImageHelper.getInstance().getCheckedItems().size();
        adapter = new LocalAlbumAdapter(this, maxCount);
        // Folders come in the order of their newest picture, so the grid runs folder by folder.
        for (List<String> folder : LocalImageHelper.getInstance().getFolderMap().values()) {
            adapter.paths.addAll(folder);
        }
        tvDone = (TextView) findViewById(R.id.local_album_done);
        findViewById(R.id.local_album_back).setOnClickListener(this);
        tvDone.setOnClickListener(this);
        GridView grid = (GridView) findViewById(R.id.local_album_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!adapter.toggle(position)) {
                    Toast.makeText(LocalAlbum.this, getString(R.string.local_album_max, MAX_COUNT), Toast.LENGTH_SHORT).show();
                }
                updateDone();
            }
        });
        updateDone();
    }

    private void updateDone() {
        tvDone.setText(getString(R.string.local_album_done, adapter.selected.size(), maxCount));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.local_album_done:
                for (String path : adapter.selected) {
                    LocalImageHelper.LocalFile localFile = new LocalImageHelper.LocalFile();
                    localFile.setOriginalUri(Uri.fromFile(new File(path)).toString());
                    // Each file is decoded with its longest side at most 1024 pixels, in the order
                    // the pictures were ticked.
                    localFile.setBitmap(LocalImageHelper.decodeFile(path, 1024));
                    LocalImageHelper.getInstance().getCheckedItems().add(localFile);
                }
                setResult(RESULT_OK);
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
