// Stand-in for the app's news service: channels ("newsClasses"), their banners ("newsPictures") and news ("news"),
// seeded from stubs/server/data; the article page itself (news/newsDetail); hits, likes ("newsLikes"), collects
// ("newsCollects"), comments ("newsComments") and replies ("newsReplies") that signed-in users add and delete; key word
// search; the points for comments and shares ("epoints", 10 each, three times a day, as the task table says); and the
// video-on-demand channels ("videoTypes"), videos ("videos"), their likes ("videoLikes") and comments ("videoComments").
// There is no review step: a comment is listed as soon as it is posted.
package org.dorretro.ym.backend;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

class NewsRoutes {

    static final int TASK_POINTS = 10;
    static final int TASK_TIMES_A_DAY = 3;

    static void register(Backend backend) {
        Store store = backend.store;

        // --- channels, banners, lists, detail ---
        backend.route("newsClass/findClasses", request -> {
            String group = request.param("classGroup") == null ? "1" : request.param("classGroup");
            List<JSONObject> classes = store.list("newsClasses");
            classes.removeIf(c -> !group.equals(c.getString("classGroup")));
            return Backend.ok(classes);
        });
        backend.route("news/findPicByClass", request -> {
            List<JSONObject> pictures = store.list("newsPictures");
            pictures.removeIf(p -> !String.valueOf(p.get("classId")).equals(request.param("classId")));
            JSONObject data = new JSONObject();
            data.put("picList", pictures);
            return Backend.ok(data);
        });
        backend.route("news/findNewsListByClass", request -> {
            List<JSONObject> news = store.list("news");
            news.removeIf(n -> !String.valueOf(n.get("classId")).equals(request.param("classId")));
            return Backend.ok(newsPage(store, news, request));
        });
        backend.route("news/findNewsListKeyWord", request -> {
            String key = request.param("keyWord");
            if (key == null || key.trim().isEmpty()) {
                return Backend.fail("请输入要搜索的关键字");
            }
            List<JSONObject> news = store.list("news");
            news.removeIf(n -> !(n.getString("title").contains(key.trim())
                    || String.valueOf(n.get("summary")).contains(key.trim()))
                    || request.param("classId") != null && !String.valueOf(n.get("classId")).equals(request.param("classId")));
            return Backend.ok(newsPage(store, news, request));
        });
        backend.route("news/findNewsById", request -> {
            JSONObject news = store.find("news", "id", request.param("newsId"));
            if (news == null) {
                return Backend.fail("新闻不存在");
            }
            JSONObject data = new JSONObject();
            data.put("news", view(store, news, store.user(request.sid())));
            return Backend.ok(data);
        });
        backend.route("news/newsDetail", request -> {
            JSONObject news = store.find("news", "id", request.param("newsId"));
            if (news == null) {
                return "<html><body><p>新闻不存在</p></body></html>";
            }
            return "<html><head><meta charset=\"utf-8\"><title>" + news.getString("title") + "</title></head><body><h1>"
                    + news.getString("title") + "</h1><p>" + String.valueOf(news.get("writer")) + "</p><div>"
                    + news.getString("body") + "</div></body></html>";
        });
        backend.route("news/addHints", request -> {
            JSONObject news = store.find("news", "id", request.param("newsId"));
            if (news == null) {
                return Backend.fail("新闻不存在");
            }
            synchronized (store) {
                news.put("hints", news.getIntValue("hints") + 1);
            }
            return Backend.ok(String.valueOf(news.getIntValue("hints")));
        });

        // --- likes and collects of a signed-in user ---
        backend.route("newsMemberLike/oprLikes", request -> mark(store, request, "newsLikes", "isLike", "点赞"));
        backend.route("newsMemberLike/findNewsLikeCheck", request -> check(store, request, "newsLikes", "isLike"));
        backend.route("newsMemberCollect/oprCollect", request -> mark(store, request, "newsCollects", "isAttention", "收藏"));
        backend.route("newsMemberCollect/findNewsCollectCheck", request -> check(store, request, "newsCollects", "isAttention"));
        backend.memberRoute("newsMemberCollect/findNewsCollect", (request, user) -> {
            List<JSONObject> news = new ArrayList<>();
            for (JSONObject collect : Store.mine(store.list("newsCollects"), user)) {
                JSONObject item = store.find("news", "id", collect.get("newsId"));
                if (item != null) {
                    news.add(0, item);
                }
            }
            JSONObject page = newsPage(store, news, request);
            page.put("CurPage", page.remove("curPage"));
            return Backend.ok(page);
        });

        // --- comments and replies ---
        backend.route("newsComments/findComments", request -> {
            List<JSONObject> comments = store.list("newsComments");
            JSONObject user = store.user(request.sid());
            if (request.param("newsId") != null) {
                comments.removeIf(c -> !String.valueOf(c.get("newsId")).equals(request.param("newsId")));
            } else if (user != null) {
                Store.mine(comments, user);
            } else {
                return Backend.fail("请先登录");
            }
            comments.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
            List<JSONObject> result = new ArrayList<>();
            for (JSONObject comment : request.page(comments)) {
                JSONObject item = copy(comment);
                List<JSONObject> replys = store.list("newsReplies");
                replys.removeIf(r -> !String.valueOf(r.get("commentId")).equals(String.valueOf(comment.get("id"))));
                item.put("replys", replys);
                item.put("newsListDto", store.find("news", "id", comment.get("newsId")));
                result.add(item);
            }
            JSONObject data = pageInfo(comments.size(), request);
            data.put("result", result);
            return Backend.ok(data);
        });
        backend.memberRoute("newsComments/addComment", (request, user) -> {
            if (isEmpty(request.param("body"))) {
                return Backend.fail("请输入评论内容");
            }
            if (store.find("news", "id", request.param("newsId")) == null) {
                return Backend.fail("新闻不存在");
            }
            JSONObject comment = new JSONObject();
            comment.put("newsId", Long.parseLong(request.param("newsId")));
            comment.put("memberId", user.get("memberId"));
            comment.put("memberName", user.get("nickName"));
            comment.put("iconUrl", user.get("imgPath"));
            comment.put("body", request.param("body"));
            comment.put("createTime", System.currentTimeMillis());
            comment.put("checkTime", System.currentTimeMillis());
            store.add("newsComments", comment);
            return Backend.ok(award(store, user, "新闻评论", "5"));
        });
        backend.memberRoute("newsComments/delComment", (request, user) -> {
            JSONObject comment = store.find("newsComments", "id", request.param("commentId"));
            if (comment == null || !String.valueOf(comment.get("memberId")).equals(String.valueOf(user.get("memberId")))) {
                return Backend.fail("只能删除自己的评论");
            }
            store.remove("newsComments", "id", comment.get("id"));
            store.remove("newsReplies", "commentId", comment.get("id"));
            return Backend.ok(null);
        });
        backend.memberRoute("newsReply/addReply", (request, user) -> {
            if (isEmpty(request.param("body"))) {
                return Backend.fail("请输入回复内容");
            }
            JSONObject comment = store.find("newsComments", "id", request.param("commentId"));
            if (comment == null) {
                return Backend.fail("评论不存在");
            }
            JSONObject reply = new JSONObject();
            reply.put("commentId", comment.get("id"));
            reply.put("replyMemberId", user.get("memberId"));
            reply.put("replyMemberName", user.get("nickName"));
            if (!isEmpty(request.param("tarMemberId"))) {
                reply.put("tarMemberId", Long.parseLong(request.param("tarMemberId")));
                reply.put("tarMemberName", request.param("tarMemberName"));
            }
            reply.put("body", request.param("body"));
            reply.put("createTime", System.currentTimeMillis());
            store.add("newsReplies", reply);
            return Backend.ok(award(store, user, "新闻评论", "5"));
        });
        backend.memberRoute("newsReply/delReply", (request, user) -> {
            JSONObject reply = store.find("newsReplies", "id", request.param("replyId"));
            if (reply == null || !String.valueOf(reply.get("replyMemberId")).equals(String.valueOf(user.get("memberId")))) {
                return Backend.fail("只能删除自己的回复");
            }
            store.remove("newsReplies", "id", reply.get("id"));
            return Backend.ok(null);
        });

        // --- share points ---
        backend.memberRoute("member/shareEpoints", (request, user) -> {
            return Backend.ok(award(store, user, "分享", "4"));
        });

        // --- video on demand ---
        backend.route("video/videoTypeList", request -> Backend.ok(store.list("videoTypes")));
        backend.route("video/channelList", request -> {
            List<JSONObject> videos = store.list("videos");
            videos.removeIf(v -> !String.valueOf(v.get("videoType")).equals(request.param("videoType")));
            return Backend.ok(videoPage(store, videos, request));
        });
        backend.route("video/searchVideoChannelList", request -> {
            String key = request.param("searchKeyword");
            if (isEmpty(key)) {
                return Backend.fail("请输入要搜索的关键字");
            }
            List<JSONObject> videos = store.list("videos");
            videos.removeIf(v -> !(v.getString("title").contains(key.trim())
                    || String.valueOf(v.get("searchKeyword")).contains(key.trim())));
            return Backend.ok(videoPage(store, videos, request));
        });
        backend.memberRoute("video/giveLike", (request, user) -> {
            if (store.find("videos", "videoId", request.param("videoId")) == null) {
                return Backend.fail("视频不存在");
            }
            boolean liked = liked(store, "videoLikes", "videoId", request.param("videoId"), user);
            boolean like = "y".equals(request.param("isLike"));
            if (like == liked) {
                return Backend.fail(like ? "已经点过赞了" : "还没有点赞");
            }
            if (like) {
                JSONObject mark = new JSONObject();
                mark.put("videoId", request.param("videoId"));
                mark.put("memberId", user.get("memberId"));
                store.add("videoLikes", mark);
            } else {
                unmark(store, "videoLikes", "videoId", request.param("videoId"), user);
            }
            return Backend.ok(null);
        });
        backend.route("video/channelCommentList", request -> {
            List<JSONObject> comments = store.list("videoComments");
            comments.removeIf(c -> !String.valueOf(c.get("videoId")).equals(request.param("videoId")));
            comments.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
            List<JSONObject> result = new ArrayList<>();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            for (JSONObject comment : request.page(comments)) {
                JSONObject item = copy(comment);
                item.put("createTime", format.format(new Date(comment.getLongValue("createTime"))));
                result.add(item);
            }
            return Backend.ok(result);
        });
        backend.memberRoute("video/saveChannelComment", (request, user) -> {
            if (isEmpty(request.param("channelContent"))) {
                return Backend.fail("请输入评论内容");
            }
            if (store.find("videos", "videoId", request.param("videoId")) == null) {
                return Backend.fail("视频不存在");
            }
            JSONObject comment = new JSONObject();
            comment.put("videoId", request.param("videoId"));
            comment.put("memberId", user.get("memberId"));
            comment.put("nickName", user.get("nickName"));
            comment.put("memberHeadImgPath", user.get("imgPath"));
            comment.put("commentContent", request.param("channelContent"));
            comment.put("createTime", System.currentTimeMillis());
            store.add("videoComments", comment);
            return Backend.ok(null);
        });
    }

