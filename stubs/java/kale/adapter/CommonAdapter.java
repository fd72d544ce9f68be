// Replacement for the CommonAdapter library (stubs/: no registry serves it).
package kale.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import kale.adapter.item.AdapterItem;

/**
 * Replacement for CommonAdapter's list adapter: each row view gets its own AdapterItem from
 * createItem, kept on the view under R.id.tag_item, so a recycled row reuses its item and only
 * handleData runs again.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    private List<T> data;
    private final int viewTypeCount;
    private final List<Object> types = new ArrayList<>();

    public CommonAdapter(List<T> data, int viewTypeCount) {
        this.data = data;
        this.viewTypeCount = viewTypeCount;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public abstract AdapterItem createItem(Object type);

    /** The kind of row for an item; one kind unless overridden. */
    public Object getItemType(T t) {
        return -1;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        Object type = getItemType(getItem(position));
        int index = types.indexOf(type);
        if (index < 0) {
            types.add(type);
            index = types.size() - 1;
        }
        return index;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterItem<T> item;
        if (convertView == null) {
            item = createItem(getItemType(getItem(position)));
            convertView = LayoutInflater.from(parent.getContext()).inflate(item.getLayoutResId(), parent, false);
            convertView.setTag(R.id.tag_item, item);
            item.bindViews(convertView);
            item.setViews();
        } else {
            item = (AdapterItem<T>) convertView.getTag(R.id.tag_item);
        }
        item.handleData(getItem(position), position);
        return convertView;
    }
}
