package org.dorretro.ym.module.food;

import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.dorretro.ym.module.food.entity.FoodStore;

/** What the food tests share: the stores a store list shows. */
public final class Diner {

    private Diner() {
    }

    /** The names of the stores the list holds, in its order (without XListView's header and footer). */
    public static List<String> storeNames(ListView list) {
        List<String> names = new ArrayList<>();
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getWrappedAdapter().getCount(); i++) {
            names.add(((FoodStore) adapter.getWrappedAdapter().getItem(i)).storeName);
        }
        return names;
    }
}
