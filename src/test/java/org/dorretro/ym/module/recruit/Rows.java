package org.dorretro.ym.module.recruit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/** What the recruitment tests share: a list's row (past XListView's header) that shows a text, a form's field by its hint. */
public final class Rows {

    private Rows() {
    }

    /** The row view of the list that shows the text in its view #job (made by the list's own adapter), or null. */
    public static View row(ListView list, String job) {
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, list);
            if (job.equals(((TextView) row.findViewById(org.dorretro.ym.R.id.job)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /** The view (a field of a form) that shows this hint, or null. */
    public static TextView field(View view, String hint) {
        if (view instanceof TextView && hint.equals(String.valueOf(((TextView) view).getHint()))) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = field(((ViewGroup) view).getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown text of the row's view. */
    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
