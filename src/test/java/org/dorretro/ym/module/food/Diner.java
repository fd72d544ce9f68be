package org.dorretro.ym.module.food;

import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.dorretro.ym.module.food.entity.FoodStore;
import org.dorretro.ym.module.personal.Member;
import org.dorretro.ym.module.personal.entry.User;

/** What the food tests share: the stores a store list shows, an unpaid order. */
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

    /** An unpaid order of the member, placed as the menu and the order screen place it; returns its code. */
    public static String unpaidOrder(User user) throws Exception {
        String payOffId = Member.post("foodOrder/gotoFoodOrder", "sid", user.sid, "storeCode", "S02",
                "skuCodes", "F0201,F0202", "skuQuantitys", "5,1").getJSONObject("data").getString("payOffId");
        return Member.post("foodOrder/createFoodOrder", "sid", user.sid, "payOffId", payOffId, "addressId", "11",
                "storeCode", "S02", "skuCodes", "F0201,F0202", "skuQuantitys", "5,1", "sourceCode", "1",
                "sendConcreteTime", "尽快送达", "memo", "").getString("data");
    }
}
