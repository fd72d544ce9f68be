// Stand-in for the app's servers: the phone directory. Its classes ("yellowPageClasses", from
// data/yellowPageClasses.json) and entries ("yellowPages", from data/yellowPages.json, each a member's card:
// checkup 0 waiting for review, 1 shown in the directory, 2 refused), the cards members add, edit and delete, and
// their pictures (uploadFile/fileUpload/7, shown at uploadFile/show).
package org.dorretro.ym.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class YellowPageRoutes {

    /** The form fields of add_telbook and update_telbook, kept under the same names. */
    private static final String[] CARD_FIELDS = {"telName", "phoneNumber", "telPhone", "address", "headImg"};

    static void register(Backend backend) {
        Store store = backend.store;

        backend.route("class/getClass", request -> "TEL".equals(request.param("classCode"))
                ? Backend.ok(store.list("yellowPageClasses")) : Backend.fail("没有这个分类"));
        backend.route("telbook/getlist_telbook", request -> {
            List<JSONObject> entries = store.list("yellowPages");
            String classId = request.param("classId");
            entries.removeIf(e -> e.getIntValue("checkup") != 1
                    || classId != null && !classId.isEmpty() && !String.valueOf(e.get("classId")).equals(classId));
            return Backend.ok(views(store, request, entries));
        });
        backend.memberRoute("telbook/getlistUsertelbook", (request, user) ->
                Backend.ok(views(store, request, Store.mine(store.list("yellowPages"), user))));
        backend.memberRoute("telbook/add_telbook", (request, user) -> {
            String problem = problem(store, request);
            if (problem != null) {
                return Backend.fail(problem);
            }
            JSONObject card = new JSONObject();
            card.put("id", store.nextId("yellowPages", "id"));
            card.put("memberId", user.get("memberId"));
            card.put("classId", Integer.parseInt(request.param("classId")));
            card.put("checkup", 0);
            fill(card, request);
            store.add("yellowPages", card);
            return Backend.ok(null);
        });
        // the app sends no sid with an edit or a delete: the card is named by its telId alone
        backend.route("telbook/update_telbook", request -> {
            JSONObject card = store.find("yellowPages", "id", request.param("telId"));
            if (card == null) {
                return Backend.fail("名片不存在");
            }
            String problem = problem(store, request);
            if (problem != null) {
                return Backend.fail(problem);
            }
            synchronized (store) {
                card.put("classId", Integer.parseInt(request.param("classId")));
                fill(card, request);
            }
            return Backend.ok(null);
        });
        backend.route("telbook/del_telbook", request -> store.remove("yellowPages", "id", request.param("telId")) == 0
                ? Backend.fail("名片不存在") : Backend.ok(null));
        backend.route("uploadFile/fileUpload/7", request -> {
            if (request.files.isEmpty()) {
                return Backend.fail("请选择文件");
            }
            return Backend.ok("https://" + request.host + request.path.replaceAll("/[^/]+/[^/]+/[^/]+$", "")
                    + "/uploadFile/show?id=" + InteractRoutes.keepUpload(store, request.files.get(0).bytes));
        });
    }

    /** What is wrong with a card's form (its class, name and a number are needed), or null. */
    private static String problem(Store store, Request request) {
        if (store.find("yellowPageClasses", "id", request.param("classId")) == null) {
            return "请选择名片类型";
        }
        if (empty(request.param("telName"))) {
            return "请输入名称";
        }
        if (empty(request.param("phoneNumber")) && empty(request.param("telPhone"))) {
            return "请输入号码";
        }
        return null;
    }

    private static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static void fill(JSONObject card, Request request) {
        for (String field : CARD_FIELDS) {
            card.put(field, request.param(field) == null ? "" : request.param(field));
        }
    }

    /** The page of entries asked for, those with the key word (in name, numbers or address), with their class name. */
    private static List<JSONObject> views(Store store, Request request, List<JSONObject> entries) {
        String keyWord = request.param("keyWord");
        if (!empty(keyWord)) {
            entries.removeIf(e -> !(e.getString("telName") + " " + e.getString("phoneNumber") + " "
                    + e.getString("telPhone") + " " + e.getString("address")).contains(keyWord.trim()));
        }
        List<JSONObject> page = new ArrayList<>();
        for (JSONObject entry : request.page(entries)) {
            JSONObject view = new JSONObject(entry);
            JSONObject type = store.find("yellowPageClasses", "id", entry.get("classId"));
            view.put("className", type == null ? "" : type.getString("className"));
            page.add(view);
        }
        return page;
    }
}
