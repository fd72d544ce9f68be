/*
 * Lists the device's image folders, each row showing its first image as cover, the folder name and
 * the image count, and opens LocalAlbumDetailV2 for the folder tapped. The selection made there
 * comes back through onActivityResult and is forwarded unchanged as this activity's own result, so
 * callers of this screen receive the detail screen's list of LocalMedia.
 */
package org.dorretro.ym.module.crop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.dorretro.ym.R;
import org.dorretro.ym.common.localalbum.LocalImageHelper;
import org.dorretro.ym.common.util.PictureConfig;

/**
 * 相册第一级：列出手机里有图片的文件夹。点一个文件夹进入LocalAlbumDetailV2选图，
 * 选好后把那里返回的图片列表(PictureConfig.EXTRA_OUTPUT_URI_LIST)原样返回给调用方。
 */
public class LocalAlbumV2 extends FragmentActivity {

    /**
     * Both lists are filled in one pass over the folder map's entry set, so index i of each
     * describes the same folder and matches list position i.
     */
    private final List<String> folderNames = new ArrayList<>();
    private final List<List<String>> folderPaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_album_v2);
        // The helper is initialized before its folder map is read.
        LocalImageHelper.init(this);
        for (Map.Entry<String, List<String>> entry : LocalImageHelper.getInstance().getFolderMap().entrySet()) {
            folderNames.add(entry.getKey());
            folderPaths.add(entry.getValue());
        }
        findViewById(R.id.local_album_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.local_album_v2_list);
        // With no folders the empty view is shown in place of the list.
        listView.setEmptyView(findViewById(R.id.local_album_v2_empty));
        listView.setAdapter(new FolderAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(LocalAlbumV2.this, LocalAlbumDetailV2.class);
                intent.putExtra(LocalAlbumDetailV2.EXTRA_FOLDER, folderNames.get(position));
                // The detail screen is started for a result so its selection can be passed on.
                startActivityForResult(intent, PictureConfig.REQUEST_MULTI_CROP);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result is forwarded and closes this screen; backing out of the detail screen
        // returns here so another folder can be chosen.
        if (requestCode == PictureConfig.REQUEST_MULTI_CROP && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private class FolderAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return folderNames.size();
        }

        @Override
        public Object getItem(int position) {
            return folderNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.local_album_v2_item, parent, false);
            }
            List<String> paths = folderPaths.get(position);
            // The cover is the first path in the folder's list, loaded from file and
            // center-cropped.
            Glide.with(LocalAlbumV2.this).load(new File(paths.get(0))).centerCrop()
                    .into((ImageView) convertView.findViewById(R.id.local_album_v2_item_cover));
            ((TextView) convertView.findViewById(R.id.local_album_v2_item_name)).setText(folderNames.get(position));
            ((TextView) convertView.findViewById(R.id.local_album_v2_item_count)).setText(String.valueOf(paths.size()));
            return convertView;
        }
    }
}
