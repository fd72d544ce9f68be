// Stand-in for the app's member server (personal module): sign-in with password or SMS code, registration, forgotten
// password, phone binding, sign-out, profile, daily sign-in and points, points history, the points shop and its
// exchange orders, the member's delivery addresses, messages and the customer service contacts. Users ("users"),
// addresses ("addresses"), messages ("messages"), contacts ("contacts") and points shop items ("scoreSkus") are
// seeded from stubs/server/data; SMS codes ("smsCodes"), daily sign-ins ("signIns"), points history ("epoints"),
// exchange orders ("epointOrders"), head images ("headImages") and the union's worker for each signed-in member
// ("unionWorkers", union/accreditMemberToUnion) are what the app posts. An SMS code is made here, kept in "smsCodes"
// with the key the app gets back, and printed to the log as the phone would receive it; every later step checks the
// code and the key.
package org.dorretro.ym.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.UUID;

class PersonalRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final int SIGN_IN_POINTS = 10;

    static void register(Backend backend) {
        Store store = backend.store;

        // --- sign-in, registration, password, phone ---
        backend.route("login/enter", request -> {
            JSONObject user = userByPhone(store, request.param("userName"));
            if (user == null) {
                return Backend.fail("用户不存在");
            }
            if (!String.valueOf(user.get("password")).equals(request.param("password"))) {
                return Backend.fail("密码错误");
            }
            return Backend.ok(signedIn(store, user));
        });
        backend.route("register/getEnterSmsCode", request -> {
            if (userByPhone(store, request.param("phone")) == null) {
                return Backend.fail("该手机号未注册");
            }
            return Backend.ok(sendCode(store, request.param("phone"), "enter"));
        });
        backend.route("login/smsEnter", request -> {
            JSONObject code = checkCode(store, request, "enter");
            if (code == null) {
                return Backend.fail("验证码错误");
            }
            JSONObject user = userByPhone(store, request.param("phone"));
            if (user == null) {
                return Backend.fail("该手机号未注册");
            }
            code.put("used", true);
            return Backend.ok(signedIn(store, user));
        });
        backend.route("register/getRegisterSmsCode", request -> {
            // the app sends the request as JSON with its MD5 (Md5Utils.getMac), and the server checks one against the other
            String json = request.param("originalJsonData");
            if (json == null || !md5(json).equals(request.param("encryptData"))) {
                return Backend.fail("数据校验失败");
            }
            String phone = JSON.parseObject(json).getString("phone");
            if (userByPhone(store, phone) != null) {
                return Backend.fail("该手机号已注册");
            }
            return Backend.ok(sendCode(store, phone, "register"));
        });
        backend.route("register/commit", request -> {
            JSONObject code = checkCode(store, request, "register");
            if (code == null) {
                return Backend.fail("验证码错误");
            }
            String phone = request.param("phone");
            if (userByPhone(store, phone) != null) {
                return Backend.fail("该手机号已注册");
            }
            JSONObject user = new JSONObject();
            user.put("memberId", store.nextId("users", "memberId"));
            user.put("telephone", phone);
            user.put("loginName", phone);
            user.put("password", request.param("password"));
            user.put("nickName", "");
            user.put("epoints", 0);
            store.add("users", user);
            code.put("used", true);
            return Backend.ok(null);
        });
        backend.route("forgetpwd/getForgetPwdSmsCode", request -> {
            if (userByPhone(store, request.param("phone")) == null) {
                return Backend.fail("该手机号未注册");
            }
            return Backend.ok(sendCode(store, request.param("phone"), "forget"));
        });
        backend.route("forgetpwd/checkVerfiyCode", request -> {
            JSONObject code = checkCode(store, request, "forget");
            if (code == null) {
                return Backend.fail("验证码错误");
            }
            code.put("verified", true);
            return Backend.ok(null);
        });
        backend.route("forgetpwd/setNewPwd", request -> {
            JSONObject code = codeByKey(store, request.param("smsCodeBindingKey"), request.param("phone"), "forget");
            if (code == null || !Boolean.TRUE.equals(code.get("verified"))) {
                return Backend.fail("请先校验验证码");
            }
            JSONObject user = userByPhone(store, request.param("phone"));
            if (user == null) {
                return Backend.fail("该手机号未注册");
            }
            user.put("password", request.param("password"));
            code.put("used", true);
            return Backend.ok(null);
        });
        backend.route("binding/getBinDingSmsCode", request -> {
            if (userByPhone(store, request.param("phone")) != null) {
                return Backend.fail("该手机号已绑定");
            }
            return Backend.ok(sendCode(store, request.param("phone"), "bind"));
        });
        backend.memberRoute("binding/binDingPhone", (request, user) -> {
            JSONObject code = checkCode(store, request, "bind");
            if (code == null) {
                return Backend.fail("验证码错误");
            }
            user.put("telephone", request.param("phone"));
            code.put("used", true);
            return Backend.ok(null);
        });
        backend.memberRoute("union/accreditMemberToUnion", (request, user) -> {
            // after each sign-in the app makes the member known to the union service, which keeps one worker each
            JSONObject worker = store.find("unionWorkers", "memberId", user.get("memberId"));
            if (worker == null) {
                worker = new JSONObject();
                worker.put("id", store.list("unionWorkers").size() + 1);
                worker.put("memberId", user.get("memberId"));
                store.add("unionWorkers", worker);
            }
            worker.put("pushSignAddr", request.param("pushSignAddr"));
            JSONObject data = new JSONObject();
            data.put("workerMember", worker);
            return Backend.ok(data);
        });
        backend.route("login/logout", request -> {
            store.logout(request.sid());
            return Backend.ok(null);
        });
        backend.memberRoute("member/changePassword", (request, user) -> {
            if (!String.valueOf(user.get("password")).equals(request.param("oldPwd"))) {
                return Backend.fail("原密码错误");
            }
            user.put("password", request.param("newPwd"));
            return Backend.ok(null);
        });

        // --- profile ---
        backend.memberRoute("member/memberInfo", (request, user) -> {
            JSONObject info = new JSONObject();
            for (String field : new String[]{"birthday", "identityCard", "imgPath", "name", "nickName", "sex"}) {
                info.put(field, user.getString(field) == null ? "" : user.getString(field));
            }
            return Backend.ok(info);
        });
        backend.memberRoute("member/changeOtherInfo", (request, user) -> {
            // a blank field stays as it was; the name comes URL-encoded (WriteActivity)
            for (String field : new String[]{"birthday", "identityCard", "name", "sex"}) {
                String value = request.param(field);
                if (value != null && !value.isEmpty()) {
                    user.put(field, URLDecoder.decode(value, "UTF-8"));
                }
            }
            return Backend.ok(null);
        });
        backend.memberRoute("member/changeNickName", (request, user) -> {
            String nickName = request.param("nickName");
            if (nickName == null || nickName.isEmpty()) {
                return Backend.fail("请输入昵称");
            }
            user.put("nickName", URLDecoder.decode(nickName, "UTF-8"));
            return Backend.ok(null);
        });
        backend.memberRoute("member/changeHeadImg", (request, user) -> {
            String data = request.param("base64DataHeadImg");
            if (data == null || data.isEmpty()) {
                return Backend.fail("图片为空");
            }
            JSONObject image = new JSONObject();
            image.put("base64", Base64.getEncoder().encodeToString(Base64.getMimeDecoder().decode(data)));
            store.add("headImages", image);
            String path = "http://static.example:9000/img/headImg?id=" + image.getString("id");
            user.put("imgPath", path);
            return Backend.ok(path);
        });
        backend.route("img/headImg", request -> {
            JSONObject image = store.find("headImages", "id", request.param("id"));
            return image == null ? Backend.fail("no image " + request.param("id"))
                    : Base64.getDecoder().decode(image.getString("base64"));
        });

        // --- daily sign-in and points ---
        backend.memberRoute("member/isMemberSignIn", (request, user) -> {
            return Backend.ok(signedInToday(store, user) ? "y" : "n");
        });
        backend.memberRoute("member/memberSignIn", (request, user) -> {
            if (signedInToday(store, user)) {
                return Backend.fail("今天已签到");
            }
            JSONObject signIn = new JSONObject();
            signIn.put("memberId", user.get("memberId"));
            signIn.put("date", today());
            store.add("signIns", signIn);
            changePoints(store, user, SIGN_IN_POINTS, "签到", "1");
            return Backend.ok(String.valueOf(SIGN_IN_POINTS));
        });
        backend.memberRoute("member/getMemberEpoints", (request, user) -> {
            return Backend.ok(String.valueOf(user.getIntValue("epoints")));
        });
        backend.memberRoute("member/userEpoints", (request, user) -> {
            return Backend.ok(request.page(newestFirst(Store.mine(store.list("epoints"), user))));
        });

        // --- points shop and exchange orders ---
        backend.route("epoints/epointHome", request -> Backend.ok(store.list("scoreSkus")));
        backend.route("epoints/skuDetail", request -> {
            JSONObject sku = store.find("scoreSkus", "skuCode", request.param("skuCode"));
            return sku == null ? Backend.fail("商品不存在") : Backend.ok(skuDetail(sku));
        });
        backend.memberRoute("epoints/exchangeSku", (request, user) -> {
            JSONObject sku = store.find("scoreSkus", "skuCode", request.param("skuCode"));
            if (sku == null) {
                return Backend.fail("商品不存在");
            }
            JSONObject answer = new JSONObject();
            answer.put("skuDetail", skuDetail(sku));
            JSONObject address = defaultAddress(store, user);
            JSONObject gotoOrderAddress = new JSONObject();
            if (address == null) {
                gotoOrderAddress.put("defaultAddressId", "0");
            } else {
                gotoOrderAddress.putAll(address);
                gotoOrderAddress.put("defaultAddressId", address.getString("addressId"));
            }
            answer.put("gotoOrderAddressDto", gotoOrderAddress);
            return Backend.ok(answer);
        });
        backend.memberRoute("epoints/orderCommit", (request, user) -> {
            JSONObject sku = store.find("scoreSkus", "skuCode", request.param("skuCode"));
            if (sku == null) {
                return Backend.fail("商品不存在");
            }
            JSONObject address = null;
            for (JSONObject mine : Store.mine(store.list("addresses"), user)) {
                if (mine.getString("addressId").equals(request.param("addressId"))) {
                    address = mine;
                }
            }
            if (address == null) {
                return Backend.fail("请选择送货地址");
            }
            int points = sku.getIntValue("needEpoint");
            if (user.getIntValue("epoints") < points) {
                return Backend.fail("积分不足");
            }
            changePoints(store, user, -points, "积分兑换", "2");
            JSONObject order = new JSONObject();
            order.put("memberId", user.get("memberId"));
            order.put("orderCode", "JF" + System.currentTimeMillis());
            order.put("skuCode", sku.get("skuCode"));
            order.put("skuName", sku.get("skuName"));
            order.put("storeName", sku.get("storeName"));
            order.put("storeCode", sku.get("storeCode"));
            order.put("imgPath", sku.get("imgPath"));
            order.put("size", sku.get("size"));
            order.put("quantity", 1);
            order.put("usedEpoint", points);
            order.put("exChangeTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            order.put("receiver", address.get("contactor"));
            order.put("receiverMobile", address.get("mobile"));
            order.put("receiverAddress", address.getString("provinceName") + address.getString("cityName")
                    + address.getString("districtName") + address.getString("address"));
            order.put("orderStatus", "待发货");
            order.put("createTime", System.currentTimeMillis());
            store.add("epointOrders", order);
            return Backend.ok(order.getString("orderCode"));
        });
        backend.memberRoute("epoints/orderList", (request, user) -> {
            JSONArray records = new JSONArray();
            for (JSONObject order : newestFirst(Store.mine(store.list("epointOrders"), user))) {
                JSONObject record = new JSONObject();
                for (String field : new String[]{"orderCode", "skuName", "quantity", "exChangeTime", "imgPath", "size"}) {
                    record.put(field, order.get(field));
                }
                record.put("usePoint", order.get("usedEpoint"));
                records.add(record);
            }
            return Backend.ok(records);
        });
        backend.memberRoute("epoints/orderDetail", (request, user) -> {
            for (JSONObject order : Store.mine(store.list("epointOrders"), user)) {
                if (order.getString("orderCode").equals(request.param("orderCode"))) {
                    JSONObject detail = order.clone();
                    detail.put("skuSmallImg", order.get("imgPath"));
                    detail.put("orderCreateTime", order.get("exChangeTime"));
                    return Backend.ok(detail);
                }
            }
            return Backend.fail("订单不存在");
        });

        // --- delivery addresses (the exchange screen's address list) ---
        backend.memberRoute("address/addressList", (request, user) -> {
            JSONArray addresses = new JSONArray();
            for (JSONObject address : Store.mine(store.list("addresses"), user)) {
                JSONObject info = new JSONObject();
                info.put("addressId", address.get("addressId"));
                info.put("name", address.get("contactor"));
                info.put("phone", address.get("mobile"));
                info.put("provinceName", address.get("provinceName"));
                info.put("cityName", address.get("cityName"));
                info.put("districtName", address.get("districtName"));
                info.put("addressInfo", address.get("address"));
                addresses.add(info);
            }
            return Backend.ok(addresses);
        });

        // --- messages and contacts ---
        backend.route("message/findMessage", request -> Backend.ok(messages(store, store.user(request.sid()), request.param("type"))));
        for (String type : new String[]{"1", "2", "3"}) {
            // the union service's notices of a kind (1 system, 3 claims), a page at a time
            backend.memberRoute("message/messageList/" + type, (request, user) -> {
                JSONObject data = new JSONObject();
                data.put("messageList", request.page(messages(store, user, type)));
                return Backend.ok(data);
            });
        }
        backend.memberRoute("message/messageReade", (request, user) -> {
            JSONObject read = new JSONObject();
            read.put("memberId", user.get("memberId"));
            read.put("messageId", request.param("messageId"));
            store.add("messageReads", read);
            return Backend.ok(null);
        });
        backend.route("message/messageDetail", request -> {
            JSONObject message = store.find("messages", "id", request.param("messageId"));
            if (message == null) {
                return "<html><body><p>消息不存在</p></body></html>";
            }
            return "<html><head><meta charset=\"UTF-8\"><title>" + escape(message.getString("title")) + "</title></head>"
                    + "<body><h3>" + escape(message.getString("title")) + "</h3><p>"
                    + escape(message.getString("body")).replace("/n", "<br>") + "</p></body></html>";
        });
        backend.route("setting/contactInfo", request -> {
            List<JSONObject> contacts = store.list("contacts");
            return contacts.isEmpty() ? Backend.fail("暂无客服信息") : Backend.ok(contacts.get(0));
        });
    }

    /** The messages of the type for everyone and those for the member (null: signed out), newest first. */
    static List<JSONObject> messages(Store store, JSONObject user, String type) {
        List<String> read = new ArrayList<>();
        for (JSONObject mark : user == null ? new ArrayList<JSONObject>() : Store.mine(store.list("messageReads"), user)) {
            read.add(mark.getString("messageId"));
        }
        List<JSONObject> messages = new ArrayList<>();
        for (JSONObject message : newestFirst(store.list("messages"))) {
            Object to = message.get("memberId");
            boolean forMe = to == null || user != null && String.valueOf(to).equals(String.valueOf(user.get("memberId")));
            if (forMe && String.valueOf(message.get("type")).equals(type)) {
                JSONObject notice = new JSONObject();
                for (String field : new String[]{"id", "title", "body", "time"}) {
                    notice.put(field, message.get(field));
                }
                notice.put("read", read.contains(String.valueOf(message.get("id"))) ? 1 : 0);
                messages.add(notice);
            }
        }
        return messages;
    }

    /** The member's default delivery address, or null. */
    static JSONObject defaultAddress(Store store, JSONObject user) {
        for (JSONObject address : Store.mine(store.list("addresses"), user)) {
            if (address.getBooleanValue("isDefault")) {
                return address;
            }
        }
        return null;
    }

    /** The user whose phone (or login name) it is, or null. */
    static JSONObject userByPhone(Store store, String phone) {
        if (phone == null || phone.isEmpty()) {
            return null;
        }
        JSONObject user = store.find("users", "telephone", phone);
        return user != null ? user : store.find("users", "loginName", phone);
    }

    /** Opens a session; the answer is the user as the app keeps it (User), with the sid and without the password. */
    private static JSONObject signedIn(Store store, JSONObject user) {
        JSONObject answer = user.clone();
        answer.remove("password");
        answer.remove("id");
        answer.put("sid", store.login(user));
        return answer;
    }

    /** Makes a six-digit code for the phone, keeps it under a new key and "sends" it (the log); returns the key. */
    static String sendCode(Store store, String phone, String purpose) {
        JSONObject code = new JSONObject();
        code.put("key", UUID.randomUUID().toString().replace("-", ""));
        code.put("phone", phone);
        code.put("purpose", purpose);
        code.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
        code.put("used", false);
        store.add("smsCodes", code);
        System.out.println("backend stand-in: SMS to " + phone + ": 验证码 " + code.getString("code"));
        return code.getString("key");
    }

    /** The unused code record of that key, phone and purpose, or null. */
    static JSONObject codeByKey(Store store, String key, String phone, String purpose) {
        JSONObject code = store.find("smsCodes", "key", key);
        if (code == null || !code.getString("phone").equals(phone) || !code.getString("purpose").equals(purpose)
                || code.getBooleanValue("used")) {
            return null;
        }
        return code;
    }

    /** The code record when the request's smsCode is the one sent under its key to its phone, else null. */
    static JSONObject checkCode(Store store, Request request, String purpose) {
        JSONObject code = codeByKey(store, request.param("smsCodeBindingKey"), request.param("phone"), purpose);
        return code != null && code.getString("code").equals(request.param("smsCode")) ? code : null;
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static boolean signedInToday(Store store, JSONObject user) {
        for (JSONObject signIn : Store.mine(store.list("signIns"), user)) {
            if (today().equals(signIn.getString("date"))) {
                return true;
            }
        }
        return false;
    }

    /** Adds (or takes away) points and records the change in the history. */
    static void changePoints(Store store, JSONObject user, int change, String typeName, String type) {
        synchronized (store) {
            user.put("epoints", user.getIntValue("epoints") + change);
        }
        JSONObject record = new JSONObject();
        record.put("memberId", user.get("memberId"));
        record.put("typeName", typeName);
        record.put("type", type);
        record.put("changeEpoint", change);
        record.put("createTime", System.currentTimeMillis());
        store.add("epoints", record);
    }

    /** Records by time ("createTime" or "time"), then by the order they were added, the newest first. */
    private static List<JSONObject> newestFirst(List<JSONObject> items) {
        java.util.Collections.reverse(items);
        items.sort((a, b) -> Long.compare(time(b), time(a)));
        return items;
    }

    private static long time(JSONObject item) {
        return item.containsKey("createTime") ? item.getLongValue("createTime") : item.getLongValue("time");
    }

    /** A points shop item as ScoreSkuInfo (the detail and exchange screens read it so). */
    private static JSONObject skuDetail(JSONObject sku) {
        JSONObject info = new JSONObject();
        info.put("skuCode", sku.get("skuCode"));
        info.put("name", sku.get("skuName"));
        info.put("skuEpoint", sku.get("needEpoint"));
        info.put("skuSmallImgPath", sku.get("imgPath"));
        info.put("storeName", sku.get("storeName"));
        info.put("storeCode", sku.get("storeCode"));
        info.put("size", sku.get("size"));
        info.put("memberComment", sku.get("description"));
        return info;
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
