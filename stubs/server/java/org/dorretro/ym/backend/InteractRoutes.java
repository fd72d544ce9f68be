// Stand-in for the app's forum service (bbsTopic, bbsReply): topics of the forum (classId 1, or a channel of group 1),
// the trade board (classId 3) and the tip-offs (group 2, of classes 21 and 22), seeded in
// stubs/server/data/bbsTopics.json, their replies ("bbsReplies"), a class's banners ("bbsPictures") and the classes (channels and tip-off types,
// "bbsClasses", each under its baseClassId). Served: the classes under a base class (channels, tip-off types), a class's (or group's) topics,
// those with a key word in title or text, only the signed-in member's own with a sid (the member's forum posts, trades
// and tip-offs), its topic and visit totals, a topic's replies by floor, the visit count of a topic, a member's reply, a member's topic (text, pictures
// sent as Base64, or a video uploaded before it) and the uploaded files themselves (uploadFile/show?id=).
package org.dorretro.ym.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;

class InteractRoutes {

    /**
     * The replies that come with a topic in a list (TradeNewFragment and RebellionContentActivity show them, then ask
     * from page 2).
     */
    static final int REPLIES_WITH_TOPIC = 10;

    static void register(Backend backend) {
        Store store = backend.store;

        backend.route("bbsTopic/findTopic", request -> {
            List<JSONObject> topics = inClass(store, request.param("classId"));
            String key = request.param("keyWord");
            if (!isEmpty(key)) {
                topics.removeIf(t -> !String.valueOf(t.get("title")).contains(key) && !String.valueOf(t.get("body")).contains(key));
            }
            if (!isEmpty(request.sid())) {
                JSONObject user = store.user(request.sid());
                if (user == null) {
                    return Backend.fail("请先登录");
                }
                topics.removeIf(t -> !String.valueOf(t.get("memberId")).equals(String.valueOf(user.get("memberId"))));
            }
            topics.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
            List<JSONObject> result = new ArrayList<>();
            for (JSONObject topic : request.page(topics)) {
                JSONObject item = new JSONObject(new LinkedHashMap<>(topic));
                List<JSONObject> replies = replies(store, topic.get("topicId"));
                item.put("replyCount", replies.size());
                item.put("replyDtos", replies.subList(0, Math.min(replies.size(), REPLIES_WITH_TOPIC)));
                // the same first replies under the name the tip-offs' ResultBean reads, beside their admin replies
                item.put("replys", item.get("replyDtos"));
                item.putIfAbsent("adminReplys", new ArrayList<>());
                result.add(item);
            }
            JSONObject data = pageData(topics.size(), request, result);
            // the class's banners, above the trade list
            List<JSONObject> pictures = store.list("bbsPictures");
            pictures.removeIf(p -> !String.valueOf(p.get("classId")).equals(request.param("classId")));
            data.put("picList", pictures);
            return Backend.ok(data);
        });
        backend.route("bbsTopic/findTopicClass", request -> Backend.ok(classesUnder(store, request.param("baseClassId"))));
        // the tip-off types: the classes under the base class given as type
        backend.route("bbsClass/findRebellionType", request -> Backend.ok(classesUnder(store, request.param("type"))));
        backend.route("bbsTopic/findTopicTotal", request -> {
            List<JSONObject> topics = inClass(store, request.param("classId"));
            int hints = 0;
            for (JSONObject topic : topics) {
                hints += topic.getIntValue("hints");
            }
            JSONObject total = new JSONObject();
            total.put("topicNum", String.valueOf(topics.size()));
            total.put("topicHints", String.valueOf(hints));
            JSONObject data = new JSONObject();
            data.put("total", total);
            return Backend.ok(data);
        });
        backend.memberRoute("bbsReply/addReply", (request, user) -> {
            if (store.find("bbsTopics", "topicId", request.param("topicId")) == null) {
                return Backend.fail("帖子不存在");
            }
            if (isEmpty(request.param("body"))) {
                return Backend.fail("回复内容不能为空");
            }
            JSONObject reply = new JSONObject();
            synchronized (store) {
                List<JSONObject> replies = replies(store, request.param("topicId"));
                reply.put("replyId", store.nextId("bbsReplies", "replyId"));
                reply.put("topicId", Long.parseLong(request.param("topicId")));
                reply.put("memberId", user.get("memberId"));
                reply.put("memberName", user.getString("nickName"));
                reply.put("memberIcon", user.getString("imgPath"));
                reply.put("floor", replies.isEmpty() ? 1 : replies.get(replies.size() - 1).getIntValue("floor") + 1);
                reply.put("body", request.param("body"));
                reply.put("updateTime", System.currentTimeMillis());
                store.add("bbsReplies", reply);
            }
            return Backend.ok(null);
        });
        backend.memberRoute("bbsTopic/addTopicV2", (request, user) -> {
            JSONObject topicClass = store.find("bbsClasses", "id", request.param("classId"));
            if (topicClass == null) {
                return Backend.fail("请选择发帖版块");
            }
            String images = request.param("body_imgs");
            if (isEmpty(request.param("body")) && isEmpty(images) && isEmpty(request.param("video_url"))) {
                return Backend.fail("请输入内容");
            }
            List<String> urls = new ArrayList<>();
            if (!isEmpty(images)) {
                for (String image : images.split(",")) {
                    urls.add(upload(request, store, Base64.getDecoder().decode(image), "jpg"));
                }
            }
            JSONObject topic = new JSONObject();
            synchronized (store) {
                topic.put("topicId", store.nextId("bbsTopics", "topicId"));
                topic.put("classId", topicClass.get("id"));
                topic.put("groupId", topicClass.get("baseClassId"));
                topic.put("className", topicClass.get("name"));
                topic.put("memberId", user.get("memberId"));
                topic.put("memberName", user.getString("nickName"));
                topic.put("memberIcon", user.getString("imgPath"));
                topic.put("title", request.param("title"));
                topic.put("body", request.param("body"));
                topic.put("bodyImageUrls", String.join(",", urls));
                topic.put("videoUrl", request.param("video_url"));
                // the thumbnail the lists show: the video's picture, else the pictures
                topic.put("imageUrl", isEmpty(request.param("video_img")) ? String.join(",", urls) : request.param("video_img"));
                topic.put("bbstype", isEmpty(request.param("video_url")) ? 0 : 2);
                topic.put("contact", request.param("contact"));
                topic.put("price", request.param("price"));
                topic.put("createTime", System.currentTimeMillis());
                topic.put("updateTime", topic.get("createTime"));
                store.add("bbsTopics", topic);
            }
            return Backend.ok(null);
        });
        backend.route("uploadFile/fileUploadVideo", request -> {
            if (request.files.isEmpty()) {
                return Backend.fail("请选择文件");
            }
            Request.Upload file = request.files.get(0);
            return Backend.ok(upload(request, store, file.bytes, file.fileName.replaceAll(".*\\.", "")));
        });
        backend.route("uploadFile/show", request -> {
            JSONObject file = store.find("uploads", "id", request.param("id"));
            return file == null ? Backend.fail("文件不存在") : file.get("bytes");
        });
        backend.route("bbsReply/findReply", request -> {
            if (store.find("bbsTopics", "topicId", request.param("topicId")) == null) {
                return Backend.fail("帖子不存在");
            }
            List<JSONObject> replies = replies(store, request.param("topicId"));
            return Backend.ok(pageData(replies.size(), request, request.page(replies)));
        });
        backend.route("bbsTopic/addHints", request -> {
            JSONObject topic = store.find("bbsTopics", "topicId", request.param("topicId"));
            if (topic == null) {
                return Backend.fail("帖子不存在");
            }
            synchronized (store) {
                topic.put("hints", topic.getIntValue("hints") + 1);
            }
            return Backend.ok(String.valueOf(topic.getIntValue("hints")));
        });
    }

