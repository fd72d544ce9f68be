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
            for (JSONObject parcel : request.page(parcels)) {
                JSONObject answer = parcel.clone();
                answer.remove("phone");
                data.add(answer);
            }
            return Backend.ok(data);
        });
    }

}
