/*
 * Shows one list row per upload file bean, with its file name and a clear icon. Tapping the icon
 * passes that row's bean to the ClearFileListener given at construction, and that listener decides
 * what clearing means. The adapter keeps the caller's list itself rather than a copy, so later
 * edits to that list show up once the caller refreshes the view.
 */
package org.dorretro.ym.module.union.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.module.union.bean.UploadFileBean;
import org.dorretro.ym.module.union.view.MyViewHolder;

public class UpdateFileAdapter extends BaseAdapter {
    private Context mContext;
    private List<UploadFileBean> mUploadFileBeans;
    private ClearFileListener clearFileListener;

    public UpdateFileAdapter(Context context, List<UploadFileBean> list,ClearFileListener clearFile) {
        this.mContext = context;
        this.mUploadFileBeans = list;
        this.clearFileListener = clearFile;
    }

    public interface ClearFileListener{
        void onClick(UploadFileBean uploadFileBean);
    }

    @Override
    public int getCount() {
        return mUploadFileBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mUploadFileBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so ids shift when an earlier entry is removed and are not
        // stable across changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final UploadFileBean uploadFileBean =  mUploadFileBeans.get(position);

        // A new row is inflated on every call and the passed-in convertView is never reused, so
        // MyViewHolder.get always looks up views in this fresh row.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_upload_file, parent, false);

        ImageView iv_clear_file = MyViewHolder.get(convertView, R.id.iv_clear_file);
        TextView tv_file_name = MyViewHolder.get(convertView, R.id.tv_file_name);

        // The lambda captures this row's bean, so the listener gets the exact bean shown even if
        // the list changes before the tap.
        iv_clear_file.setOnClickListener(v->clearFileListener.onClick(uploadFileBean));
        tv_file_name.setText(uploadFileBean.getFileName());


        return convertView;
    }

}