    /** The classes under a base class, in their order. */
    private static List<JSONObject> classesUnder(Store store, String baseClassId) {
        List<JSONObject> classes = store.list("bbsClasses");
        classes.removeIf(c -> !String.valueOf(c.get("baseClassId")).equals(baseClassId));
        classes.sort((a, b) -> Integer.compare(a.getIntValue("impact"), b.getIntValue("impact")));
        return classes;
    }

    /** The topics of a class or group (all without one). */
    private static List<JSONObject> inClass(Store store, String classId) {
        List<JSONObject> topics = store.list("bbsTopics");
        if (classId != null) {
            topics.removeIf(t -> !String.valueOf(t.get("classId")).equals(classId)
                    && !String.valueOf(t.get("groupId")).equals(classId));
        }
        return topics;
    }

    /** Keeps an uploaded file; returns the address it is shown at. */
    private static String upload(Request request, Store store, byte[] bytes, String type) {
        return "https://" + request.host + request.path.replaceAll("/[^/]+/[^/]+$", "/uploadFile/show") + "?id="
                + keepUpload(store, bytes) + "&type=" + type;
    }

    /** Keeps an uploaded file's bytes; returns the id that uploadFile/show serves it by. */
    static String keepUpload(Store store, byte[] bytes) {
        JSONObject file = new JSONObject();
        file.put("bytes", bytes);
        store.add("uploads", file);
        return file.getString("id");
    }

    /** A topic's replies, by floor. */
    private static List<JSONObject> replies(Store store, Object topicId) {
        List<JSONObject> replies = store.list("bbsReplies");
        replies.removeIf(r -> !String.valueOf(r.get("topicId")).equals(String.valueOf(topicId)));
        replies.sort((a, b) -> Integer.compare(a.getIntValue("floor"), b.getIntValue("floor")));
        return replies;
    }

    /** The page as InteractTopicData and InteractReplyData read it. */
    private static JSONObject pageData(int total, Request request, List<JSONObject> result) {
        int totalPage = (total + request.pageSize() - 1) / request.pageSize();
        JSONObject data = new JSONObject();
        data.put("total", total);
        data.put("limit", request.pageSize());
        data.put("currentPage", request.pageIndex());
        data.put("totalPage", totalPage);
        data.put("result", result);
        return data;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
