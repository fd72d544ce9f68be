// Stand-in for the app's servers: the union's tasks and what its members make there (hosts *.example, context paths
// fushionbaby-appnewGH, epoint_service, ymgh_service). Workers' originals (bbsTopic/v2/*, bbsComment/v2/*,
// bbsMemberLikes/v2/oprLikes): their classes, topics posted with pictures and listed at once (no review), comments,
// likes, the member's own topics and deleting them. The points tasks (epoint/*): the award rules with the member's
// state of each task, a task done (uploadTaskEpoint: a daily task once a day, a one-off task once, each worth its
// points; the daily sign-in is also the member's sign-in), grades sent for certification by grade type and certificate
// with their papers, listed back and changed until approved; the points: the member's total, level and places, the
// report by kind, the rankings of the week and of all time and the member's record. The union's notices by kind
// (message/messageHomeList) and their red points (worker/homeCenterList), from PersonalRoutes' messages.
// Seed data: data/union_tasks*.json.
package org.dorretro.ym.backend;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class UnionTaskRoutes {

    /** The points from which each level starts: level 1 from 0, level 6 from 1500. */
    private static final int[] LEVELS = {0, 100, 300, 600, 1000, 1500};
    /** The award rules' list of each kind of task. */
    private static final String[][] RULE_LISTS = {{"once", "onceTypeTaskDatamapList"},
            {"certificate", "certificateTypeTaskDatamapList"}, {"daily", "dailyTypeTaskDatamapList"},
            {"otherSystemDecide", "otherSystemDecideTaskDatamapList"}};
    /** Where uploads are shown (InteractRoutes serves uploadFile/show under any host). */
    private static final String SHOW = "https://app.example:8089/fushionbaby-appnewGH/uploadFile/show?id=";

    static void register(Backend backend) {
        registerOriginals(backend);
        registerTasks(backend);
        registerPoints(backend);
        registerMessages(backend);
    }

    /** Workers' originals: topics of the classes under base class 20, their comments and likes. */
    private static void registerOriginals(Backend backend) {
        Store store = backend.store;
        backend.route("bbsTopic/v2/findTopicClass", request -> {
            List<JSONObject> classes = store.list("union_tasks_classes");
            classes.removeIf(c -> !String.valueOf(c.get("baseClassId")).equals(request.param("baseClassId")));
            JSONObject data = new JSONObject();
            data.put("bbsClassList", classes);
            return Backend.ok(data);
        });
        backend.route("bbsTopic/v2/findTopic", request -> {
            JSONObject user = store.user(request.sid());
            List<JSONObject> topics = newestFirst(store.list("union_tasks_topics"));
            topics.removeIf(t -> !String.valueOf(baseClass(store, t)).equals(request.param("classId")));
            return topicPage(store, request.page(topics), user);
        });
        backend.memberRoute("bbsTopic/v2/findMyTopic", (request, user) ->
                topicPage(store, request.page(Store.mine(newestFirst(store.list("union_tasks_topics")), user)), user));
        backend.route("bbsTopic/v2/findTopicDetail", request -> {
            JSONObject topic = store.find("union_tasks_topics", "id", request.param("topicId"));
            if (topic == null) {
                return Backend.fail("帖子不存在");
            }
            JSONObject data = new JSONObject();
            data.put("bbsTopic", view(store, topic, store.user(request.sid())));
            return Backend.ok(data);
        });
        backend.memberRoute("bbsTopic/v2/addTopic", (request, user) -> {
            JSONObject topicClass = store.find("union_tasks_classes", "id", request.param("classId"));
            if (topicClass == null) {
                return Backend.fail("请选择发布类型");
            }
            if (isEmpty(request.param("body"))) {
                return Backend.fail("请输入有效内容");
            }
            List<String> images = new ArrayList<>();
            for (Request.Upload upload : request.files) {
                if ("imageFiles".equals(upload.field)) {
                    images.add(SHOW + InteractRoutes.keepUpload(store, upload.bytes));
                }
            }
            JSONObject topic = new JSONObject();
            topic.put("id", store.nextId("union_tasks_topics", "id"));
            topic.put("memberId", user.get("memberId"));
            topic.put("classId", topicClass.get("id"));
            topic.put("body", request.param("body"));
            topic.put("bodyImageUrls", String.join(",", images));
            topic.put("checkTime", System.currentTimeMillis());
            store.add("union_tasks_topics", topic);
            return Backend.ok(null);
        });
        backend.memberRoute("bbsTopic/v2/delTopic", (request, user) -> {
            JSONObject topic = store.find("union_tasks_topics", "id", request.param("topicId"));
            if (topic == null || !mine(topic, user)) {
                return Backend.fail("帖子不存在");
            }
            store.remove("union_tasks_topics", "id", topic.get("id"));
            return Backend.ok(null);
        });
        backend.route("bbsComment/v2/findComment", request -> {
            List<JSONObject> comments = new ArrayList<>();
            for (JSONObject comment : newestFirst(store.list("union_tasks_comments"))) {
                if (String.valueOf(comment.get("topicId")).equals(request.param("topicId"))) {
                    JSONObject row = new JSONObject(new LinkedHashMap<>(comment));
                    putMember(store, row, comment.get("memberId"));
                    comments.add(row);
                }
            }
            JSONObject data = new JSONObject();
            data.put("bbsCommentList", request.page(comments));
            return Backend.ok(data);
        });
        backend.memberRoute("bbsComment/v2/addComment", (request, user) -> {
            if (store.find("union_tasks_topics", "id", request.param("topicId")) == null) {
                return Backend.fail("帖子不存在");
            }
            if (isEmpty(request.param("body"))) {
                return Backend.fail("请输入评论内容");
            }
            JSONObject comment = new JSONObject();
            comment.put("topicId", request.param("topicId"));
            comment.put("memberId", user.get("memberId"));
            comment.put("body", request.param("body").trim());
            comment.put("checkTime", System.currentTimeMillis());
            store.add("union_tasks_comments", comment);
            return Backend.ok(null);
        });
        backend.memberRoute("bbsMemberLikes/v2/oprLikes", (request, user) -> {
            JSONObject topic = store.find("union_tasks_topics", "id", request.param("topicId"));
            if (topic == null) {
                return Backend.fail("帖子不存在");
            }
            boolean liked = liked(store, topic, user);
            if ("1".equals(request.param("isLike")) == liked) {
                return Backend.fail(liked ? "已点赞" : "未点赞");
            }
            if (liked) {
                for (JSONObject like : Store.mine(store.list("union_tasks_likes"), user)) {
                    if (String.valueOf(like.get("topicId")).equals(String.valueOf(topic.get("id")))) {
                        store.remove("union_tasks_likes", "id", like.get("id"));
                    }
                }
            } else {
                JSONObject like = new JSONObject();
                like.put("topicId", topic.get("id"));
                like.put("memberId", user.get("memberId"));
                store.add("union_tasks_likes", like);
            }
            return Backend.ok(null);
        });
    }

    /** The award rules with the member's state, tasks done, grades sent for certification. */
    private static void registerTasks(Backend backend) {
        Store store = backend.store;
        backend.memberRoute("epoint/epointAwardRuleList", (request, user) -> {
            JSONObject data = new JSONObject();
            for (String[] list : RULE_LISTS) {
                List<JSONObject> rules = new ArrayList<>();
                for (JSONObject task : store.list("union_tasks")) {
                    if (task.getString("kind").equals(list[0])) {
                        JSONObject rule = new JSONObject(new LinkedHashMap<>(task));
                        // 1 done, 2 to be done once (today, for a daily task), 3 done as often as the member likes
                        boolean repeated = list[0].equals("certificate") || list[0].equals("otherSystemDecide");
                        rule.put("isComplete", repeated ? "3" : done(store, task, user) ? "1" : "2");
                        rules.add(rule);
                    }
                }
                data.put(list[1], rules);
            }
            return Backend.ok(data);
        });
        backend.route("epoint/getAwardRuleUrl", request -> {
            JSONObject data = new JSONObject();
            data.put("awardRuleUrl", "https://app.example:8089/epoint_service/epoint/awardRule");
            return Backend.ok(data);
        });
        backend.route("epoint/awardRule", request -> {
            StringBuilder page = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>产业工人激励办法</title></head><body>");
            for (JSONObject task : store.list("union_tasks")) {
                page.append("<h4>").append(task.getString("title")).append(" ").append(task.getString("epointDescribe"))
                        .append("</h4><p>").append(task.getString("detailExplain")).append("</p>");
            }
            return page.append("</body></html>").toString();
        });
        backend.memberRoute("epoint/uploadTaskEpoint", (request, user) -> {
            JSONObject task = store.find("union_tasks", "code", request.param("taskCode"));
            if (task == null) {
                return Backend.fail("没有该任务");
            }
            if (!task.getString("kind").equals("once") && !task.getString("kind").equals("daily")) {
                return Backend.fail("该任务由审核或考试认定");
            }
            if (done(store, task, user)) {
                return Backend.fail("任务已完成");
            }
            if ("TASK_9".equals(task.getString("code")) && !PersonalRoutes.signedInToday(store, user)) {
                backend.handler("member/memberSignIn").handle(request);
            }
            addPoints(store, user, task.getString("code"), task.getString("title"), task.getIntValue("epoint"));
            return Backend.ok(null);
        });

        // grades: the certificate tasks are the grade types
        backend.route("epoint/gradeType", request -> {
            List<JSONObject> types = new ArrayList<>();
            for (JSONObject task : store.list("union_tasks")) {
                if (task.getString("kind").equals("certificate")) {
                    JSONObject type = new JSONObject();
                    type.put("id", task.get("id"));
                    type.put("name", task.get("gradeName"));
                    type.put("type", task.get("code"));
                    types.add(type);
                }
            }
            return Backend.ok(types);
        });
        backend.route("epoint/certificateType", request -> {
            List<JSONObject> certificates = store.list("union_tasks_certificates");
            certificates.removeIf(c -> !String.valueOf(c.get("gradeTypeId")).equals(request.param("id")));
            return Backend.ok(certificates);
        });
        backend.memberRoute("epoint/myGradeList", (request, user) -> {
            List<JSONObject> grades = Store.mine(store.list("union_tasks_grades"), user);
            grades.sort((a, b) -> b.getIntValue("id") - a.getIntValue("id"));
            grades.removeIf(g -> !String.valueOf(g.get("gradeTypeId")).equals(request.param("gradeTypeId")));
            return Backend.ok(request.page(grades));
        });
        Backend.MemberHandler submit = (request, user) -> {
            for (String field : new String[]{"name", "companyName", "telephone", "idCard", "bankCard", "gradeTypeId"}) {
                if (isEmpty(request.param(field))) {
                    return Backend.fail("请填写" + field);
                }
            }
            JSONObject certificate = null;
            for (JSONObject c : store.list("union_tasks_certificates")) {
                if (String.valueOf(c.get("gradeTypeId")).equals(request.param("gradeTypeId"))
                        && c.getString("certificateCode").equals(request.param("certificateCode"))) {
                    certificate = c;
                }
            }
            if (certificate == null) {
                return Backend.fail("请选择证书");
            }
            boolean update = request.path.endsWith("/updateMyGrade");
            JSONObject grade = store.find("union_tasks_grades", "id", request.param("id"));
            if (update && (grade == null || !mine(grade, user) || grade.getIntValue("status") == 3)) {
                return Backend.fail("成绩不存在");
            }
            // the papers: those kept (an edit's URLs) and those uploaded now
            List<String> papers = new ArrayList<>();
            if (update && !isEmpty(request.param("materialsImgUrls"))) {
                papers.add(request.param("materialsImgUrls"));
            }
            for (Request.Upload upload : request.files) {
                papers.add(SHOW + InteractRoutes.keepUpload(store, upload.bytes));
            }
            if (papers.isEmpty()) {
                return Backend.fail("请上传资料");
            }
            if (!update) {
                grade = new JSONObject();
                grade.put("id", store.nextId("union_tasks_grades", "id"));
                grade.put("memberId", user.get("memberId"));
                grade.put("createTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                store.add("union_tasks_grades", grade);
            }
            for (String field : new String[]{"name", "companyName", "telephone", "idCard", "bankCard", "gradeTypeId"}) {
                grade.put(field, request.param(field));
            }
            grade.put("certificateCode", certificate.get("certificateCode"));
            grade.put("certificateName", certificate.get("certificateName"));
            grade.put("epoint", certificate.get("epoint"));
            grade.put("materialsUrls", String.join(",", papers));
            grade.put("status", 1);
            grade.put("failReason", null);
            return Backend.ok(null);
        };
        backend.memberRoute("epoint/addMyGrade", submit);
        backend.memberRoute("epoint/updateMyGrade", submit);
    }

    /** The member's points: total, level and places, the report by kind, the rankings and the record. */
    private static void registerPoints(Backend backend) {
        Store store = backend.store;
        backend.memberRoute("epoint/epointCollectStatistics", (request, user) -> {
            int total = sum(store, user.get("memberId"), 0);
            JSONObject person = store.find("unionPersons", "memberId", user.get("memberId"));
            JSONObject data = new JSONObject();
            data.put("epoint", String.valueOf(total));
            int level = 0;
            while (level < LEVELS.length && total >= LEVELS[level]) {
                level++;
            }
            data.put("epointLevel", String.valueOf(level));
            data.put("weekRank", String.valueOf(place(ranking(store, user, weekStart()), user)));
            data.put("totalRank", String.valueOf(place(ranking(store, user, 0), user)));
            data.put("workerMemberName", memberName(store, user.get("memberId")));
            data.put("workerName", person == null ? "" : person.get("unionName"));
            data.put("imgPath", user.get("imgPath"));
            data.put("comeInWorkertime", person == null ? ""
                    : new SimpleDateFormat("yyyy-MM-dd").format(new Date(person.getLongValue("createTime"))));
            return Backend.ok(data);
        });
        backend.memberRoute("epoint/weekRankingList", (request, user) ->
                Backend.ok(request.page(ranking(store, user, weekStart()))));
        backend.memberRoute("epoint/epointRankingList", (request, user) ->
                Backend.ok(request.page(ranking(store, user, 0))));
        backend.memberRoute("epoint/epointRecordList", (request, user) -> {
            List<JSONObject> records = new ArrayList<>();
            for (JSONObject point : Store.mine(newestFirst(store.list("union_tasks_points")), user)) {
                JSONObject record = new JSONObject();
                record.put("title", point.get("title"));
                record.put("epoint", point.getString("epoint"));
                record.put("obtainTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(point.getLongValue("createTime"))));
                records.add(record);
            }
            return Backend.ok(request.page(records));
        });
        backend.memberRoute("epoint/learnReport", (request, user) -> {
            SimpleDateFormat day = new SimpleDateFormat("MM-dd");
            Calendar first = Calendar.getInstance();
            first.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(PersonalRoutes.today()));
            first.add(Calendar.DAY_OF_MONTH, -6);
            Map<String, Integer> days = new LinkedHashMap<>();
            for (Calendar d = (Calendar) first.clone(); days.size() < 7; d.add(Calendar.DAY_OF_MONTH, 1)) {
                days.put(day.format(d.getTime()), 0);
            }
            Map<String, Integer> seven = kinds();
            Map<String, Integer> total = kinds();
            for (JSONObject point : Store.mine(store.list("union_tasks_points"), user)) {
                String kind = kind(point.getString("code"));
                total.merge(kind, point.getIntValue("epoint"), Integer::sum);
                if (point.getLongValue("createTime") >= first.getTimeInMillis()) {
                    seven.merge(kind, point.getIntValue("epoint"), Integer::sum);
                    days.merge(day.format(new Date(point.getLongValue("createTime"))), point.getIntValue("epoint"), Integer::sum);
                }
            }
            List<JSONObject> everyDay = new ArrayList<>();
            for (Map.Entry<String, Integer> d : days.entrySet()) {
                JSONObject row = new JSONObject();
                row.put("date", d.getKey());
                row.put("epoint", String.valueOf(d.getValue()));
                everyDay.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("sevenDayEpointDateMap", seven);
            data.put("totalEpointDateMap", total);
            data.put("everyDayDatamapList", everyDay);
            return Backend.ok(data);
        });
    }

    /** The union's notices of each kind (PersonalRoutes' messages: 1 system, 2 union, 3 claims) and their red points. */
    private static void registerMessages(Backend backend) {
        Store store = backend.store;
        String[][] kinds = {{"1", "sysMessage", "系统通知"}, {"2", "unionMessage", "工会通知"}, {"3", "claimMessage", "理赔通知"}};
        backend.memberRoute("message/messageHomeList", (request, user) -> {
            JSONObject data = new JSONObject();
            for (String[] kind : kinds) {
                List<JSONObject> notices = new ArrayList<>();
                for (JSONObject message : PersonalRoutes.messages(store, user, kind[0])) {
                    JSONObject notice = new JSONObject();
                    notice.put("title", message.get("title"));
                    notice.put("time", message.get("time"));
                    notice.put("isReade", message.get("read"));
                    notices.add(notice);
                }
                JSONObject home = new JSONObject();
                home.put("name", kind[2]);
                home.put("icon", "");
                home.put(kind[1] + "List", notices);
                data.put(kind[1], home);
            }
            return Backend.ok(data);
        });
        backend.memberRoute("worker/homeCenterList", (request, user) -> {
            // 2: a notice of the kind is unread, 1: none
            JSONObject data = new JSONObject();
            for (String[] kind : kinds) {
                boolean unread = PersonalRoutes.messages(store, user, kind[0]).stream().anyMatch(m -> m.getIntValue("read") == 0);
                data.put(kind[1] + "Read", unread ? 2 : 1);
            }
            return Backend.ok(data);
        });
    }

    /** A page of topics as the lists read them. */
    private static JSONObject topicPage(Store store, List<JSONObject> topics, JSONObject user) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject topic : topics) {
            rows.add(view(store, topic, user));
        }
        JSONObject data = new JSONObject();
        data.put("bbsTopicList", rows);
        return Backend.ok(data);
    }

    /** A topic with its class, author, counts and whether the user likes it. */
    private static JSONObject view(Store store, JSONObject topic, JSONObject user) {
        JSONObject row = new JSONObject(new LinkedHashMap<>(topic));
        JSONObject topicClass = store.find("union_tasks_classes", "id", topic.get("classId"));
        row.put("className", topicClass == null ? "" : topicClass.get("name"));
        putMember(store, row, topic.get("memberId"));
        row.put("likes", String.valueOf(store.list("union_tasks_likes").stream()
                .filter(l -> String.valueOf(l.get("topicId")).equals(String.valueOf(topic.get("id")))).count()));
        row.put("comments", String.valueOf(store.list("union_tasks_comments").stream()
                .filter(c -> String.valueOf(c.get("topicId")).equals(String.valueOf(topic.get("id")))).count()));
        row.put("isLike", user != null && liked(store, topic, user) ? 1 : 0);
        return row;
    }

    private static Object baseClass(Store store, JSONObject topic) {
        JSONObject topicClass = store.find("union_tasks_classes", "id", topic.get("classId"));
        return topicClass == null ? null : topicClass.get("baseClassId");
    }

    private static void putMember(Store store, JSONObject row, Object memberId) {
        JSONObject member = store.find("users", "memberId", memberId);
        row.put("memberName", memberName(store, memberId));
        row.put("memberIcon", member == null ? "" : member.get("imgPath"));
    }

    /** The member's name in the union, else the nickname. */
    private static String memberName(Store store, Object memberId) {
        JSONObject person = store.find("unionPersons", "memberId", memberId);
        JSONObject member = store.find("users", "memberId", memberId);
        if (person != null && !isEmpty(person.getString("name"))) {
            return person.getString("name");
        }
        return member == null ? "" : isEmpty(member.getString("nickName")) ? member.getString("name") : member.getString("nickName");
    }

    private static boolean liked(Store store, JSONObject topic, JSONObject user) {
        return Store.mine(store.list("union_tasks_likes"), user).stream()
                .anyMatch(l -> String.valueOf(l.get("topicId")).equals(String.valueOf(topic.get("id"))));
    }

    /** Whether the member has done the task: a daily task today, a one-off task ever. */
    private static boolean done(Store store, JSONObject task, JSONObject user) {
        for (JSONObject point : Store.mine(store.list("union_tasks_points"), user)) {
            if (task.getString("code").equals(point.getString("code")) && (task.getString("kind").equals("once")
                    || PersonalRoutes.today().equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(point.getLongValue("createTime")))))) {
                return true;
            }
        }
        return false;
    }

    private static void addPoints(Store store, JSONObject user, String code, String title, int epoint) {
        JSONObject point = new JSONObject();
        point.put("memberId", user.get("memberId"));
        point.put("code", code);
        point.put("title", title);
        point.put("epoint", epoint);
        point.put("createTime", System.currentTimeMillis());
        store.add("union_tasks_points", point);
    }

    /** The member's points got since the time. */
    private static int sum(Store store, Object memberId, long since) {
        int sum = 0;
        for (JSONObject point : store.list("union_tasks_points")) {
            if (String.valueOf(point.get("memberId")).equals(String.valueOf(memberId)) && point.getLongValue("createTime") >= since) {
                sum += point.getIntValue("epoint");
            }
        }
        return sum;
    }

    /** Everyone with points, and the member, by the points got since the time, the most first. */
    private static List<JSONObject> ranking(Store store, JSONObject user, long since) {
        List<String> members = new ArrayList<>();
        members.add(String.valueOf(user.get("memberId")));
        for (JSONObject point : store.list("union_tasks_points")) {
            if (!members.contains(String.valueOf(point.get("memberId")))) {
                members.add(String.valueOf(point.get("memberId")));
            }
        }
        List<JSONObject> ranking = new ArrayList<>();
        for (String memberId : members) {
            JSONObject member = store.find("users", "memberId", memberId);
            JSONObject row = new JSONObject();
            row.put("memberId", memberId);
            row.put("workerMemberName", memberName(store, memberId));
            row.put("imgPath", member == null ? "" : member.get("imgPath"));
            row.put("epoint", String.valueOf(sum(store, memberId, since)));
            ranking.add(row);
        }
        ranking.sort((a, b) -> b.getIntValue("epoint") - a.getIntValue("epoint"));
        return ranking;
    }

    /** The member's place in the ranking, from 1. */
    private static int place(List<JSONObject> ranking, JSONObject user) {
        for (int i = 0; i < ranking.size(); i++) {
            if (ranking.get(i).getString("memberId").equals(String.valueOf(user.get("memberId")))) {
                return i + 1;
            }
        }
        return ranking.size() + 1;
    }

    /** Monday 0:00 of this week. */
    private static long weekStart() {
        Calendar week = Calendar.getInstance();
        week.setFirstDayOfWeek(Calendar.MONDAY);
        week.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        week.set(Calendar.HOUR_OF_DAY, 0);
        week.set(Calendar.MINUTE, 0);
        week.set(Calendar.SECOND, 0);
        week.set(Calendar.MILLISECOND, 0);
        return week.getTimeInMillis();
    }

    private static Map<String, Integer> kinds() {
        Map<String, Integer> kinds = new LinkedHashMap<>();
        for (String kind : new String[]{"read", "comment", "answer", "other"}) {
            kinds.put(kind, 0);
        }
        return kinds;
    }

    /** The report's kind of a task: reading, commenting, answering (quiz and exam) or other. */
    private static String kind(String code) {
        switch (String.valueOf(code)) {
            case "TASK_13":
                return "read";
            case "TASK_11":
                return "comment";
            case "TASK_14":
            case "TASK_15":
                return "answer";
            default:
                return "other";
        }
    }

    /** Records newest first by createTime or checkTime. */
    private static List<JSONObject> newestFirst(List<JSONObject> items) {
        items.sort((a, b) -> Long.compare(b.getLongValue(b.containsKey("checkTime") ? "checkTime" : "createTime"),
                a.getLongValue(a.containsKey("checkTime") ? "checkTime" : "createTime")));
        return items;
    }

    private static boolean mine(JSONObject record, JSONObject user) {
        return String.valueOf(record.get("memberId")).equals(String.valueOf(user.get("memberId")));
    }

    private static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