    /** A page of news, newest first, as the signed-in user (if any) sees them. */
    private static JSONObject newsPage(Store store, List<JSONObject> news, Request request) {
        news.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
        JSONObject user = store.user(request.sid());
        List<JSONObject> newsList = new ArrayList<>();
        for (JSONObject item : request.page(news)) {
            newsList.add(view(store, item, user));
        }
        JSONObject data = pageInfo(news.size(), request);
        data.put("newsList", newsList);
        return data;
    }

    /** A news record with its counts, and whether the user likes and collects it ("1") or not ("0"). */
    private static JSONObject view(Store store, JSONObject news, JSONObject user) {
        JSONObject item = copy(news);
        item.remove("body");
        item.put("commens", String.valueOf(count(store.list("newsComments"), "newsId", news.get("id"))));
        item.put("likes", String.valueOf(count(store.list("newsLikes"), "newsId", news.get("id"))));
        item.put("hints", String.valueOf(news.getIntValue("hints")));
        item.put("isLike", user != null && liked(store, "newsLikes", "newsId", news.get("id"), user) ? "1" : "0");
        item.put("isAttention", user != null && liked(store, "newsCollects", "newsId", news.get("id"), user) ? "1" : "0");
        return item;
    }

    private static List<JSONObject> videoPage(Store store, List<JSONObject> videos, Request request) {
        JSONObject user = store.user(request.sid());
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject video : request.page(videos)) {
            JSONObject item = copy(video);
            item.put("likeNum", count(store.list("videoLikes"), "videoId", video.get("videoId")));
            item.put("commentNum", count(store.list("videoComments"), "videoId", video.get("videoId")));
            item.put("isLike", user != null && liked(store, "videoLikes", "videoId", video.get("videoId"), user) ? "y" : "n");
            result.add(item);
        }
        return result;
    }

    /** Sets (flag "1") or clears (flag "0") the user's mark on a news item. */
    private static Object mark(Store store, Request request, String collection, String flag, String what) {
        JSONObject user = store.user(request.sid());
        if (user == null) {
            return Backend.fail("请先登录");
        }
        String newsId = request.param("newsId");
        if (store.find("news", "id", newsId) == null) {
            return Backend.fail("新闻不存在");
        }
        boolean marked = liked(store, collection, "newsId", newsId, user);
        boolean mark = "1".equals(request.param(flag));
        if (mark == marked) {
            return Backend.fail(mark ? "已经" + what + "了" : "还没有" + what);
        }
        if (mark) {
            JSONObject record = new JSONObject();
            record.put("newsId", Long.parseLong(newsId));
            record.put("memberId", user.get("memberId"));
            store.add(collection, record);
        } else {
            unmark(store, collection, "newsId", newsId, user);
        }
        JSONObject data = new JSONObject();
        data.put(flag, mark ? 1 : 0);
        return Backend.ok(data);
    }

    private static Object check(Store store, Request request, String collection, String flag) {
        JSONObject user = store.user(request.sid());
        if (user == null) {
            return Backend.fail("请先登录");
        }
        JSONObject data = new JSONObject();
        data.put(flag, liked(store, collection, "newsId", request.param("newsId"), user) ? 1 : 0);
        return Backend.ok(data);
    }

    private static boolean liked(Store store, String collection, String field, Object id, JSONObject user) {
        for (JSONObject mark : Store.mine(store.list(collection), user)) {
            if (String.valueOf(mark.get(field)).equals(String.valueOf(id))) {
                return true;
            }
        }
        return false;
    }

    private static void unmark(Store store, String collection, String field, Object id, JSONObject user) {
        for (JSONObject mark : Store.mine(store.list(collection), user)) {
            if (String.valueOf(mark.get(field)).equals(String.valueOf(id))) {
                store.remove(collection, "id", mark.get("id"));
            }
        }
    }

    /**
     * The task points for a comment or share: TASK_POINTS, the first TASK_TIMES_A_DAY times a day (result 1), then
     * none (result 0). Recorded in "epoints" with the user's total.
     */
    private static JSONObject award(Store store, JSONObject user, String typeName, String type) {
        String today = PersonalRoutes.today();
        int times = 0;
        for (JSONObject record : Store.mine(store.list("epoints"), user)) {
            if (typeName.equals(record.getString("typeName"))
                    && today.equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(record.getLongValue("createTime"))))) {
                times++;
            }
        }
        JSONObject score = new JSONObject();
        if (times < TASK_TIMES_A_DAY) {
            PersonalRoutes.changePoints(store, user, TASK_POINTS, typeName, type);
            score.put("result", 1);
            score.put("changeEpoint", TASK_POINTS);
        } else {
            score.put("result", 0);
            score.put("changeEpoint", 0);
        }
        score.put("totalEpoint", user.getIntValue("epoints"));
        return score;
    }

    /** A copy to answer with, so that what is put into or taken out of it leaves the store as it is. */
    private static JSONObject copy(JSONObject record) {
        return new JSONObject(new LinkedHashMap<>(record));
    }

    private static int count(List<JSONObject> items, String field, Object value) {
        int n = 0;
        for (JSONObject item : items) {
            if (String.valueOf(item.get(field)).equals(String.valueOf(value))) {
                n++;
            }
        }
        return n;
    }

    private static JSONObject pageInfo(int amount, Request request) {
        int totalPage = (amount + request.pageSize() - 1) / request.pageSize();
        JSONObject data = new JSONObject();
        data.put("curPage", request.pageIndex());
        data.put("totalPage", totalPage);
        data.put("amount", amount);
        data.put("next", request.pageIndex() < totalPage);
        return data;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
