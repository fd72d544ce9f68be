// Stand-in for the app's servers: the tip-offs (bbs topics of the tip-off group) with their admin and members'
// replies, and the member's parcels in the express lockers. Topics ("bbsTopics"), replies ("bbsReplies") and parcels
// ("expresses") are seeded from stubs/server/data; posting a tip-off belongs to the tip-off module and is not served.
package org.dorretro.ym.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

class RebellionRoutes {

    static void register(Backend backend) {
        Store store = backend.store;

        // a class's topics (classId: the class, or the group it belongs to); with a sid only the member's own
        backend.route("bbsTopic/findTopic", request -> {
            String sid = request.sid();
            JSONObject user = store.user(sid);
            if (sid != null && !sid.isEmpty() && user == null) {
                return Backend.fail("请先登录");
            }
            String classId = request.param("classId");
            List<JSONObject> topics = store.list("bbsTopics");
            topics.removeIf(topic -> !classId.equals(topic.getString("classId")) && !classId.equals(topic.getString("groupId"))
                    || user != null && !topic.getString("memberId").equals(user.getString("memberId")));
            topics.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
            JSONArray result = new JSONArray();
            for (JSONObject topic : page(topics, request.param("pageIndex"), request.param("pageSize"))) {
                JSONObject answer = (JSONObject) topic.clone();
                answer.remove("id");
                answer.put("memberName", author(store, topic).get("nickName"));
                answer.put("memberIcon", author(store, topic).get("imgPath"));
                answer.putIfAbsent("adminReplys", new JSONArray());
                // the first page of replies comes with the topic; bbsReply/findReply gives the pages after it
                answer.put("replys", replies(store, topic.getString("topicId"), "1", null));
                result.add(answer);
            }
            JSONObject data = new JSONObject();
            data.put("result", result);
            return Backend.ok(data);
        });
        // a topic's replies by its id, oldest first, pages of pageSize
        backend.route("bbsReply/findReply", request -> {
            JSONObject data = new JSONObject();
            data.put("result", replies(store, request.param("topicId"), request.param("pageIndex"), request.param("pageSize")));
            return Backend.ok(data);
        });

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

    private static JSONArray replies(Store store, String topicId, String pageIndex, String pageSize) {
        List<JSONObject> replies = store.list("bbsReplies");
        replies.removeIf(reply -> !reply.getString("topicId").equals(topicId));
        JSONArray result = new JSONArray();
        for (JSONObject reply : page(replies, pageIndex, pageSize)) {
            JSONObject answer = new JSONObject();
            answer.put("replyId", reply.get("id"));
            answer.put("topicId", reply.get("topicId"));
            answer.put("memberId", reply.get("memberId"));
            answer.put("memberName", author(store, reply).get("nickName"));
            answer.put("memberIcon", author(store, reply).get("imgPath"));
            answer.put("body", reply.get("body"));
            answer.put("updateTime", reply.get("createTime"));
            result.add(answer);
        }
        return result;
    }

    private static JSONObject author(Store store, JSONObject item) {
        JSONObject user = store.find("users", "memberId", item.get("memberId"));
        return user == null ? new JSONObject() : user;
    }

    /** The page pageIndex (from 1) of pageSize items (10 when not given). */
    private static List<JSONObject> page(List<JSONObject> items, String pageIndex, String pageSize) {
        int index = pageIndex == null ? 1 : Integer.parseInt(pageIndex);
        int size = pageSize == null ? 10 : Integer.parseInt(pageSize);
        int from = Math.min(items.size(), (index - 1) * size);
        return items.subList(from, Math.min(items.size(), from + size));
    }
}
