// Stand-in for the app's servers: the recruitment service. Companies' offers ("recruits", seeded from
// data/recruits.json), members' resumes and job wishes ("resumes", resumeType 1 a resume, 2 a job wish, from
// data/resumes.json) and applications ("applications", what the app posts). The app names the member by user_id
// (its memberId), not by a session.
package org.dorretro.ym.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

class RecruitRoutes {

    /** The form fields of editRecruit and editResumeMap and the record fields they fill. */
    private static final String[][] RECRUIT_FIELDS = {{"company_name", "companyName"},
            {"company_address", "companyAddress"}, {"company_summary", "companySummary"}, {"position", "position"},
            {"monthly_salary", "monthlySalary"}, {"education", "education"}, {"work_time", "workTime"},
            {"people_number", "peopleNumber"}, {"detail_address", "detailAddress"}, {"welfare", "welfare"},
            {"work_address", "workAddress"}, {"position_summary", "positionSummary"},
            {"linkman_name", "linkmanName"}, {"phone", "phone"}};
    private static final String[][] RESUME_FIELDS = {{"name", "name"}, {"sex", "sex"}, {"birthday", "birthday"},
            {"education", "education"}, {"work_time", "workTime"}, {"phone", "phone"},
            {"monthly_salary", "monthlySalary"}, {"position", "position"}, {"work_address", "workAddress"},
            {"work_history", "workHistory"}, {"self_evaluation", "selfEvaluation"}};

    static void register(Backend backend) {
        Store store = backend.store;

        // --- offers ---
        backend.route("RtResumeList/queryRecruitList", request -> {
            List<JSONObject> recruits = store.list("recruits");
            String userId = request.param("user_id");
            if ("2".equals(request.param("type"))) {
                recruits.removeIf(r -> !String.valueOf(r.get("userId")).equals(userId));
            }
            recruits.removeIf(r -> !matches(r, request.param("keyWord"), "position", "companyName", "workAddress"));
            List<JSONObject> page = new ArrayList<>();
            for (JSONObject recruit : request.page(newestFirst(recruits))) {
                page.add(recruitView(store, recruit, userId));
            }
            return Backend.ok(page);
        });
        backend.route("RtResumeList/queryDetails", request -> {
            boolean offer = "1".equals(request.param("type"));
            JSONObject item = store.find(offer ? "recruits" : "resumes", "id", request.param("id"));
            if (item == null) {
                return Backend.fail(offer ? "招聘信息不存在" : "简历不存在");
            }
            return Backend.ok(offer ? recruitView(store, item, request.param("user_id")) : item);
        });
        backend.route("RecruitResume/getSmsCode", request -> {
            // as at registration: the JSON with its MD5 (Md5Utils.getMac), checked one against the other
            String json = request.param("originalJsonData");
            if (json == null || !PersonalRoutes.md5(json).equals(request.param("encryptData"))) {
                return Backend.fail("数据校验失败");
            }
            String phone = JSON.parseObject(json).getString("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return Backend.fail("手机号不正确");
            }
            return Backend.ok(PersonalRoutes.sendCode(store, phone, "recruit"));
        });
        backend.route("RtResumeList/editRecruit", request -> {
            String userId = request.param("user_id");
            JSONObject recruit;
            if ("2".equals(request.param("type"))) {
                recruit = store.find("recruits", "id", request.param("id"));
                if (recruit == null || !String.valueOf(recruit.get("userId")).equals(userId)) {
                    return Backend.fail("招聘信息不存在");
                }
            } else {
                JSONObject code = PersonalRoutes.checkCode(store, request, "recruit");
                if (code == null) {
                    return Backend.fail("验证码错误");
                }
                code.put("used", true);
                recruit = new JSONObject();
                recruit.put("userId", Long.parseLong(userId));
                recruit.put("createTime", System.currentTimeMillis());
                store.add("recruits", recruit);
            }
            fill(recruit, request, RECRUIT_FIELDS);
            recruit.put("updateTime", System.currentTimeMillis());
            return Backend.ok(String.valueOf(recruit.get("id")));
        });
        backend.route("RtResumeList/applyRecruit", request -> {
            JSONObject recruit = store.find("recruits", "id", request.param("recruit_id"));
            JSONObject resume = store.find("resumes", "id", request.param("resume_id"));
            String userId = request.param("user_id");
            if (recruit == null) {
                return Backend.fail("招聘信息不存在");
            }
            if (resume == null || !String.valueOf(resume.get("userId")).equals(userId)) {
                return Backend.fail("请选择自己的简历");
            }
            if (applied(store, recruit.get("id"), userId)) {
                return Backend.fail("已申请过该职位");
            }
            JSONObject application = new JSONObject();
            application.put("recruitId", String.valueOf(recruit.get("id")));
            application.put("resumeId", String.valueOf(resume.get("id")));
            application.put("userId", userId);
            application.put("createTime", System.currentTimeMillis());
            store.add("applications", application);
            return Backend.ok(null);
        });
        backend.route("RecruitResume/queryEmploy", request -> {
            List<JSONObject> applicants = new ArrayList<>();
            for (JSONObject application : store.list("applications")) {
                JSONObject resume = store.find("resumes", "id", application.get("resumeId"));
                if (application.getString("recruitId").equals(request.param("id")) && resume != null) {
                    applicants.add(resume);
                }
            }
            return Backend.ok(request.page(applicants));
        });

        // --- resumes and job wishes ---
        backend.route("RecruitResume/queryResumeList", request -> {
            // type 1: everyone's job wishes; 2: the member's job wishes; 3: the member's resumes
            String type = request.param("type");
            List<JSONObject> resumes = store.list("resumes");
            resumes.removeIf(r -> !String.valueOf(r.get("resumeType")).equals("3".equals(type) ? "1" : "2")
                    || !"1".equals(type) && !String.valueOf(r.get("userId")).equals(request.param("user_id"))
                    || !matches(r, request.param("keyWord"), "position", "name", "workAddress"));
            return Backend.ok(request.page(newestFirst(resumes)));
        });
        backend.route("RtResumeList/editResumeMap", request -> {
            JSONObject resume;
            if ("2".equals(request.param("type"))) {
                resume = store.find("resumes", "id", request.param("id"));
                if (resume == null || !String.valueOf(resume.get("userId")).equals(request.param("user_id"))) {
                    return Backend.fail("简历不存在");
                }
            } else {
                resume = new JSONObject();
                resume.put("userId", Long.parseLong(request.param("user_id")));
                resume.put("resumeType", 1);
                store.add("resumes", resume);
            }
            fill(resume, request, RESUME_FIELDS);
            String picture = request.param("head_imgurl");
            if (picture != null && !picture.isEmpty()) {
                JSONObject image = new JSONObject();
                image.put("base64", Base64.getEncoder().encodeToString(Base64.getMimeDecoder().decode(picture)));
                store.add("headImages", image);
                resume.put("headImgurl", "http://static.example:9000/img/headImg?id=" + image.getString("id"));
            }
            resume.put("updateTime", System.currentTimeMillis());
            return Backend.ok(String.valueOf(resume.get("id")));
        });
        backend.route("RecruitResume/applyJob", request -> {
            // a job wish made from one of the member's resumes
            JSONObject resume = store.find("resumes", "id", request.param("id"));
            if (resume == null || resume.getIntValue("resumeType") != 1) {
                return Backend.fail("简历不存在");
            }
            JSONObject wish = resume.clone();
            wish.remove("id");
            wish.put("resumeType", 2);
            wish.put("updateTime", System.currentTimeMillis());
            store.add("resumes", wish);
            return Backend.ok(String.valueOf(wish.get("id")));
        });

        // --- both ---
        backend.route("RtResumeList/deleteData", request -> {
            String collection = "1".equals(request.param("type")) ? "recruits" : "resumes";
            return store.remove(collection, "id", request.param("id")) == 0 ? Backend.fail("不存在") : Backend.ok(null);
        });
        backend.route("RtResumeList/refreshData", request -> {
            // once a day a post may move up to the top of the lists
            JSONObject item = store.find("1".equals(request.param("type")) ? "recruits" : "resumes", "id",
                    request.param("id"));
            if (item == null) {
                return Backend.fail("不存在");
            }
            if (PersonalRoutes.today().equals(item.getString("refreshDay"))) {
                return Backend.fail("今日已刷新，请明日再试");
            }
            item.put("refreshDay", PersonalRoutes.today());
            item.put("updateTime", System.currentTimeMillis());
            return Backend.ok(null);
        });
    }

