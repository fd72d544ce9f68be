// Stand-in for the app's express lockers: the member's parcels ("expresses", seeded from stubs/server/data). The
// tip-offs are forum topics of group 2 and come from InteractRoutes.
package org.dorretro.ym.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

class ExpressRoutes {

    static void register(Backend backend) {
        Store store = backend.store;

        // the parcels waiting for (or fetched by) the member's phone, newest first
        backend.memberRoute("expresslockers/myExpress", (request, user) -> {
            List<JSONObject> parcels = store.list("expresses");
            parcels.removeIf(parcel -> !parcel.getString("phone").equals(user.getString("telephone")));
            parcels.sort((a, b) -> b.getString("createTime").compareTo(a.getString("createTime")));
            JSONArray data = new JSONArray();
            for (JSONObject parcel : page(parcels, request.param("pageIndex"), null)) {
                JSONObject answer = (JSONObject) parcel.clone();
                answer.remove("phone");
                data.add(answer);
            }
            return Backend.ok(data);
        });
    }

    /** The page pageIndex (from 1) of pageSize items (10 when not given). */
    private static List<JSONObject> page(List<JSONObject> items, String pageIndex, String pageSize) {
        int index = pageIndex == null ? 1 : Integer.parseInt(pageIndex);
        int size = pageSize == null ? 10 : Integer.parseInt(pageSize);
        int from = Math.min(items.size(), (index - 1) * size);
        return items.subList(from, Math.min(items.size(), from + size));
    }
}
