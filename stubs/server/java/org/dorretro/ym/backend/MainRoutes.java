// Stand-in for the app's home service: the splash banners, the main screen's tab menu, the cart's visit key, the
// active-member record, the update check and the services grid ("welcomeBanners", "homeMenus", "appVersions", "services" seeded from stubs/server/data);
// the home page's blocks (home(): "homeBanners", "homeButtons", "homeFastBlocks", "shopBanners", "shopStores", "shopSkus",
// and what the other services keep: messages, news, topics, live channels, food stores) and its volunteer projects.
package org.dorretro.ym.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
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
                    JSONObject answer = banner.clone();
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
            JSONObject answer = newest.clone();
            answer.remove("sourceCode");
            return Backend.ok(answer);
        });

        // the home page's volunteer block: the projects as the volunteer service lists them
        backend.route("project/list2", request -> backend.handler("project/list").handle(request));
    }

    /** The home page's blocks (appHome/homeList with sourceCode 1), each from what the services keep, newest first. */
    static JSONObject home(Store store, Request request) {
        JSONObject data = new JSONObject();
        data.put("banner", store.list("homeBanners"));
        data.put("block", store.list("homeButtons"));
        data.put("functionFastBlock", store.list("homeFastBlocks"));
        // the notices for everyone, newest first, each with its page
        List<JSONObject> messages = new ArrayList<>();
        for (JSONObject message : newest(store.list("messages"), "time", Integer.MAX_VALUE)) {
            if ("1".equals(message.getString("type")) && message.get("memberId") == null && messages.size() < 5) {
                JSONObject item = new JSONObject();
                item.put("title", message.get("title"));
                item.put("detailUrl", "https://" + request.host + request.path.replace("appHome/homeList", "message/messageDetail")
                        + "?messageId=" + message.get("id"));
                messages.add(item);
            }
        }
        data.put("messageList", messages);
        // the news tabs' articles (detail type 1) and videos (3)
        List<JSONObject> news = store.list("news");
        news.removeIf(n -> store.find("newsClasses", "id", n.get("classId")) == null
                || !"1".equals(store.find("newsClasses", "id", n.get("classId")).getString("classGroup")));
        data.put("newsListDtos", homeNews(news, "1"));
        data.put("videoListDtos", homeNews(news, "3"));
        // tip-offs (group 2) and the trade board (class 3)
        List<JSONObject> tipOffs = new ArrayList<>();
        for (JSONObject topic : store.list("bbsTopics")) {
            if ("2".equals(String.valueOf(topic.get("groupId")))) {
                JSONObject item = topic.clone();
                item.putIfAbsent("replys", new ArrayList<>());
                item.putIfAbsent("adminReplys", new ArrayList<>());
                tipOffs.add(item);
            }
        }
        data.put("bbsBLList", newest(tipOffs, "createTime", 3));
        List<JSONObject> trades = store.list("bbsTopics");
        trades.removeIf(t -> !"3".equals(String.valueOf(t.get("classId"))));
        data.put("bbsJYList", newest(trades, "createTime", 3));
        List<JSONObject> live = new ArrayList<>();
        for (JSONObject channel : store.list("liveChannels")) {
            live.add(LiveRoutes.channel(store, channel));
        }
        data.put("liveBlock", live.subList(0, Math.min(3, live.size())));
        // the shop's records carry no id: the app keeps them under ids of its own
        data.put("shopbanner", withoutIds(store.list("shopBanners")));
        data.put("store", withoutIds(store.list("shopStores")));
        data.put("sku", withoutIds(store.list("shopSkus")));
        // the food service's banners, its open stores and each one's first dish
        data.put("foodbanner", store.list("foodBanners"));
        List<JSONObject> foodStores = new ArrayList<>();
        List<JSONObject> foodSkus = new ArrayList<>();
        for (JSONObject shop : store.list("foodStores")) {
            if (!"y".equals(shop.getString("isBusiness")) || foodStores.size() == 3) {
                continue;
            }
            JSONObject item = new JSONObject();
            item.put("code", shop.get("storeCode"));
            item.put("name", shop.get("storeName"));
            item.put("storeImage", shop.get("storeImage"));
            foodStores.add(item);
            JSONObject sku = store.find("foodSkus", "storeCode", shop.get("storeCode"));
            if (sku != null) {
                JSONObject dish = new JSONObject();
                dish.put("storeCode", sku.get("storeCode"));
                dish.put("skuCode", sku.get("skuCode"));
                dish.put("name", sku.get("skuName"));
                dish.put("currentPrice", sku.get("price"));
                dish.put("imgPath", sku.get("skuImage"));
                foodSkus.add(dish);
            }
        }
        data.put("foodStore", foodStores);
        data.put("foodSku", foodSkus);
        return Backend.ok(data);
    }

    /** The newest three of the news of a detail type, without their text, marked as shown on the home page. */
    private static List<JSONObject> homeNews(List<JSONObject> news, String detailType) {
        List<JSONObject> answer = new ArrayList<>();
        for (JSONObject item : news) {
            if (detailType.equals(item.getString("detailType"))) {
                JSONObject copy = item.clone();
                copy.remove("body");
                copy.put("showHome", 1);
                answer.add(copy);
            }
        }
        return newest(answer, "createTime", 3);
    }

    private static List<JSONObject> withoutIds(List<JSONObject> items) {
        List<JSONObject> answer = new ArrayList<>();
        for (JSONObject item : items) {
            JSONObject copy = item.clone();
            copy.remove("id");
            answer.add(copy);
        }
        return answer;
    }

    /** The first (at most) count items, the highest time field first. */
    private static List<JSONObject> newest(List<JSONObject> items, String timeField, int count) {
        items.sort((a, b) -> Long.compare(b.getLongValue(timeField), a.getLongValue(timeField)));
        return new ArrayList<>(items.subList(0, Math.min(count, items.size())));
    }

}