    /** An offer with its applicants' count and whether the member applied (applyStatus 1) or not (0). */
    private static JSONObject recruitView(Store store, JSONObject recruit, String userId) {
        JSONObject view = recruit.clone();
        int count = 0;
        for (JSONObject application : store.list("applications")) {
            count += application.getString("recruitId").equals(String.valueOf(recruit.get("id"))) ? 1 : 0;
        }
        view.put("applyNum", count);
        view.put("applyStatus", applied(store, recruit.get("id"), userId) ? 1 : 0);
        return view;
    }

    private static boolean applied(Store store, Object recruitId, String userId) {
        for (JSONObject application : store.list("applications")) {
            if (application.getString("recruitId").equals(String.valueOf(recruitId))
                    && application.getString("userId").equals(userId)) {
                return true;
            }
        }
        return false;
    }

    private static void fill(JSONObject record, Request request, String[][] fields) {
        for (String[] field : fields) {
            if (request.param(field[0]) != null) {
                record.put(field[1], request.param(field[0]));
            }
        }
    }

    /** Whether the key word (none: any) stands in one of the fields. */
    private static boolean matches(JSONObject item, String keyWord, String... fields) {
        if (keyWord == null || keyWord.trim().isEmpty()) {
            return true;
        }
        for (String field : fields) {
            if (item.getString(field) != null && item.getString(field).contains(keyWord.trim())) {
                return true;
            }
        }
        return false;
    }

    private static List<JSONObject> newestFirst(List<JSONObject> items) {
        items.sort((a, b) -> Long.compare(b.getLongValue("updateTime"), a.getLongValue("updateTime")));
        return items;
    }
}
