package org.dorretro.ym.module.recruit;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/** What the recruitment tests share: a list's row (past XListView's header) that shows a text. */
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

    /** The shown text of the row's view. */
    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
