// Stand-in for the app's servers: the union service (hosts *.example, context paths fushionbaby-appnewGH, app,
// epoint_service, ymgh_service). The union home (banners, news classes) and its news, which are news records of the
// union's classes served by the news routes under their v2 paths, and its aid news; the member's daily sign-in task;
// membership applications and applications to set up a company union, each checked against a texted code
// (PersonalRoutes' SMS codes), listed back to the member and read as the member's union info; claims
// (worker/*ApplyClaim*), checked against a code texted to their contact phone, listed back, read by id and changed;
// hardship aid applications of four kinds with their uploaded papers, listed back, read by id and changed; the
// service window's contacts, e-book pages and WeChat accounts, and a member's bank card, bound with a texted code.
// Seed data: data/union*.json.
package org.dorretro.ym.backend;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class UnionRoutes {

    /** The news routes that the union's screens call under a v2 path. */
    private static final String[] NEWS_V2 = {"news/findNewsListByClass", "news/findDetailById:news/findNewsById",
            "news/findNewsListKeyWord", "news/addHints", "newsMemberLike/oprLikes", "newsMemberLike/findNewsLikeCheck",
            "newsComments/addComment"};

    static void register(Backend backend) {
        Store store = backend.store;
        registerClaims(backend);
        registerAid(backend);
        registerService(backend);
        // the union's news are news records of its classes
        for (JSONObject news : store.list("unionNews")) {
            store.add("news", news);
        }
        for (String route : NEWS_V2) {
            String[] paths = route.split(":");
            String v2 = paths[0].replace("/", "/v2/");
            Backend.Handler handler = backend.handler(paths[paths.length - 1]);
            if (handler != null) {
                backend.route(v2, handler);
            }
        }

        // the union's comment lists (NewsComment) hold a news item's comments as commentResult
        backend.route("newsComments/v2/findComments", request -> {
            JSONObject answer = (JSONObject) backend.handler("newsComments/findComments").handle(request);
            JSONObject data = answer.getJSONObject("data");
            if (data != null) {
                data.put("commentResult", data.remove("result"));
            }
            return answer;
        });

        // the mutual guarantee news and the hardship help policies: the union's news of classes 21 and 22
        String[][] aidNews = {{"server/v1/newsList", "21"}, {"server/v1/helpNewsList", "22"}};
        for (String[] list : aidNews) {
            backend.route(list[0], request -> {
                request.params.put("classId", list[1]);
                return backend.handler("news/findNewsListByClass").handle(request);
            });
        }
        backend.route("appHome/homeList", request -> {
            if (!"2".equals(request.param("sourceCode"))) {
                return MainRoutes.home(store, request); // the app's home page sends sourceCode 1, the union's home 2
            }
            JSONObject data = new JSONObject();
            data.put("banner", store.list("unionBanners"));
            data.put("newsMapList", store.list("unionNewsClasses"));
            return Backend.ok(data);
        });
        backend.memberRoute("epoint/getTaskInfo", (request, user) -> {
            if (!"TASK_9".equals(request.param("taskCode"))) {
                return Backend.fail("没有该任务");
            }
            // TASK_9 is the daily sign-in: 1 done today, 2 not yet; evenDay counts the days signed in one after another
            JSONObject data = new JSONObject();
            data.put("isComplete", PersonalRoutes.signedInToday(store, user) ? 1 : 2);
            data.put("evenDay", streak(store, user));
            return Backend.ok(data);
        });

        // --- membership ---
        backend.memberRoute("union/findPersonUnionInfo", (request, user) -> {
            JSONObject person = store.find("unionPersons", "memberId", user.get("memberId"));
            JSONObject data = new JSONObject();
            boolean member = person != null && person.getIntValue("checkUp") == 1;
            data.put("isUnionMember", member ? "y" : "n");
            data.put("name", person != null ? person.get("name") : user.get("name"));
            data.put("tel", person != null ? person.get("tel") : user.get("telephone"));
            data.put("idCard", person != null ? person.get("idCard") : null);
            data.put("workUnit", person != null ? person.get("workUnit") : null);
            data.put("unionName", member ? person.get("unionName") : null);
            data.put("issuingBank", member ? person.get("issuingBank") : null);
            data.put("bankCardNumber", member ? person.get("bankCardNumber") : null);
            data.put("imgPath", user.get("imgPath"));
            return Backend.ok(data);
        });
        backend.memberRoute("union/getUnionSmsCode", (request, user) -> {
            if (!String.valueOf(request.param("phone")).matches("1\\d{10}")) {
                return Backend.fail("请输入正确手机号");
            }
            return Backend.ok(PersonalRoutes.sendCode(store, request.param("phone"), "union"));
        });
        backend.memberRoute("union/findUnion", (request, user) -> {
            JSONObject data = new JSONObject();
            data.put("workerCompanyUnionList", Store.mine(store.list("unionCompanies"), user));
            data.put("workerPersonUnionList", Store.mine(store.list("unionPersons"), user));
            return Backend.ok(data);
        });
        backend.route("union/findCompanyUnion", request -> {
            // the company unions set up (approved), whose union or company name holds the key word
            String key = request.param("keyWord") == null ? "" : request.param("keyWord").trim();
            List<JSONObject> unions = store.list("unionCompanies");
            unions.removeIf(u -> u.getIntValue("checkUp") != 1
                    || !(u.getString("unionName").contains(key) || u.getString("companyName").contains(key)));
            JSONObject data = new JSONObject();
            data.put("workerCompanyUnionList", request.page(unions));
            return Backend.ok(data);
        });
        backend.memberRoute("union/addPersonUnion", (request, user) -> {
            String missing = missing(request, "name", "idCard", "unionId", "tel", "smsCode", "smsCodeBindingKey");
            if (missing != null) {
                return Backend.fail("请填写" + missing);
            }
            JSONObject union = store.find("unionCompanies", "id", request.param("unionId"));
            if (union == null || union.getIntValue("checkUp") != 1) {
                return Backend.fail("所选工会不存在");
            }
            if (!codeUsed(store, request, request.param("tel"))) {
                return Backend.fail("验证码错误");
            }
            JSONObject person = store.find("unionPersons", "memberId", user.get("memberId"));
            if (person == null) {
                person = new JSONObject();
                person.put("id", store.list("unionPersons").size() + 1);
                person.put("memberId", user.get("memberId"));
                store.add("unionPersons", person);
            } else if (!String.valueOf(person.get("id")).equals(request.param("personUnionId"))) {
                return Backend.fail("您已提交过入会申请");
            }
            for (String field : new String[]{"name", "sex", "nation", "edu", "degree", "politics", "idCard", "tel",
                    "residentCity", "curAddress", "workUnit", "specialities", "workResume", "familyTies"}) {
                person.put(field, request.param(field));
            }
            person.put("sex", request.param("sex") == null ? 1 : Integer.parseInt(request.param("sex")));
            person.put("unionId", union.getIntValue("id"));
            person.put("unionName", union.get("unionName"));
            person.put("checkUp", 0);
            person.put("failReason", null);
            person.put("createTime", System.currentTimeMillis());
            return Backend.ok(null);
        });
        backend.memberRoute("union/addCompanyUnionUrl", (request, user) -> {
            String missing = missing(request, "companyName", "unionName", "creditCode", "contactName", "contactTel",
                    "smsCode", "smsCodeBindingKey");
            if (missing != null) {
                return Backend.fail("请填写" + missing);
            }
            if (!codeUsed(store, request, request.param("contactTel"))) {
                return Backend.fail("验证码错误");
            }
            // an edit (unionId) changes the member's own application, else a new one is kept
            JSONObject company = store.find("unionCompanies", "id", request.param("unionId"));
            if (company == null || !String.valueOf(company.get("memberId")).equals(String.valueOf(user.get("memberId")))) {
                if (request.param("unionId") != null) {
                    return Backend.fail("申请不存在");
                }
                company = new JSONObject();
                company.put("id", store.list("unionCompanies").size() + 1);
                company.put("memberId", user.get("memberId"));
                store.add("unionCompanies", company);
            }
            for (String field : new String[]{"companyName", "unionName", "creditCode", "contactName", "contactTel"}) {
                company.put(field, request.param(field));
            }
            // the licence pictures kept are the URLs of an edit; uploaded pictures are not served back
            company.put("businessLicense", request.param("businessLicense"));
            company.put("checkUp", 0);
            company.put("failReason", null);
            company.put("createTime", System.currentTimeMillis());
            return Backend.ok(null);
        });
    }

    /** The kinds of hardship aid: life, medical, study and temporary. */
    private static final String[] AID_KINDS = {"Live", "Medical", "School", "Temp"};

    /**
     * Hardship aid: the member's uploaded papers (each kept under its tag and served back by its id) and applications
     * of each kind, listed back, read by id and changed while not approved.
     */
    private static void registerAid(Backend backend) {
        Store store = backend.store;
        backend.memberRoute("resource/fileUpload", (request, user) -> {
            if (request.files.isEmpty()) {
                return Backend.fail("请选择上传的资料");
            }
            List<String> ids = new ArrayList<>();
            List<String> urls = new ArrayList<>();
            for (Request.Upload upload : request.files) {
                JSONObject file = new JSONObject();
                file.put("resId", store.list("unionFiles").size() + 1);
                file.put("memberId", user.get("memberId"));
                file.put("tag", request.param("tag"));
                file.put("url", "https://union.example:8089/service/resource/file/" + file.get("resId"));
                store.add("unionFiles", file);
                backend.route("resource/file/" + file.get("resId"), r -> upload.bytes);
                ids.add(file.getString("resId"));
                urls.add(file.getString("url"));
            }
            JSONObject data = new JSONObject();
            data.put("ids", String.join(",", ids));
            data.put("imgs", String.join(",", urls));
            data.put("tag", request.param("tag"));
            return Backend.ok(data);
        });
        for (String kind : AID_KINDS) {
            for (JSONObject aid : store.list("unionAid")) {
                if (kind.equals(aid.getString("kind"))) {
                    aidDetail(backend, kind, aid);
                }
            }
            backend.memberRoute("workerV2/worker" + kind + "ClaimList", (request, user) -> {
                List<JSONObject> aids = Store.mine(store.list("unionAid"), user);
                aids.removeIf(aid -> !kind.equals(aid.getString("kind")));
                aids.sort((a, b) -> b.getIntValue("id") - a.getIntValue("id"));
                return Backend.ok(request.page(aids));
            });
            Backend.MemberHandler submit = (request, user) -> {
                String missing = missing(request, "name", "companyName", "telephone", "cardNumber", "ids");
                if (missing != null) {
                    return Backend.fail("请填写" + missing);
                }
                JSONObject aid;
                if (request.path.contains("/update")) {
                    aid = store.find("unionAid", "id", request.param("id"));
                    if (aid == null || !kind.equals(aid.getString("kind")) || aid.getIntValue("status") == 3
                            || !String.valueOf(aid.get("memberId")).equals(String.valueOf(user.get("memberId")))) {
                        return Backend.fail("申请不存在");
                    }
                } else {
                    aid = new JSONObject();
                    aid.put("id", store.list("unionAid").size() + 1);
                    aid.put("kind", kind);
                    aid.put("memberId", user.get("memberId"));
                    aid.put("createTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                    store.add("unionAid", aid);
                    aidDetail(backend, kind, aid);
                }
                for (String field : request.params.keySet()) {
                    if (!field.equals("sid") && !field.equals("id")) {
                        aid.put(field, request.param(field));
                    }
                }
                // the papers named by ids, of this member
                List<JSONObject> papers = new ArrayList<>();
                for (String id : request.param("ids").split(",")) {
                    JSONObject file = store.find("unionFiles", "resId", id);
                    if (file != null && String.valueOf(file.get("memberId")).equals(String.valueOf(user.get("memberId")))) {
                        papers.add(file);
                    }
                }
                aid.put("resMapList", papers);
                aid.put("status", 1);
                aid.put("failReason", null);
                aid.put("isReaded", 1);
                return Backend.ok(null);
            };
            backend.memberRoute("workerV2/worker" + kind + "Claim", submit);
            backend.memberRoute("workerV2/updateWorker" + kind + "Claim", submit);
        }
    }

    /** Serves an aid application to its member by its id in the path, and marks a reply to it read. */
    private static void aidDetail(Backend backend, String kind, JSONObject aid) {
        backend.memberRoute("workerV2/worker" + kind + "Claim/" + aid.get("id"), (request, user) ->
                String.valueOf(aid.get("memberId")).equals(String.valueOf(user.get("memberId")))
                        ? Backend.ok(aid) : Backend.fail("申请不存在"));
        backend.memberRoute("worker/worker" + kind + "ClaimRead/" + aid.get("id"), (request, user) -> {
            aid.put("isReaded", 1);
            return Backend.ok(null);
        });
    }

    /** Claims: the member's applications, each checked against the code texted to its contact phone. */
    private static void registerClaims(Backend backend) {
        Store store = backend.store;
        for (JSONObject claim : store.list("unionClaims")) {
            claimDetail(backend, claim);
        }
        backend.route("worker/getApplyClaimSmsCode", request -> {
            if (!String.valueOf(request.param("phone")).matches("1\\d{10}")) {
                return Backend.fail("请输入正确手机号");
            }
            return Backend.ok(PersonalRoutes.sendCode(store, request.param("phone"), "claim"));
        });
        backend.memberRoute("worker/workerApplyClaimList", (request, user) -> {
            List<JSONObject> claims = Store.mine(store.list("unionClaims"), user);
            claims.sort((a, b) -> b.getIntValue("id") - a.getIntValue("id"));
            return Backend.ok(request.page(claims));
        });
        Backend.MemberHandler submit = (request, user) -> {
            String missing = missing(request, "companyName", "planType", "bankName", "cardNumber", "beginTime", "endTime");
            if (missing != null) {
                return Backend.fail("请填写" + missing);
            }
            String phone = request.param("useTelephone");
            if (phone != null && !phone.isEmpty()) {
                JSONObject code = PersonalRoutes.codeByKey(store, request.param("smsCodeBindingKey"), phone, "claim");
                if (code == null || !code.getString("code").equals(request.param("smsCode"))) {
                    return Backend.fail("验证码错误");
                }
                code.put("used", true);
            }
            boolean update = request.path.endsWith("/updateWorkerApplyClaim");
            JSONObject claim = store.find("unionClaims", "id", request.param("id"));
            if (update && (claim == null || !String.valueOf(claim.get("memberId")).equals(String.valueOf(user.get("memberId"))))) {
                return Backend.fail("申请不存在");
            }
            if (!update) {
                if (request.files.isEmpty()) {
                    return Backend.fail("请上传资料");
                }
                claim = new JSONObject();
                claim.put("id", store.list("unionClaims").size() + 1);
                claim.put("memberId", user.get("memberId"));
                claim.put("createTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                store.add("unionClaims", claim);
                claimDetail(backend, claim);
            }
            for (String field : new String[]{"name", "telephone", "idCard", "companyName", "bankName", "cardNumber",
                    "agencyName", "hospitalName", "beginTime", "endTime", "planType", "useTelephone"}) {
                claim.put(field, request.param(field));
            }
            // the pictures kept are the URLs of an edit; uploaded pictures are not served back
            claim.put("explainImgUrls", request.param("explainImgUrls"));
            claim.put("status", 1);
            claim.put("failReason", null);
            return Backend.ok(null);
        };
        backend.memberRoute("worker/workerApplyClaim", submit);
        backend.memberRoute("worker/updateWorkerApplyClaim", submit);
    }

    /** The service window and settings: the union's contacts, e-book pages and WeChat accounts; a member's bank card. */
    private static void registerService(Backend backend) {
        Store store = backend.store;
        String[][] single = {{"contact/contactOur", "unionContacts"}, {"book/bookDetail", "unionBooks"}};
        for (String[] route : single) {
            backend.route(route[0], request -> {
                List<JSONObject> records = store.list(route[1]);
                return records.isEmpty() ? Backend.fail("暂无数据") : Backend.ok(records.get(0));
            });
        }
        backend.route("wechat/findWechatAccount", request -> Backend.ok(store.list("unionWechatAccounts")));
        backend.memberRoute("worker/getWorkerCardSmsCode", (request, user) -> {
            if (!String.valueOf(request.param("phone")).matches("1\\d{10}")) {
                return Backend.fail("请输入正确手机号");
            }
            return Backend.ok(PersonalRoutes.sendCode(store, request.param("phone"), "card"));
        });
        backend.memberRoute("worker/bindingCard", (request, user) -> {
            String missing = missing(request, "bankCardNumber", "issuingBank", "phone", "smsCode", "smsCodeBindingKey");
            if (missing != null) {
                return Backend.fail("请填写" + missing);
            }
            JSONObject person = store.find("unionPersons", "memberId", user.get("memberId"));
            if (person == null || person.getIntValue("checkUp") != 1) {
                return Backend.fail("请先加入工会");
            }
            JSONObject code = PersonalRoutes.checkCode(store, request, "card");
            if (code == null) {
                return Backend.fail("验证码错误");
            }
            code.put("used", true);
            person.put("bankCardNumber", request.param("bankCardNumber"));
            person.put("issuingBank", request.param("issuingBank"));
            return Backend.ok(null);
        });
    }

    /** Serves a claim to its member by its id in the path. */
    private static void claimDetail(Backend backend, JSONObject claim) {
        backend.memberRoute("worker/workerApplyClaim/" + claim.get("id"), (request, user) ->
                String.valueOf(claim.get("memberId")).equals(String.valueOf(user.get("memberId")))
                        ? Backend.ok(claim) : Backend.fail("申请不存在"));
    }

    /** The name of the first of the fields the request leaves empty, or null. */
    static String missing(Request request, String... fields) {
        for (String field : fields) {
            if (request.param(field) == null || request.param(field).trim().isEmpty()) {
                return field;
            }
        }
        return null;
    }

    /** Whether the request's smsCode is the union code sent under its key to that phone; the code then counts. */
    private static boolean codeUsed(Store store, Request request, String phone) {
        JSONObject code = PersonalRoutes.codeByKey(store, request.param("smsCodeBindingKey"), phone, "union");
        if (code == null || !code.getString("code").equals(request.param("smsCode"))) {
            return false;
        }
        code.put("used", true);
        return true;
    }

    /** The days signed in one after another up to today (or up to yesterday when not yet today). */
    private static int streak(Store store, JSONObject user) {
        List<String> days = new ArrayList<>();
        for (JSONObject signIn : Store.mine(store.list("signIns"), user)) {
            days.add(signIn.getString("date"));
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        long day = System.currentTimeMillis();
        if (!days.contains(format.format(new Date(day)))) {
            day -= 86400000L;
        }
        int count = 0;
        while (days.contains(format.format(new Date(day)))) {
            count++;
            day -= 86400000L;
        }
        return count;
    }
}
