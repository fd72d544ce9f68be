// Stand-in for the app's home service: the splash banners, the main screen's tab menu, the cart's visit key, the
// active-member record, the update check and the services grid ("welcomeBanners", "homeMenus", "appVersions", "services" seeded from stubs/server/data).
package org.dorretro.ym.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.UUID;

class MainRoutes {

    static void register(Backend backend) {
        Store store = backend.store;

        // the splash banners of the app (sourceCode 1 the Android app), in their order
        backend.route("appHome/showBanners", request -> {
            JSONArray data = new JSONArray();
            for (JSONObject banner : store.list("welcomeBanners")) {
                if (banner.getString("sourceCode").equals(request.param("sourceCode"))) {
                    JSONObject answer = (JSONObject) banner.clone();
                    answer.remove("sourceCode");
                    data.add(answer);
                }
            }
            return Backend.ok(data);
        });

        // the bottom bar's icons and colours: the last menu set
        backend.route("appHome/menuList", request -> {
            List<JSONObject> menus = store.list("homeMenus");
            return menus.isEmpty() ? Backend.fail("暂无菜单") : Backend.ok(menus.get(menus.size() - 1));
        });

        // a key for a visitor's cart, kept so that the cart can be found again
        backend.route("cart/getVisitKey", request -> {
            JSONObject key = new JSONObject();
            key.put("visitKey", UUID.randomUUID().toString().replace("-", ""));
            store.add("visitKeys", key);
            return Backend.ok(key.getString("visitKey"));
        });

        // one record a start: the device and, when signed in, the member
        backend.route("statisticsActiveMember/addStatisticsActiveMember", request -> {
            JSONObject active = new JSONObject();
            JSONObject user = request.sid() == null ? null : store.user(request.sid());
            active.put("memberId", user == null ? null : user.get("memberId"));
            active.put("deviceCode", request.param("deviceCode"));
            active.put("deviceType", request.param("deviceType"));
            store.add("activeMembers", active);
            return Backend.ok(null);
        });

        // the services tab's grid: every service, in its order
        backend.route("sysmgrAppStaticHtmlConfig/findAll", request -> Backend.ok(store.list("services")));

        // the newest version for the app's source; the app compares its number with its own
        backend.route("checkUpdate/updateApp", request -> {
            JSONObject newest = null;
            for (JSONObject version : store.list("appVersions")) {
                if (version.getString("sourceCode").equals(request.param("sourceCode"))
                        && (newest == null || version.getIntValue("version") > newest.getIntValue("version"))) {
                    newest = version;
                }
            }
            if (newest == null) {
                return Backend.fail("暂无版本");
            }
            JSONObject answer = (JSONObject) newest.clone();
            answer.remove("sourceCode");
            return Backend.ok(answer);
        });
    }

}
