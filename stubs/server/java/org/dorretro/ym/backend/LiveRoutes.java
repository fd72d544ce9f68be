// Stand-in for the app's live service (registered by ContentRoutes): the play channels ("liveChannels": 1 TV,
// 2 radio, 3 video), their daily programmes ("livePrograms", the same schedule each day of the week), the live videos'
// playbacks ("livePlaybacks"), the picture-and-text lives ("liveImagetexts") and their posts ("liveExplains"), seeded
// from stubs/server/data; the likes added to a channel or live, and the comments members post ("liveComments"), listed
// at once (no review). The newer service (context path /app/) hands out comments newer than a time point; the older
// one pages them.
package org.dorretro.ym.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class LiveRoutes {

    static void register(Backend backend) {
        Store store = backend.store;

        // --- the live hall and the channels a TV or radio screen changes to ---
        backend.route("livenew/channelnewList", request -> {
            List<JSONObject> channels = new ArrayList<>();
            for (JSONObject channel : store.list("liveChannels")) {
                channels.add(channel(store, channel));
            }
            List<JSONObject> lives = new ArrayList<>();
            for (JSONObject live : store.list("liveImagetexts")) {
                JSONObject item = live.clone();
                item.put("type", 4);
                lives.add(item);
            }
            JSONObject data = new JSONObject();
            data.put("livePlayChannelDtoList", channels);
            data.put("liveImagetextDtoList", lives);
            return Backend.ok(data);
        });
        backend.route("livenew/changeChannel", request -> {
            List<JSONObject> channels = new ArrayList<>();
            for (JSONObject channel : store.list("liveChannels")) {
                if (String.valueOf(channel.get("type")).equals(request.param("type"))) {
                    channels.add(channel(store, channel));
                }
            }
            return Backend.ok(channels);
        });

        // --- a channel's programmes on a day of this week (channelNum 1 Monday .. 7 Sunday) ---
        backend.route("livenew/channelDetail", request -> {
            JSONObject channel = store.find("liveChannels", "channelId", request.param("channelId"));
            if (channel == null) {
                return Backend.fail("频道不存在");
            }
            int day = Integer.parseInt(request.param("channelNum"));
            if (day < 1 || day > 7) {
                return Backend.fail("日期不正确");
            }
            LocalDate date = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).plusDays(day - 1);
            List<JSONObject> programmes = new ArrayList<>();
            for (JSONObject programme : programmes(store, channel)) {
                JSONObject item = programme.clone();
                item.put("id", programme.getLongValue("id") * 10 + day);
                item.put("programDate", date.toString());
                programmes.add(item);
            }
            JSONObject playing = playing(store, channel);
            JSONObject data = new JSONObject();
            data.put("liveProgramList", programmes);
            // the programme playing now, as it stands in today's list
            data.put("currentProgramId", playing == null ? 0
                    : playing.getLongValue("id") * 10 + LocalDate.now().getDayOfWeek().getValue());
            return Backend.ok(data);
        });

        // --- a live video's introduction and playbacks ---
        backend.route("live/channelLiveDetail", request -> {
            JSONObject channel = store.find("liveChannels", "channelId", request.param("channelId"));
            if (channel == null) {
                return Backend.fail("频道不存在");
            }
            JSONObject data = new JSONObject();
            data.put("programIntroduce", "https://live.example:8089/app/live/introduce?channelId=" + channel.get("channelId"));
            return Backend.ok(data);
        });
        backend.route("live/introduce", request -> {
            JSONObject channel = store.find("liveChannels", "channelId", request.param("channelId"));
            return channel == null ? "<html><body><p>频道不存在</p></body></html>"
                    : "<html><head><meta charset=\"UTF-8\"></head><body><h3>" + channel.getString("channelName")
                    + "</h3><p>" + channel.getString("introduce") + "</p></body></html>";
        });
        backend.route("livenew/livePlaybackDetail", request -> {
            List<JSONObject> playbacks = store.list("livePlaybacks");
            playbacks.removeIf(p -> !String.valueOf(p.get("channelId")).equals(request.param("channelId")));
            return Backend.ok(playbacks);
        });

        // --- a picture-and-text live: its posts newer than the time point, newest first ---
        backend.route("liveImagetext/imageTextDetail", request -> {
            JSONObject live = store.find("liveImagetexts", "id", request.param("imageTextId"));
            if (live == null) {
                return Backend.fail("直播不存在");
            }
            long since = since(request);
            long now = System.currentTimeMillis();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            List<JSONObject> posts = new ArrayList<>();
            for (JSONObject post : newestFirst(store.list("liveExplains"))) {
                if (String.valueOf(post.get("imageTextId")).equals(request.param("imageTextId"))
                        && post.getLongValue("createTime") > since && post.getLongValue("createTime") <= now) {
                    JSONObject item = post.clone();
                    item.put("createTime", format.format(new Date(post.getLongValue("createTime"))));
                    posts.add(item);
                }
            }
            JSONObject data = new JSONObject();
            data.put("requestTimePoint", String.valueOf(now));
            data.put("imagetextImage", live.get("imagetextLogoUrl"));
            data.put("imagetextStatus", live.get("imagetextStatus"));
            data.put("liveImagetextExplainList", posts);
            // the app reads data as the JSON text of the detail
            return Backend.ok(JSON.toJSONString(data));
        });

        // --- likes: the count, and the likes a viewer gave before leaving ---
        backend.route("livenew/getLikeNum", request -> likes(store, "liveChannels", "channelId", request.param("channelId")));
        backend.route("liveImagetext/getLikeNum", request -> likes(store, "liveImagetexts", "id", request.param("id")));
        backend.route("livenew/likeNum", request -> like(store, "liveChannels", "channelId", request.param("channelId"), request));
        backend.route("liveImagetext/likeNum", request -> like(store, "liveImagetexts", "id", request.param("id"), request));

        // --- comments ---
        backend.route("livenew/channelCommentList", request -> comments(store, "channelId", request.param("channelId"), request));
        backend.route("live/channelCommentList", request -> comments(store, "channelId", request.param("channelId"), request));
        backend.route("liveImagetext/imageTextCommentList", request -> comments(store, "imageTextId", request.param("imageTextId"), request));
        backend.memberRoute("livenew/saveChannelComment", (request, user) -> comment(store, user, "liveChannels", "channelId",
                request.param("channelId"), request.param("channelContent")));
        backend.memberRoute("liveImagetext/saveImagetextComment", (request, user) -> comment(store, user, "liveImagetexts",
                "imageTextId", request.param("imageTextId"), request.param("imageTextContent")));
    }

    /** A play channel with its like count and, for TV and radio, the programme playing now. */
    static JSONObject channel(Store store, JSONObject channel) {
        JSONObject item = channel.clone();
        JSONObject playing = playing(store, channel);
        if (playing != null) {
            item.put("programName", playing.get("programName"));
            item.put("programTime", playing.get("programTime"));
        }
        return item;
    }

    /** A channel's daily programmes, by time. */
    private static List<JSONObject> programmes(Store store, JSONObject channel) {
        List<JSONObject> programmes = store.list("livePrograms");
        programmes.removeIf(p -> !String.valueOf(p.get("channelId")).equals(String.valueOf(channel.get("channelId"))));
        programmes.sort((a, b) -> a.getString("programTime").compareTo(b.getString("programTime")));
        return programmes;
    }

    /** The programme that began last before now, or null (none yet today, or no schedule). */
    private static JSONObject playing(Store store, JSONObject channel) {
        String now = LocalTime.now().toString().substring(0, 5);
        JSONObject playing = null;
        for (JSONObject programme : programmes(store, channel)) {
            if (programme.getString("programTime").compareTo(now) <= 0) {
                playing = programme;
            }
        }
        return playing;
    }

    private static Object likes(Store store, String collection, String field, String id) {
        JSONObject item = store.find(collection, field, id);
        if (item == null) {
            return Backend.fail("直播不存在");
        }
        JSONObject data = new JSONObject();
        data.put("likeNum", item.getIntValue("likeNum"));
        return Backend.ok(data);
    }

    private static Object like(Store store, String collection, String field, String id, Request request) {
        JSONObject item = store.find(collection, field, id);
        if (item == null) {
            return Backend.fail("直播不存在");
        }
        int num;
        try {
            num = Integer.parseInt(request.param("num"));
        } catch (NumberFormatException e) {
            num = 0;
        }
        if (num < 1) {
            return Backend.fail("点赞数不正确");
        }
        synchronized (store) {
            item.put("likeNum", item.getIntValue("likeNum") + num);
        }
        return Backend.ok(null);
    }

    /**
     * A channel's or live's comments, newest first: from the newer service those newer than requestTimePoint, with
     * the time point to send next; from the older one a page of them.
     */
    private static Object comments(Store store, String field, String id, Request request) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        boolean newer = request.path.startsWith("/app/");
        long since = newer ? since(request) : 0;
        List<JSONObject> comments = new ArrayList<>();
        for (JSONObject comment : newestFirst(store.list("liveComments"))) {
            if (String.valueOf(comment.get(field)).equals(id) && comment.getLongValue("createTime") > since) {
                JSONObject item = comment.clone();
                item.put("createTime", format.format(new Date(comment.getLongValue("createTime"))));
                comments.add(item);
            }
        }
        if (!newer) {
            return Backend.ok(request.page(comments));
        }
        JSONObject data = new JSONObject();
        data.put("requestTimePoint", String.valueOf(System.currentTimeMillis()));
        data.put("liveChannelCommentDtoList", comments);
        return Backend.ok(data);
    }

    private static Object comment(Store store, JSONObject user, String collection, String field, String id, String text) {
        if (text == null || text.trim().isEmpty()) {
            return Backend.fail("请输入评论内容");
        }
        if (store.find(collection, collection.equals("liveChannels") ? "channelId" : "id", id) == null) {
            return Backend.fail("直播不存在");
        }
        JSONObject comment = new JSONObject();
        comment.put(field, id);
        comment.put("memberId", user.get("memberId"));
        comment.put("nickName", user.get("nickName"));
        comment.put("memberHeadImgPath", user.get("imgPath"));
        comment.put("commentContent", text.trim());
        comment.put("createTime", System.currentTimeMillis());
        store.add("liveComments", comment);
        return Backend.ok(null);
    }

    private static long since(Request request) {
        String point = request.param("requestTimePoint");
        return point == null || point.trim().isEmpty() ? 0 : Long.parseLong(point.trim());
    }

    private static List<JSONObject> newestFirst(List<JSONObject> items) {
        items.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
        return items;
    }
}
