// Replacement for the base framework's row holder (cn.hzgames.widget.AdapterHolder): written from the app's callers.
package cn.hzgames.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

/** One row of a KJAdapter: finds its views by id (once) and fills them; images load by URL through Glide. */
public class AdapterHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    AdapterHolder(View convertView) {
        this.convertView = convertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public void setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
    }

    public void setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
    }

    public void setImageByUrl(Context context, int viewId, String url) {
        ImageView view = getView(viewId);
        Glide.with(context).load(url).into(view);
    }

    /** Loads urls[i] into views[i]; views beyond the urls are made invisible. */
    public void setImagesByUrls(Context context, List<ImageView> views, String[] urls, int placeholder) {
        for (int i = 0; i < views.size(); i++) {
            ImageView view = views.get(i);
            if (i < urls.length) {
                view.setVisibility(View.VISIBLE);
                Glide.with(context).load(urls[i]).placeholder(placeholder).into(view);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }
}
