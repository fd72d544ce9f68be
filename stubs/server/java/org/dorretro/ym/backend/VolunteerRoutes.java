// Stand-in for the app's volunteer service (volunteer_service/service/*): groups, their projects and the projects'
// duty posts ("volunteerGroups", "volunteerProjects", "volunteerPosts"), volunteers ("volunteers", one per member),
// who joined which post ("volunteerJoins") and the sign-ins at a post ("volunteerSigns"), seeded from
// stubs/server/data. This service answers {"state": true, "data": ...} or, for the volunteer lists and sign-in records,
// {"status": 200, "data": ...}; pages are asked for with page and limit. A member makes and changes one group, and the
// group's projects with their posts, each waiting for review (checkStatus 1; nothing here reviews them), and takes
// volunteers off the posts; uploaded images are kept as uploads and shown under img/userfiles/volunteer/.
package org.dorretro.ym.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class VolunteerRoutes {

    /** Where the volunteer service's images are shown: a group's or project's photo is this and the image's name. */
    private static final String IMAGE_PATH = "img/userfiles/volunteer/";
    private static final String IMAGES = "http://static-files.example:9000/" + IMAGE_PATH;

    static void register(Backend backend) {
        Store store = backend.store;

        // a page of the projects, newest first, with their group and how many have joined
        backend.route("project/list", request -> {
            List<JSONObject> projects = store.list("volunteerProjects");
            projects.removeIf(p -> !"2".equals(p.getString("checkStatus")));
            return state(items(store, page(request, reversed(projects))));
        });
        for (JSONObject project : store.list("volunteerProjects")) {
            projectRoutes(backend, project.getString("projectId"));
        }
        // the duty posts of a project, with the signed-in member's state at each: 1 joined, 0 not
        backend.route("project/getPostList", request -> {
            JSONObject user = store.user(request.sid());
            List<JSONObject> posts = new ArrayList<>();
            for (JSONObject post : store.list("volunteerPosts")) {
                if (post.getString("projectId").equals(request.param("projectId"))) {
                    JSONObject answer = post.clone();
                    int joined = joins(store, "postId", post.get("postId")).size();
                    String projectStatus = store.find("volunteerProjects", "projectId", post.get("projectId")).getString("projectStatus");
                    answer.put("volunteerNumber", joined);
                    answer.put("signStatus", user != null && joined(store, user, post) ? "1" : "0");
                    // 1 recruiting, 2 full, 3 the project's recruiting is over
                    answer.put("postStatus", "345".contains(projectStatus) ? "3" : joined >= post.getIntValue("recruitNumber") ? "2" : "1");
                    posts.add(answer);
                }
            }
            return state(list(posts));
        });
        // whether a post has all the volunteers it recruits
        backend.memberRoute("project/postRecruitNumber", (request, user) -> {
            JSONObject post = store.find("volunteerPosts", "postId", request.param("postId"));
            if (post == null) {
                return refused("没有这个岗位");
            }
            JSONObject data = new JSONObject();
            data.put("recruitNumberIsFull", joins(store, "postId", post.get("postId")).size() >= post.getIntValue("recruitNumber"));
            return state(data);
        });
        // the member joins a post: one post a project, while it has room
        backend.memberRoute("post/volunteer/join", (request, user) -> {
            JSONObject post = store.find("volunteerPosts", "postId", request.param("postId"));
            if (post == null || !post.getString("projectId").equals(request.param("projectId"))) {
                return refused("没有这个岗位");
            }
            for (JSONObject join : joins(store, "projectId", post.get("projectId"))) {
                if (join.getString("memberId").equals(user.getString("memberId"))) {
                    return refused("一个项目只能报名一个岗位");
                }
            }
            if (joins(store, "postId", post.get("postId")).size() >= post.getIntValue("recruitNumber")) {
                return refused("报名已满");
            }
            volunteer(store, user);
            JSONObject join = new JSONObject();
            join.put("memberId", user.get("memberId"));
            join.put("projectId", post.getIntValue("projectId"));
            join.put("postId", post.getIntValue("postId"));
            join.put("createTime", now("yyyy-MM-dd HH:mm"));
            store.add("volunteerJoins", join);
            return state(null);
        });

        // the member's sign-in state at a post: 0 not joined, 1 may sign in now, 2 signed in today, 3 outside the
        // service hours
        backend.memberRoute("volunteerSign/volunteerSignStatus", (request, user) -> sign(store, request, user, false));
        // signs the member in at the post, within the project's days and service hours
        backend.memberRoute("volunteerSign/volunteerSign", (request, user) -> sign(store, request, user, true));
        // the member's sign-ins at a post and the service time they add up to
        backend.memberRoute("volunteerSign/volunteerSignList", (request, user) -> {
            JSONObject project = store.find("volunteerProjects", "projectId", request.param("projectId"));
            if (project == null) {
                return status(404, null);
            }
            List<JSONObject> signs = mySigns(store, user, request.param("postId"));
            int total = 0;
            for (JSONObject sign : signs) {
                total += sign.getIntValue("serviceTime");
            }
            JSONObject data = new JSONObject();
            data.put("project", project);
            data.put("totalServiceTime", total);
            data.put("volunteerSignList", reversed(signs));
            return status(200, data);
        });

        // a page of the reviewed groups, with their volunteers
        backend.route("group/list", request -> {
            List<JSONObject> groups = new ArrayList<>();
            List<JSONObject> reviewed = store.list("volunteerGroups");
            reviewed.removeIf(g -> !"2".equals(g.getString("checkStatus")));
            for (JSONObject group : page(request, reviewed)) {
                groups.add(group(store, group));
            }
            return state(list(groups));
        });
        for (JSONObject group : store.list("volunteerGroups")) {
            groupRoutes(backend, group.getString("groupId"));
        }
        // a page of a group's projects
        backend.route("project/getByGroup", request -> {
            List<JSONObject> projects = store.list("volunteerProjects");
            projects.removeIf(p -> !p.getString("groupId").equals(request.param("groupId")) || !"2".equals(p.getString("checkStatus")));
            return state(items(store, page(request, reversed(projects))));
        });
        // the member joins a group (as a volunteer of it)
        backend.memberRoute("group/volunteer/join", (request, user) -> {
            if (store.find("volunteerGroups", "groupId", request.param("groupId")) == null) {
                return refused("没有这个团体");
            }
            volunteer(store, user).put("groupId", Integer.parseInt(request.param("groupId")));
            return state(null);
        });

        // the group the member made, with its volunteers (null when none)
        backend.memberRoute("group/mine", (request, user) -> {
            JSONObject group = store.find("volunteerGroups", "memberId", user.get("memberId"));
            return state(group == null ? null : group(store, group));
        });
        // a page of the projects of the member's group, whatever their check
        backend.memberRoute("project/getByGroup/mine", (request, user) -> {
            JSONObject group = store.find("volunteerGroups", "memberId", user.get("memberId"));
            List<JSONObject> projects = store.list("volunteerProjects");
            projects.removeIf(p -> group == null || !p.getString("groupId").equals(group.getString("groupId")));
            return state(items(store, page(request, reversed(projects))));
        });

        // an image for a group or project (multipart "image"): answers its name, which group/add, group/update and
        // project/add send as the photo; it is shown at img/userfiles/volunteer/<name>
        backend.memberRoute("upload/image", (request, user) -> {
            if (request.files.isEmpty()) {
                return refused("请选择图片");
            }
            String id = InteractRoutes.keepUpload(store, request.files.get(0).bytes);
            backend.route(IMAGE_PATH + id + ".jpg", r -> store.find("uploads", "id", id).get("bytes"));
            return state(id + ".jpg");
        });
        // the member makes a group (one a member); it waits for review
        backend.memberRoute("group/add", (request, user) -> {
            if (store.find("volunteerGroups", "memberId", user.get("memberId")) != null) {
                return refused("您已创建过团体");
            }
            JSONObject group = new JSONObject();
            synchronized (store) {
                group.put("groupId", store.nextId("volunteerGroups", "groupId"));
                group.put("memberId", user.get("memberId"));
                group.put("createTime", now("yyyy-MM-dd HH:mm"));
                store.add("volunteerGroups", groupForm(request, group));
            }
            groupRoutes(backend, group.getString("groupId"));
            return state(null);
        });
        // the member's group changed; it waits for review again
        backend.memberRoute("group/update", (request, user) -> {
            JSONObject group = store.find("volunteerGroups", "groupId", request.param("groupId"));
            if (group == null || !mine(group, user)) {
                return refused("没有这个团体");
            }
            synchronized (store) {
                groupForm(request, group);
            }
            return state(null);
        });
        // a project of the member's reviewed group, with its duty posts (postList); it waits for review
        backend.memberRoute("project/add", (request, user) -> {
            JSONObject group = store.find("volunteerGroups", "groupId", request.param("groupId"));
            if (group == null || !mine(group, user)
                    || !"2".equals(group.getString("checkStatus"))) {
                return refused("团体审核通过后才能创建项目");
            }
            JSONObject project = new JSONObject();
            synchronized (store) {
                project.put("projectId", store.nextId("volunteerProjects", "projectId"));
                project.put("groupId", group.getIntValue("groupId"));
                project.put("projectStatus", "1");
                store.add("volunteerProjects", projectForm(store, request, project));
            }
            projectRoutes(backend, project.getString("projectId"));
            return state(null);
        });
        // a project of the member's group changed, its posts in their order (the first ones keep their ids and
        // volunteers); it waits for review again
        backend.memberRoute("project/update", (request, user) -> {
            JSONObject project = myProject(store, user, request.param("projectId"));
            if (project == null) {
                return refused("没有这个项目");
            }
            synchronized (store) {
                projectForm(store, request, project);
            }
            return state(null);
        });
        // a project of the member's group deleted, with its posts and who joined them
        backend.memberRoute("project/delete", (request, user) -> {
            JSONObject project = myProject(store, user, request.param("projectId"));
            if (project == null) {
                return refused("没有这个项目");
            }
            for (String collection : new String[]{"volunteerProjects", "volunteerPosts", "volunteerJoins"}) {
                store.remove(collection, "projectId", project.get("projectId"));
            }
            return state(null);
        });
        // a page of the volunteers who joined a post, each with when they joined and the minutes they served there
        backend.memberRoute("project/post/volunteer/list", (request, user) -> {
            List<JSONObject> recruits = new ArrayList<>();
            for (JSONObject join : joins(store, "postId", request.param("postId"))) {
                JSONObject recruit = profile(store, store.find("volunteers", "memberId", join.get("memberId")));
                recruit.put("projectId", join.get("projectId"));
                recruit.put("postId", join.get("postId"));
                recruit.put("createTime", join.get("createTime"));
                recruit.put("serviceTime", servedAt(store, join.getString("memberId"), join.getString("postId")));
                recruits.add(recruit);
            }
            return state(list(page(request, recruits)));
        });
        // a volunteer taken off a post of the member's project
        backend.memberRoute("project/volunteer/remove", (request, user) -> {
            JSONObject volunteer = store.find("volunteers", "volunteerId", request.param("volunteerId"));
            if (myProject(store, user, request.param("projectId")) != null && volunteer != null) {
                for (JSONObject join : joins(store, "postId", request.param("postId"))) {
                    if (join.getString("memberId").equals(volunteer.getString("memberId"))) {
                        store.remove("volunteerJoins", "id", join.get("id"));
                        return state(null);
                    }
                }
            }
            return refused("没有这个报名");
        });
        // the telephone of a volunteer, by the volunteer's id (sent as memberId), in the member service's envelope
        backend.route("member/memberInfoByMemberId", request -> {
            JSONObject volunteer = store.find("volunteers", "volunteerId", request.param("memberId"));
            JSONObject member = volunteer == null ? null : store.find("users", "memberId", volunteer.get("memberId"));
            if (member == null) {
                return Backend.fail("没有这个志愿者");
            }
            JSONObject data = new JSONObject();
            data.put("telephone", member.getString("telephone"));
            return Backend.ok(data);
        });

        // a page of the volunteers, with their service time (minutes) and its share of the most anyone has given
        backend.route("volunteer/list", request -> {
            List<JSONObject> volunteers = new ArrayList<>();
            for (JSONObject volunteer : page(request, store.list("volunteers"))) {
                volunteers.add(profile(store, volunteer));
            }
            return status(200, list(volunteers));
        });
        // the projects a volunteer has joined
        backend.route("volunteer/history", request -> {
            JSONObject volunteer = store.find("volunteers", "volunteerId", request.param("volunteerId"));
            return volunteer == null ? status(404, null) : status(200, list(joined(store, request, volunteer.getString("memberId"))));
        });
        // the projects the member has joined, and the member as a volunteer
        backend.memberRoute("volunteer/joined", (request, user) -> status(200, list(joined(store, request, user.getString("memberId")))));
        backend.memberRoute("volunteer/joined/info", (request, user) -> {
            JSONObject info = profile(store, volunteer(store, user));
            info.put("joinedProjectCount", joins(store, "memberId", user.get("memberId")).size());
            return status(200, info);
        });
    }

    /** A group by its id in the path; volunteerGroupStatus: 1 the member is in it, 3 not. */
    private static void groupRoutes(Backend backend, String groupId) {
        Store store = backend.store;
        backend.route("group/detail/" + groupId, request -> {
            JSONObject answer = group(store, store.find("volunteerGroups", "groupId", groupId));
            JSONObject user = store.user(request.sid());
            JSONObject volunteer = user == null ? null : store.find("volunteers", "memberId", user.get("memberId"));
            answer.put("volunteerGroupStatus", volunteer != null && groupId.equals(volunteer.getString("groupId")) ? "1" : "3");
            return state(answer);
        });
    }

    /** The routes of one project by its id in the path. */
    private static void projectRoutes(Backend backend, String projectId) {
        Store store = backend.store;
        backend.route("project/detail/" + projectId, request -> {
            JSONObject project = store.find("volunteerProjects", "projectId", projectId);
            return project == null ? refused("没有这个项目") : state(item(store, project));
        });
        backend.route("project/detailShare/" + projectId, request -> {
            JSONObject data = new JSONObject();
            data.put("shareUrl", "https://volunteer.example:8089/volunteer_service/service/project/detail/" + projectId);
            return state(data);
        });
    }

    /** Sets a group from the form of group/add or group/update; it waits for review. */
    private static JSONObject groupForm(Request request, JSONObject group) {
        for (String field : new String[]{"groupTitle", "address", "contacts", "phone", "areaId"}) {
            group.put(field, request.param(field));
        }
        group.put("groupPhoto", IMAGES + request.param("groupPhoto"));
        group.put("checkStatus", "1");
        group.put("checkOpinion", "");
        group.put("updateTime", now("yyyy-MM-dd HH:mm"));
        return group;
    }

    /** Sets a project and its posts from the form of project/add or project/update; it waits for review. */
    private static JSONObject projectForm(Store store, Request request, JSONObject project) {
        for (String field : new String[]{"projectTitle", "serviceClass", "serviceObject", "contacts", "contactWay", "address",
                "recruitStartDate", "recruitEndDate", "projectStartDate", "projectEndDate", "serviceStartTime", "serviceEndTime"}) {
            project.put(field, request.param(field));
        }
        String photo = request.param("photo");
        project.put("photo", photo == null || photo.isEmpty() ? "" : IMAGES + photo);
        project.put("checkStatus", "1");
        project.put("checkOpinion", "");
        JSONArray form = ((JSONObject) request.json).getJSONArray("postList");
        List<JSONObject> posts = store.list("volunteerPosts");
        posts.removeIf(post -> !post.getString("projectId").equals(project.getString("projectId")));
        for (int i = 0; i < form.size(); i++) {
            JSONObject post = i < posts.size() ? posts.get(i) : new JSONObject();
            JSONObject sent = form.getJSONObject(i);
            for (String field : new String[]{"postDesc", "postCondition", "address", "areaId", "latitude", "longitude"}) {
                if (sent.get(field) != null) {
                    post.put(field, sent.getString(field));
                }
            }
            post.put("recruitNumber", sent.getIntValue("recruitNumber"));
            if (i >= posts.size()) {
                post.put("postId", store.nextId("volunteerPosts", "postId"));
                post.put("projectId", project.getIntValue("projectId"));
                store.add("volunteerPosts", post);
            }
        }
        for (JSONObject gone : posts.subList(Math.min(form.size(), posts.size()), posts.size())) {
            store.remove("volunteerPosts", "postId", gone.get("postId"));
            store.remove("volunteerJoins", "postId", gone.get("postId"));
        }
        return project;
    }

    /** The project of the id when it is of the member's group, else null. */
    private static JSONObject myProject(Store store, JSONObject user, String projectId) {
        JSONObject project = store.find("volunteerProjects", "projectId", projectId);
        JSONObject group = project == null ? null : store.find("volunteerGroups", "groupId", project.get("groupId"));
        return group != null && mine(group, user) ? project : null;
    }

    private static boolean mine(JSONObject record, JSONObject user) {
        return String.valueOf(record.get("memberId")).equals(String.valueOf(user.get("memberId")));
    }

    /** The minutes a member served at a post. */
    private static int servedAt(Store store, String memberId, String postId) {
        int minutes = 0;
        for (JSONObject sign : store.list("volunteerSigns")) {
            if (sign.getString("memberId").equals(memberId) && sign.getString("postId").equals(postId)) {
                minutes += sign.getIntValue("serviceTime");
            }
        }
        return minutes;
    }

    private static JSONObject sign(Store store, Request request, JSONObject user, boolean signIn) {
        JSONObject post = store.find("volunteerPosts", "postId", request.param("postId"));
        JSONObject project = store.find("volunteerProjects", "projectId", request.param("projectId"));
        JSONObject data = new JSONObject();
        if (post == null || project == null || !joined(store, user, post)) {
            data.put("signStatus", "0");
            return state(data);
        }
        String today = now("yyyy-MM-dd");
        String time = now("HH:mm");
        for (JSONObject sign : mySigns(store, user, post.getString("postId"))) {
            if (sign.getString("createTime").startsWith(today)) {
                data.put("signStatus", "2");
                return state(data);
            }
        }
        boolean inHours = today.compareTo(project.getString("projectStartDate")) >= 0
                && today.compareTo(project.getString("projectEndDate")) <= 0
                && time.compareTo(project.getString("serviceStartTime")) >= 0
                && time.compareTo(project.getString("serviceEndTime")) <= 0;
        if (!inHours) {
            data.put("signStatus", "3");
        } else if (signIn) {
            JSONObject sign = new JSONObject();
            sign.put("memberId", user.get("memberId"));
            sign.put("projectId", project.getIntValue("projectId"));
            sign.put("postId", post.getIntValue("postId"));
            sign.put("createTime", now("yyyy-MM-dd HH:mm"));
            sign.put("status", 1);
            sign.put("serviceTime", minutes(project.getString("serviceEndTime")) - minutes(project.getString("serviceStartTime")));
            store.add("volunteerSigns", sign);
            data.put("signStatus", "2");
        } else {
            data.put("signStatus", "1");
        }
        return state(data);
    }

    private static List<JSONObject> mySigns(Store store, JSONObject user, String postId) {
        List<JSONObject> signs = Store.mine(store.list("volunteerSigns"), user);
        signs.removeIf(sign -> !sign.getString("postId").equals(postId));
        return signs;
    }

    private static boolean joined(Store store, JSONObject user, JSONObject post) {
        return !Store.mine(joins(store, "postId", post.get("postId")), user).isEmpty();
    }

    private static List<JSONObject> joins(Store store, String field, Object value) {
        List<JSONObject> joins = store.list("volunteerJoins");
        joins.removeIf(join -> !String.valueOf(join.get(field)).equals(String.valueOf(value)));
        return joins;
    }

    /** The member's volunteer record, made from the member on the first join. */
    private static JSONObject volunteer(Store store, JSONObject user) {
        JSONObject volunteer = store.find("volunteers", "memberId", user.get("memberId"));
        if (volunteer == null) {
            volunteer = new JSONObject();
            volunteer.put("volunteerId", store.list("volunteers").size() + 1);
            volunteer.put("memberId", user.get("memberId"));
            volunteer.put("name", user.getString("nickName"));
            volunteer.put("age", "");
            volunteer.put("sex", "boy".equals(user.getString("sex")) ? "1" : "0");
            volunteer.put("photo", "");
            store.add("volunteers", volunteer);
        }
        return volunteer;
    }

    /** A volunteer with the minutes of their sign-ins and their share of the most any volunteer has. */
    private static JSONObject profile(Store store, JSONObject volunteer) {
        int most = 1;
        for (JSONObject other : store.list("volunteers")) {
            most = Math.max(most, serviceTime(store, other.getString("memberId")));
        }
        JSONObject answer = volunteer.clone();
        int minutes = serviceTime(store, volunteer.getString("memberId"));
        answer.put("serviceTime", minutes);
        answer.put("serviceRatio", Math.round(5f * minutes / most));
        return answer;
    }

    private static int serviceTime(Store store, String memberId) {
        int minutes = 0;
        for (JSONObject sign : store.list("volunteerSigns")) {
            if (sign.getString("memberId").equals(memberId)) {
                minutes += sign.getIntValue("serviceTime");
            }
        }
        return minutes;
    }

    /** The projects a member joined, newest first, a page of them. */
    private static List<JSONObject> joined(Store store, Request request, String memberId) {
        List<JSONObject> projects = new ArrayList<>();
        for (JSONObject join : reversed(joins(store, "memberId", memberId))) {
            JSONObject project = item(store, store.find("volunteerProjects", "projectId", join.get("projectId")));
            JSONObject post = store.find("volunteerPosts", "postId", join.get("postId"));
            project.put("address", post.getString("address"));
            project.put("serviceTime", servedAt(store, memberId, post.getString("postId")));
            projects.add(project);
        }
        return page(request, projects);
    }

    /** A group with how many volunteers it has. */
    private static JSONObject group(Store store, JSONObject group) {
        JSONObject answer = group.clone();
        int number = 0;
        for (JSONObject volunteer : store.list("volunteers")) {
            number += group.getString("groupId").equals(volunteer.getString("groupId")) ? 1 : 0;
        }
        answer.put("groupVolunteerNumber", String.valueOf(number));
        return answer;
    }

    /** A project with its group's title, the volunteers it recruits and how many joined. */
    private static JSONObject item(Store store, JSONObject project) {
        JSONObject answer = project.clone();
        answer.put("groupTitle", store.find("volunteerGroups", "groupId", project.get("groupId")).getString("groupTitle"));
        int recruit = 0;
        for (JSONObject post : store.list("volunteerPosts")) {
            recruit += post.getString("projectId").equals(project.getString("projectId")) ? post.getIntValue("recruitNumber") : 0;
        }
        answer.put("recruitNumber", recruit);
        answer.put("volunteerNumber", joins(store, "projectId", project.get("projectId")).size());
        return answer;
    }

    private static JSONObject items(Store store, List<JSONObject> projects) {
        List<JSONObject> answer = new ArrayList<>();
        for (JSONObject project : projects) {
            answer.add(item(store, project));
        }
        return list(answer);
    }

    /** The page asked for with page (from 1) and limit (10 when not given). */
    private static List<JSONObject> page(Request request, List<JSONObject> items) {
        int page = request.param("page") == null ? 1 : Math.max(1, Integer.parseInt(request.param("page")));
        int limit = request.param("limit") == null ? 10 : Integer.parseInt(request.param("limit"));
        int from = Math.min(items.size(), (page - 1) * limit);
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + limit)));
    }

    private static List<JSONObject> reversed(List<JSONObject> items) {
        List<JSONObject> answer = new ArrayList<>(items);
        java.util.Collections.reverse(answer);
        return answer;
    }

    private static JSONObject list(List<JSONObject> items) {
        JSONObject data = new JSONObject();
        data.put("items", items);
        return data;
    }

    private static JSONObject state(Object data) {
        JSONObject answer = new JSONObject();
        answer.put("state", true);
        answer.put("data", data);
        return answer;
    }

    private static JSONObject refused(String msg) {
        JSONObject answer = new JSONObject();
        answer.put("state", false);
        answer.put("msg", msg);
        return answer;
    }

    private static JSONObject status(int status, Object data) {
        JSONObject answer = new JSONObject();
        answer.put("status", status);
        answer.put("data", data);
        return answer;
    }

    private static int minutes(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3, 5));
    }

    private static String now(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }
}
