// Replacement for the base framework's list adapter (cn.hzgames.widget.KJAdapter): written from the app's callers.
package cn.hzgames.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over the caller's own list (changes to it show after notifyDataSetChanged): each
 * row is inflated from one layout and filled by convert(holder, item, isScrolling). The adapter
 * does not watch scrolling, so isScrolling is always false.
 */
public abstract class KJAdapter<T> extends BaseAdapter {
    protected final AbsListView mList;
    protected final List<T> mDatas;
    protected final int mItemLayoutId;

    public KJAdapter(AbsListView view, List<T> mDatas, int itemLayoutId) {
        this.mList = view;
        this.mDatas = mDatas;
        this.mItemLayoutId = itemLayoutId;
    }

    public abstract void convert(AdapterHolder helper, T item, boolean isScrolling);

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(mItemLayoutId, parent, false);
            holder = new AdapterHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AdapterHolder) convertView.getTag();
        }
        convert(holder, getItem(position), false);
        return convertView;
    }
}
