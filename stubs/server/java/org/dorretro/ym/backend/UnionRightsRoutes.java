// Stand-in for the app's servers: the union service (context paths fushionbaby-appnewGH, ymgh_service, service), its
// first half of the member's services. Rights protection: the legal news classes and their news (news records served by
// the news routes), the rights home (its newest news as banners); the member's consultations and messages with their
// uploaded papers, listed back, changed while not approved, deleted, and the lawyers' replies and the member's answers
// to them. Matchmaking: the dictionary and the areas, the member's profile, hobbies, photos and wishes, members matching
// those wishes and the member's requests to be introduced to one. Union events: the list (open, not yet open or over by
// their dates), their pages, signing up while places are free and cancelling, the member's events. Welfare: the union
// card and its partner companies. Only union members (union/findPersonUnionInfo) are served these.
// Seed data: data/union_rights*.json.
package org.dorretro.ym.backend;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class UnionRightsRoutes {

    /** The advisory statuses: in review, refused, approved (being assigned), assigned to a lawyer. */
    private static final int IN_REVIEW = 1;
    private static final int REFUSED = 2;
    private static final int ASSIGNED = 4;

    static void register(Backend backend) {
        registerRights(backend);
        registerAdvisories(backend);
        registerMatchmaking(backend);
        registerEvents(backend);
        registerWelfare(backend);
    }

    /** The legal news classes and their news, and the rights home. */
    private static void registerRights(Backend backend) {
        Store store = backend.store;
        for (JSONObject news : store.list("union_rights_news")) {
            store.add("news", news);
        }
        backend.route("newsClass/v2/findClassesResult", request -> {
            List<JSONObject> classes = store.list("union_rights_classes");
            classes.removeIf(c -> !String.valueOf(c.get("classGroup")).equals(request.param("classGroup")));
            JSONObject data = new JSONObject();
            data.put("classList", classes);
            return Backend.ok(data);
        });
        backend.route("legal/v1/legalHomeList", request -> {
            // the news of the legal classes (group 12), newest first; the three newest are the banners
            List<JSONObject> news = store.list("news");
            news.removeIf(n -> {
                JSONObject c = store.find("union_rights_classes", "id", n.get("classId"));
                return c == null || !"12".equals(c.getString("classGroup"));
            });
            news.sort((a, b) -> Long.compare(b.getLongValue("checkTime"), a.getLongValue("checkTime")));
            List<JSONObject> banners = new ArrayList<>();
            for (JSONObject n : news.subList(0, Math.min(3, news.size()))) {
                JSONObject banner = new JSONObject();
                banner.put("title", n.get("title"));
                banner.put("picturePath", n.get("iconUrls"));
                banner.put("url", n.get("detailUrl"));
                banner.put("isAuto", "y");
                banner.put("autoTime", 5);
                banners.add(banner);
            }
            JSONObject data = new JSONObject();
            data.put("bannerList", banners);
            data.put("newsList", request.page(news));
            return Backend.ok(data);
        });
    }

    /** The member's consultations (advisoryBizType 1) and messages (2), and the replies to them. */
    private static void registerAdvisories(Backend backend) {
        Store store = backend.store;
        for (JSONObject advisory : store.list("union_rights_advisories")) {
            advisoryRoutes(backend, advisory);
        }
        Backend.MemberHandler submit = (request, user) -> {
            if (unionMember(store, user) == null) {
                return Backend.fail("请先加入工会");
            }
            String missing = UnionRoutes.missing(request, "advisoryTitle", "advisoryContent");
            if (missing != null) {
                return Backend.fail("请填写" + missing);
            }
            JSONObject advisory;
            if (request.path.endsWith("/updateWorkerAdvisory")) {
                advisory = store.find("union_rights_advisories", "id", request.param("id"));
                if (advisory == null || !mine(advisory, user) || advisory.getIntValue("status") > REFUSED) {
                    return Backend.fail("咨询不存在或不能修改");
                }
            } else {
                advisory = new JSONObject();
                advisory.put("id", store.nextId("union_rights_advisories", "id"));
                advisory.put("memberId", user.get("memberId"));
                advisory.put("advisoryBizType", Integer.parseInt(request.param("advisoryBizType")));
                advisory.put("materialsUrls", "");
                store.add("union_rights_advisories", advisory);
                advisoryRoutes(backend, advisory);
            }
            for (String field : new String[]{"advisoryTitle", "advisoryContent", "advisoryName", "telephone", "companyName"}) {
                advisory.put(field, request.param(field));
            }
            advisory.put("advisoryType", Integer.parseInt(request.param("advisoryType")));
            // the pictures kept (URLs of an edit) and the ones uploaded now
            List<String> urls = new ArrayList<>();
            String kept = request.param("materialsUrls");
            if (kept != null && !kept.isEmpty()) {
                urls.add(kept);
            }
            for (Request.Upload upload : request.files) {
                urls.add(uploadUrl(store, upload.bytes));
            }
            advisory.put("materialsUrls", String.join(",", urls));
            advisory.put("status", IN_REVIEW);
            advisory.put("failReason", null);
            advisory.put("isReaded", 1);
            advisory.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            return Backend.ok(null);
        };
        backend.memberRoute("worker/workerAdvisory", submit);
        backend.memberRoute("worker/updateWorkerAdvisory", submit);
        backend.memberRoute("worker/workerAdvisoryList", (request, user) -> {
            List<JSONObject> advisories = Store.mine(store.list("union_rights_advisories"), user);
            advisories.sort((a, b) -> b.getIntValue("id") - a.getIntValue("id"));
            return Backend.ok(request.page(advisories));
        });
        backend.memberRoute("worker/workerAttorneyReplyAdvisoryList", (request, user) -> {
            JSONObject advisory = store.find("union_rights_advisories", "id", request.param("advisoryId"));
            if (advisory == null || !mine(advisory, user)) {
                return Backend.fail("咨询不存在");
            }
            // the replies after the time point the app last saw (all of them the first time); the point moves on
            String point = request.param("requestTimePoint");
            long after = "y".equals(request.param("isfirstPoint")) || point == null || point.isEmpty() ? -1 : Long.parseLong(point);
            List<JSONObject> replies = store.list("union_rights_replies");
            replies.removeIf(r -> !String.valueOf(r.get("advisoryId")).equals(String.valueOf(advisory.get("id")))
                    || r.getLongValue("time") <= after);
            replies.sort((a, b) -> Long.compare(a.getLongValue("time"), b.getLongValue("time")));
            JSONObject data = new JSONObject();
            data.put("workerAttorneyReplyAdvisoryList", replies);
            data.put("requestTimePoint", replies.isEmpty() ? (after < 0 ? "" : point)
                    : replies.get(replies.size() - 1).getString("time"));
            return Backend.ok(data);
        });
        backend.memberRoute("worker/workerAttorneyReplyAdvisory", (request, user) -> {
            JSONObject advisory = store.find("union_rights_advisories", "id", request.param("advisoryId"));
            if (advisory == null || !mine(advisory, user) || advisory.getIntValue("status") != ASSIGNED) {
                return Backend.fail("咨询还未指派律师");
            }
            if (UnionRoutes.missing(request, "replyContent") != null) {
                return Backend.fail("请输入回复内容");
            }
            JSONObject reply = new JSONObject();
            reply.put("advisoryId", advisory.get("id"));
            reply.put("replyType", 2);
            reply.put("nickName", user.get("nickName"));
            reply.put("replyContent", request.param("replyContent").trim());
            synchronized (store) {
                long now = System.currentTimeMillis();
                for (JSONObject r : store.list("union_rights_replies")) {
                    now = Math.max(now, r.getLongValue("time") + 1);
                }
                reply.put("time", String.valueOf(now));
                reply.put("replyTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)));
                store.add("union_rights_replies", reply);
            }
            return Backend.ok(null);
        });
    }

    /** Reading (marks it read) and deleting an advisory of the member, by its id in the path. */
    private static void advisoryRoutes(Backend backend, JSONObject advisory) {
        Store store = backend.store;
        backend.memberRoute("worker/workerAdvisoryRead/" + advisory.get("id"), (request, user) -> {
            if (!mine(advisory, user)) {
                return Backend.fail("咨询不存在");
            }
            advisory.put("isReaded", 1);
            return Backend.ok(null);
        });
        backend.memberRoute("worker/deleteWorkerAdvisory/" + advisory.get("id"), (request, user) ->
                mine(advisory, user) && store.remove("union_rights_advisories", "id", advisory.get("id")) > 0
                        ? Backend.ok(null) : Backend.fail("咨询不存在"));
    }

    /** The fields of a profile that the app saves, the numeric ones as numbers. */
    private static final String[] PROFILE_NUMBERS = {"mz", "xl", "ysr", "sg", "tz", "hy"};
    private static final String[] PROFILE_TEXTS = {"csrq", "hkd", "gzd", "zn", "fw", "xq", "pp", "zpUrl"};

    /** Matchmaking: the member's profile and wishes, matching members, requests to be introduced. */
    private static void registerMatchmaking(Backend backend) {
        Store store = backend.store;
        backend.route("worker/detailList", request -> Backend.ok(store.list("union_rights_dictionary")));
        backend.route("worker/statistics/areasList", request -> {
            String province = code(request.param("provinceCode"));
            String city = code(request.param("cityCode"));
            String parent = !city.isEmpty() ? city : province;
            List<JSONObject> areas = store.list("union_rights_areas");
            areas.removeIf(a -> !parent.equals(a.getString("parentCode")));
            return Backend.ok(areas);
        });
        backend.memberRoute("resource/simpleUpload", (request, user) -> {
            List<String> urls = new ArrayList<>();
            for (Request.Upload upload : request.files) {
                urls.add(uploadUrl(store, upload.bytes));
            }
            JSONObject answer = Backend.ok(null);
            answer.put("urls", urls);
            return answer;
        });
        backend.memberRoute("worker/findMineWorkerPersonInfo", (request, user) -> {
            JSONObject person = unionMember(store, user);
            if (person == null) {
                return Backend.fail("请先加入工会");
            }
            JSONObject profile = store.find("union_rights_workers", "memberId", user.get("memberId"));
            if (profile == null) {
                // no profile yet: what the union knows of the member
                profile = new JSONObject();
                profile.put("id", 0);
                profile.put("workerId", 0);
                profile.put("name", person.get("name"));
                profile.put("sex", person.get("sex"));
            }
            return Backend.ok(profile);
        });
        backend.memberRoute("worker/saveWorkerPersonInfo", (request, user) -> {
            JSONObject profile = profile(store, user);
            if (profile == null) {
                return Backend.fail("请先加入工会");
            }
            for (String field : PROFILE_NUMBERS) {
                if (request.params.containsKey(field)) {
                    String value = request.param(field).trim();
                    profile.put(field, value.isEmpty() ? 0 : Integer.parseInt(value));
                }
            }
            for (String field : PROFILE_TEXTS) {
                if (request.params.containsKey(field)) {
                    profile.put(field, request.param(field));
                }
            }
            return Backend.ok(null);
        });
        backend.memberRoute("worker/findMineMateSelectionCondition", (request, user) -> {
            JSONObject profile = store.find("union_rights_workers", "memberId", user.get("memberId"));
            JSONObject wishes = profile == null ? null : profile.getJSONObject("selectionCondition");
            if (wishes != null) {
                wishes.put("workerId", profile.get("workerId"));
            }
            return Backend.ok(wishes);
        });
        backend.memberRoute("worker/saveMateSelectionCondition", (request, user) -> {
            JSONObject profile = profile(store, user);
            if (profile == null) {
                return Backend.fail("请先加入工会");
            }
            JSONObject wishes = new JSONObject();
            for (String field : new String[]{"csrq", "ysr", "sg", "tz", "zn", "fw", "xq"}) {
                wishes.put(field, request.param(field));
            }
            for (String field : new String[]{"mz", "xl", "hy"}) {
                wishes.put(field, request.param(field) == null ? 0 : Integer.parseInt(request.param(field)));
            }
            profile.put("selectionCondition", wishes);
            return Backend.ok(null);
        });
        backend.memberRoute("worker/intentionWorker", (request, user) -> {
            JSONObject mine = store.find("union_rights_workers", "memberId", user.get("memberId"));
            if (mine == null) {
                return Backend.fail("请先填写个人资料");
            }
            // the others taking part (pp 1) of the other sex, within the member's wished birth years and heights
            JSONObject wishes = mine.getJSONObject("selectionCondition");
            List<JSONObject> workers = store.list("union_rights_workers");
            workers.removeIf(w -> w == mine || !"1".equals(w.getString("pp")) || w.getIntValue("sex") == mine.getIntValue("sex")
                    || wishes != null && !(within(wishes.getString("csrq"), year(w.getString("csrq")))
                    && within(wishes.getString("sg"), w.getIntValue("sg"))));
            return Backend.ok(workerPage(request, workers));
        });
        backend.memberRoute("worker/createTradeUnionConnection", (request, user) -> {
            JSONObject mine = store.find("union_rights_workers", "memberId", user.get("memberId"));
            JSONObject worker = store.find("union_rights_workers", "workerId", request.param("workerId"));
            if (mine == null || worker == null || worker == mine) {
                return Backend.fail("会员不存在");
            }
            if (connection(store, user, worker) != null) {
                return Backend.fail("已申请过牵线");
            }
            JSONObject connection = new JSONObject();
            connection.put("memberId", user.get("memberId"));
            connection.put("workerId", worker.get("workerId"));
            connection.put("status", "1");
            connection.put("note", "牵线申请已提交，工会审核后联系您");
            store.add("union_rights_connections", connection);
            return Backend.ok(null);
        });
        backend.memberRoute("worker/unionStatus", (request, user) -> {
            JSONObject worker = store.find("union_rights_workers", "workerId", request.param("workerId"));
            JSONObject data = new JSONObject();
            data.put("union", worker == null ? null : connection(store, user, worker));
            return Backend.ok(data);
        });
        backend.memberRoute("worker/tradeUnionConnectionPageList", (request, user) -> {
            List<JSONObject> workers = new ArrayList<>();
            for (JSONObject connection : Store.mine(store.list("union_rights_connections"), user)) {
                workers.add(store.find("union_rights_workers", "workerId", connection.get("workerId")));
            }
            return Backend.ok(workerPage(request, workers));
        });
    }

    /** The member's profile, made when the member (a union member) saves it first; null for others. */
    private static JSONObject profile(Store store, JSONObject user) {
        synchronized (store) {
            JSONObject profile = store.find("union_rights_workers", "memberId", user.get("memberId"));
            JSONObject person = unionMember(store, user);
            if (profile == null && person != null) {
                profile = new JSONObject();
                profile.put("workerId", store.nextId("union_rights_workers", "workerId"));
                profile.put("id", profile.get("workerId"));
                profile.put("memberId", user.get("memberId"));
                profile.put("name", person.get("name"));
                profile.put("sex", person.getIntValue("sex"));
                profile.put("pp", "0");
                store.add("union_rights_workers", profile);
            }
            return profile;
        }
    }

    private static JSONObject connection(Store store, JSONObject user, JSONObject worker) {
        for (JSONObject connection : Store.mine(store.list("union_rights_connections"), user)) {
            if (String.valueOf(connection.get("workerId")).equals(String.valueOf(worker.get("workerId")))) {
                return connection;
            }
        }
        return null;
    }

    private static JSONObject workerPage(Request request, List<JSONObject> workers) {
        JSONObject data = new JSONObject();
        data.put("success", true);
        data.put("list", request.page(workers));
        return data;
    }

    /** Whether the value lies in the range "from-to" (any value when no range is wished). */
    private static boolean within(String range, int value) {
        if (range == null || !range.matches("\\d+-\\d+")) {
            return true;
        }
        String[] ends = range.split("-");
        return value >= Integer.parseInt(ends[0]) && value <= Integer.parseInt(ends[1]);
    }

    private static int year(String date) {
        return date == null || date.length() < 4 ? 0 : Integer.parseInt(date.substring(0, 4));
    }

    /** An area code as the app sends it: empty when not set. */
    private static String code(String code) {
        return code == null || "null".equals(code) ? "" : code.trim();
    }

    /** Union events: open between their start and end dates, with as many places as activityNumber. */
    private static void registerEvents(Backend backend) {
        Store store = backend.store;
        for (JSONObject event : store.list("union_rights_events")) {
            backend.route("worker/statistics/getContent/" + event.get("activityReleaseId"), request ->
                    "<html><head><meta charset=\"utf-8\"></head><body><h1>" + event.getString("activityTitle")
                            + "</h1><div>" + event.getString("content") + "</div></body></html>");
        }
        backend.memberRoute("worker/statistics/activityReleasePageList", (request, user) -> {
            List<JSONObject> events = new ArrayList<>();
            for (JSONObject event : store.list("union_rights_events")) {
                events.add(eventView(store, event));
            }
            JSONObject data = new JSONObject();
            data.put("list", request.page(events));
            return Backend.ok(data);
        });
        backend.memberRoute("worker/mineJoin", (request, user) -> {
            // the member's events, or (with activityReleaseId) the member's sign-up to that one
            List<JSONObject> events = new ArrayList<>();
            for (JSONObject signup : Store.mine(store.list("union_rights_signups"), user)) {
                if (request.param("activityReleaseId") == null
                        || request.param("activityReleaseId").equals(signup.getString("activityReleaseId"))) {
                    events.add(0, eventView(store, store.find("union_rights_events", "activityReleaseId", signup.get("activityReleaseId"))));
                }
            }
            JSONObject data = new JSONObject();
            data.put("list", request.page(events));
            return Backend.ok(data);
        });
        backend.memberRoute("worker/createMySignup", (request, user) -> {
            synchronized (store) {
                JSONObject event = store.find("union_rights_events", "activityReleaseId", request.param("activityReleaseId"));
                if (event == null) {
                    return Backend.fail("活动不存在");
                }
                JSONObject view = eventView(store, event);
                if (!"进行中".equals(view.getString("label"))) {
                    return Backend.fail("活动" + view.getString("label"));
                }
                if (signup(store, user, event) != null) {
                    return Backend.fail("您已报名");
                }
                if (view.getIntValue("joinCount") >= event.getIntValue("activityNumber")) {
                    return Backend.fail("报名已满");
                }
                JSONObject signup = new JSONObject();
                signup.put("memberId", user.get("memberId"));
                signup.put("activityReleaseId", event.getString("activityReleaseId"));
                store.add("union_rights_signups", signup);
                return Backend.ok(null);
            }
        });
        backend.memberRoute("worker/cancelMySignup", (request, user) -> {
            JSONObject event = store.find("union_rights_events", "activityReleaseId", request.param("activityReleaseId"));
            JSONObject signup = event == null ? null : signup(store, user, event);
            if (signup == null) {
                return Backend.fail("您未报名该活动");
            }
            store.remove("union_rights_signups", "id", signup.get("id"));
            return Backend.ok(null);
        });
    }

    private static JSONObject signup(Store store, JSONObject user, JSONObject event) {
        for (JSONObject signup : Store.mine(store.list("union_rights_signups"), user)) {
            if (event.getString("activityReleaseId").equals(signup.getString("activityReleaseId"))) {
                return signup;
            }
        }
        return null;
    }

    /** An event as the list shows it: its state by today's date and the places taken. */
    private static JSONObject eventView(Store store, JSONObject event) {
        JSONObject view = event.clone();
        view.remove("content");
        String today = PersonalRoutes.today();
        view.put("label", today.compareTo(event.getString("activityStart")) < 0 ? "未开始"
                : today.compareTo(event.getString("activityEnd")) > 0 ? "已结束" : "进行中");
        List<JSONObject> signups = store.list("union_rights_signups");
        signups.removeIf(s -> !event.getString("activityReleaseId").equals(s.getString("activityReleaseId")));
        view.put("joinCount", signups.size());
        return view;
    }

    /** The union's welfare card and the companies that offer its members a discount. */
    private static void registerWelfare(Backend backend) {
        Store store = backend.store;
        JSONObject card = store.list("union_rights_card").get(0);
        card.put("cardDetailUrl", "https://union.example:8089/ymgh_service/worker/workerCardPage");
        backend.route("worker/workerCardPage", request -> page(card.getString("cardName"), card.getString("content")));
        for (JSONObject company : store.list("union_rights_companies")) {
            company.put("recommendDetailUrl", "https://union.example:8089/ymgh_service/worker/workerCompanyPage/" + company.get("id"));
            backend.route("worker/workerCompanyPage/" + company.get("id"), request ->
                    page(company.getString("companyName"), company.getString("content")));
            backend.memberRoute("worker/workerCompanyRecommend/" + company.get("id"), (request, user) -> Backend.ok(company));
        }
        backend.memberRoute("worker/workerCardPageHome", (request, user) -> {
            JSONObject data = card.clone();
            // no card application is served: the card is yet to be applied for
            data.put("status", "0");
            data.put("workerCompanyRecommendDtoList", request.page(store.list("union_rights_companies")));
            return Backend.ok(data);
        });
        Backend.MemberHandler memberCard = (request, user) ->
                unionMember(store, user) == null ? Backend.fail("请先加入工会") : Backend.ok(card);
        backend.memberRoute("worker/workerCard", memberCard);
        backend.memberRoute("worker/workerCardCenterApply_detail", memberCard);
    }

    private static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><div>" + body + "</div></body></html>";
    }

    /** The member's approved union membership, or null. */
    private static JSONObject unionMember(Store store, JSONObject user) {
        JSONObject person = store.find("unionPersons", "memberId", user.get("memberId"));
        return person != null && person.getIntValue("checkUp") == 1 ? person : null;
    }

    private static boolean mine(JSONObject item, JSONObject user) {
        return String.valueOf(item.get("memberId")).equals(String.valueOf(user.get("memberId")));
    }

    /** Keeps an uploaded picture; returns the address it is served at (uploadFile/show). */
    private static String uploadUrl(Store store, byte[] bytes) {
        return "https://union.example:8089/ymgh_service/uploadFile/show?id=" + InteractRoutes.keepUpload(store, bytes);
    }
}
