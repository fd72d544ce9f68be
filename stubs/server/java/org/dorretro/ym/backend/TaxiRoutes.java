// Stand-in for the ride services' server (Urls.SERVER, port 8090, and the H5 pay pages): guests and their sign-in (also
// with the main app's sid), texted codes, password changes, the usage record, taxi orders with their prices, drivers in
// range, the driver's taking an order and carrying the ride on to its payment, cancelling, bills, ratings and trips;
// bus stops, lines, collected lines and buses on a line; car types, rental prices, rental orders and reviews. Guests
// ("taxiGuests"), drivers ("taxiDrivers"), prices ("taxiPrices"), the app's basic info ("taxiInfo"), orders
// ("taxiOrders"), bus stops ("busSites"), lines ("busLines"), buses ("busCars"), car types ("rentCarTypes"), rental
// orders ("rentOrders") and reviews ("taxiEstimates") are seeded from stubs/server/data; the rest is what the app
// posts. Answers come in the ride module's envelope: code (0, or -99 when the guest must sign in first), msg, obj and
// success.
package org.dorretro.ym.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class TaxiRoutes {

    /** Seconds after which the nearest free driver takes a waiting order (the driver's side of the service). */
    static final int TAKE_AFTER_SECONDS = 15;
    /** Seconds after which the driver who took an order moves its ride one state on, up to payment due (state 7). */
    static final int STEP_SECONDS = 10;
    /** Minutes after ordering within which a guest cancels for free. */
    static final int FREE_CANCEL_MINUTES = 5;

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(Backend backend) {
        Store store = backend.store;

        // --- guests: sign-in, registration, password ---
        backend.route("guestBasicInfo/checkIsRegister", request ->
                ok(store.find("taxiGuests", "guestPhone", request.param("phone")) != null));
        backend.route("common/createCode", request -> {
            String phone = request.param("phone");
            boolean registered = store.find("taxiGuests", "guestPhone", phone) != null;
            String type = request.param("operationType");
            if ("2001".equals(type) && registered) {
                return fail(1, "该手机号已注册");
            }
            if (!"2001".equals(type) && !registered) {
                return fail(1, "该手机号未注册");
            }
            JSONObject code = new JSONObject();
            code.put("phone", phone);
            code.put("operationType", type);
            code.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
            code.put("checked", false);
            code.put("used", false);
            store.add("taxiCodes", code);
            // The code is only printed to the console here and kept in the store; no text message
            // goes to the phone, which a real code service would send.
            System.out.println("backend stand-in: SMS to " + phone + ": 验证码 " + code.getString("code"));
            return ok("发送成功");
        });
        backend.route("common/checkCode", request -> {
            JSONObject code = lastCode(store, request.param("phone"), request.param("operationType"));
            if (code == null || !code.getString("code").equals(request.param("codeValue"))) {
                return fail(1, "验证码错误");
            }
            code.put("checked", true);
            return ok(null);
        });
        backend.route("guestBasicInfo/register", request -> {
            String phone = request.param("guestPhone");
            JSONObject code = lastCode(store, phone, "2001");
            if (code == null || !code.getBooleanValue("checked")) {
                return fail(1, "请先验证手机号");
            }
            if (store.find("taxiGuests", "guestPhone", phone) != null) {
                return fail(1, "该手机号已注册");
            }
            code.put("used", true);
            JSONObject guest = new JSONObject();
            guest.put("guestPhone", phone);
            guest.put("password", request.param("loginPassword"));
            store.add("taxiGuests", guest);
            return ok(null);
        });
        backend.route("guestBasicInfo/login", request -> {
            String phone = request.param("guestPhone");
            JSONObject guest = store.find("taxiGuests", "guestPhone", phone);
            JSONObject member = store.user(request.param("sid"));
            if (member != null && phone != null && phone.equals(member.getString("telephone"))) {
                // the main app's signed-in member enters with its sid: its guest is made at the first visit
                if (guest == null) {
                    guest = new JSONObject();
                    guest.put("guestPhone", phone);
                    store.add("taxiGuests", guest);
                }
            } else if (guest == null) {
                return fail(1, "该手机号未注册");
            } else if (!String.valueOf(guest.get("password")).equals(request.param("loginPassword"))) {
                return fail(1, "密码错误");
            }
            guest.put("lastLoginTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()));
            JSONObject bean = new JSONObject();
            bean.put("id", guest.getString("id"));
            bean.put("guestPhone", phone);
            bean.put("guestPhoneStar", phone.substring(0, 3) + "****" + phone.substring(7));
            bean.put("lastLoginTime", guest.getString("lastLoginTime"));
            return ok(bean);
        });
        backend.route("guestBasicInfo/updatePassword", request -> {
            String phone = request.param("guestPhone");
            JSONObject guest = store.find("taxiGuests", "guestPhone", phone);
            JSONObject code = null;
            for (JSONObject c : store.list("taxiCodes")) {
                if (c.getString("phone").equals(phone) && c.getBooleanValue("checked") && !c.getBooleanValue("used")
                        && !"2001".equals(c.getString("operationType"))) {
                    code = c;
                }
            }
            if (guest == null || code == null) {
                return fail(1, "请先验证手机号");
            }
            code.put("used", true);
            guest.put("password", request.param("loginPassword"));
            guest.remove("lastLoginTime");
            return ok("修改成功");
        });
        backend.route("common/getBasicInfo", request -> ok(store.list("taxiInfo").get(0)));
        backend.route("common/postRecord", request -> {
            JSONObject record = new JSONObject();
            record.put("version", request.param("version"));
            record.put("systemType", request.param("systemType"));
            record.put("udid", request.param("udid"));
            record.put("time", System.currentTimeMillis());
            store.add("taxiRecords", record);
            return ok(true);
        });

        // --- taxi ---
        backend.route("runOrder/calculateOrderPrice", request -> {
            JSONObject price = store.find("taxiPrices", "areaCode", request.param("areaCode"));
            if (price == null) {
                return fail(1, "该城市暂未开通");
            }
            JSONObject answer = new JSONObject();
            answer.put("estMoney", money(price, Double.parseDouble(request.param("distance")),
                    Double.parseDouble(request.param("duration"))));
            answer.put("distance", request.param("distance"));
            answer.put("serviceMoney", "起步价 " + price.getString("basePrice") + " 元");
            return ok(answer);
        });
        guestRoute(backend, "runOrder/addOrder", (request, guest) -> {
            if (running(store, guest) != null) {
                return fail(1, "您还有未完成的订单");
            }
            JSONObject order = new JSONObject();
            for (String field : new String[]{"orderType", "startTime", "originAddress", "originLongitude",
                    "originLatitude", "destinationAddress", "destinationLongitude", "destinationLatitude", "distance",
                    "money", "takeTime", "areaCode"}) {
                order.put(field, request.param(field));
            }
            order.put("guestId", guest.getString("id"));
            order.put("state", 1);
            order.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            order.put("placed", System.currentTimeMillis());
            store.add("taxiOrders", order);
            JSONObject answer = new JSONObject();
            answer.put("id", order.getString("id"));
            return ok(answer, "下单成功，正在为您呼叫司机");
        });
        guestRoute(backend, "runOrder/checkGuestOrderCount", (request, guest) -> {
            JSONObject order = running(store, guest);
            if (order == null) {
                return ok(null);
            }
            JSONObject answer = new JSONObject();
            answer.put("id", order.getString("id"));
            answer.put("state", order.getIntValue("state"));
            return ok(answer);
        });
        guestRoute(backend, "runOrder/checkOrderState", (request, guest) -> {
            JSONObject order = order(store, request, guest);
            if (order == null) {
                return fail(1, "订单不存在");
            }
            JSONObject answer = new JSONObject();
            answer.put("state", drive(store, take(store, order)).getIntValue("state"));
            return ok(answer);
        });
        guestRoute(backend, "runOrder/changeOrderState", (request, guest) -> {
            JSONObject order = order(store, request, guest);
            int state = Integer.parseInt(request.param("state"));
            if (order == null) {
                return fail(1, "订单不存在");
            }
            if ((state != 9 && state != 12) || order.getIntValue("state") >= 5) {
                return fail(1, "订单当前不能取消");
            }
            if (state == 12) {
                order.put("money", cancelPrice(store, order));
            }
            order.put("state", state);
            return ok(null, "订单已取消");
        });
        guestRoute(backend, "runOrder/mayNoMoneyCalcel", (request, guest) -> {
            JSONObject order = order(store, request, guest);
            if (order == null) {
                return fail(1, "订单不存在");
            }
            JSONObject answer = new JSONObject();
            long minutes = (System.currentTimeMillis() - order.getLongValue("placed")) / 60000;
            answer.put("isOutTime", minutes < FREE_CANCEL_MINUTES ? 0 : 1);
            answer.put("baseprice", price(store, order).getString("basePrice"));
            answer.put("sumPrice", cancelPrice(store, order));
            return ok(answer);
        });
        guestRoute(backend, "lngAndLat/scopeOfDriver", (request, guest) -> {
            double lat = Double.parseDouble(request.param("latitude"));
            double lng = Double.parseDouble(request.param("longitude"));
            double scope = Double.parseDouble(request.param("scope")) * 1000;
            List<JSONObject> drivers = new ArrayList<>();
            for (JSONObject driver : store.list("taxiDrivers")) {
                if (distance(lat, lng, driver.getDoubleValue("latitude"), driver.getDoubleValue("longitude")) <= scope
                        && drivers.size() < Integer.parseInt(request.param("count"))) {
                    JSONObject point = new JSONObject();
                    point.put("x", driver.getDoubleValue("longitude"));
                    point.put("y", driver.getDoubleValue("latitude"));
                    JSONObject answer = new JSONObject();
                    answer.put("driverId", driver.getString("id"));
                    answer.put("point", point);
                    drivers.add(answer);
                }
            }
            return ok(drivers);
        });
        guestRoute(backend, "runOrder/getOrderDetailAll", (request, guest) -> {
            JSONObject order = order(store, request, guest);
            if (order == null) {
                return fail(1, "订单不存在");
            }
            drive(store, take(store, order));
            JSONObject detail = new JSONObject();
            JSONObject bean = new JSONObject();
            bean.put("state", order.getIntValue("state"));
            bean.put("money", order.getString("money"));
            bean.put("distance", order.getDoubleValue("distance"));
            bean.put("takeTime", order.getString("takeTime") + "分钟");
            bean.put("originLatitude", order.getDoubleValue("originLatitude"));
            bean.put("originLongitude", order.getDoubleValue("originLongitude"));
            bean.put("destinationLatitude", order.getDoubleValue("destinationLatitude"));
            bean.put("destinationLongitude", order.getDoubleValue("destinationLongitude"));
            detail.put("order", bean);
            JSONObject driver = store.find("taxiDrivers", "id", order.get("driverId"));
            if (driver != null) {
                detail.put("driver", driver);
                detail.put("car", driver.getJSONObject("car"));
            }
            return ok(detail);
        });
        guestRoute(backend, "runOrder/getBill", (request, guest) -> {
            JSONObject order = order(store, request, guest);
            if (order == null || store.find("taxiDrivers", "id", order.get("driverId")) == null) {
                return fail(1, "订单不存在");
            }
            JSONObject driver = store.find("taxiDrivers", "id", order.get("driverId"));
            JSONObject bill = new JSONObject();
            bill.put("driverName", driver.getString("driverName"));
            bill.put("driverPhone", driver.getString("driverPhone"));
            bill.put("carNumber", driver.getJSONObject("car").getString("number"));
            bill.put("distance", order.getString("distance"));
            bill.put("duration", order.getString("takeTime"));
            bill.put("sumPrice", order.getString("money"));
            bill.put("order_no", payOrder(store, "taxi", order));
            return ok(bill);
        });
        guestRoute(backend, "guestToDriverEstimate/estimate", (request, guest) -> {
            JSONObject rent = rentOrder(store, request, guest);
            if (rent != null && rent.getIntValue("state") >= 3 && rent.getIntValue("isEst") == 0) {
                // a returned rental car is rated for its car type
                JSONObject estimate = new JSONObject();
                estimate.put("orderId", rent.getString("id"));
                estimate.put("carTypeId", rent.getString("carTypeId"));
                estimate.put("star", Double.parseDouble(request.param("star")));
                estimate.put("content", request.param("content"));
                store.add("taxiEstimates", estimate);
                rent.put("isEst", 1);
                return ok(true);
            }
            JSONObject order = order(store, request, guest);
            if (order == null || order.getIntValue("state") != 11) {
                return fail(1, "该订单不能评价");
            }
            JSONObject estimate = new JSONObject();
            estimate.put("orderId", order.getString("id"));
            estimate.put("driverId", order.getString("driverId"));
            estimate.put("star", Double.parseDouble(request.param("star")));
            estimate.put("content", request.param("content"));
            store.add("taxiEstimates", estimate);
            order.put("state", 8);
            return ok(true);
        });
        guestRoute(backend, "guestToDriverEstimate/getEstimate", (request, guest) -> {
            JSONObject order = order(store, request, guest);
            JSONObject estimate = order == null ? null : store.find("taxiEstimates", "orderId", order.getString("id"));
            return estimate == null ? fail(1, "该订单还没有评价") : ok(estimate);
        });
        guestRoute(backend, "runOrder/guestOrder", (request, guest) -> {
            List<JSONObject> trips = new ArrayList<>();
            for (JSONObject order : store.list("taxiOrders")) {
                if (guest.getString("id").equals(order.getString("guestId"))) {
                    JSONObject trip = new JSONObject();
                    for (String field : new String[]{"id", "state", "createTime", "originAddress", "destinationAddress"}) {
                        trip.put(field, order.get(field));
                    }
                    trip.put("stateShow", STATES[order.getIntValue("state")]);
                    trips.add(trip);
                }
            }
            trips.sort((a, b) -> b.getString("createTime").compareTo(a.getString("createTime")));
            return ok(page(request, trips));
        });


        // --- bus: stops near a point, a stop's lines, a line's stops and buses, collected lines ---
        backend.route("busSite/nearBySite", request -> {
            if (empty(request.param("latitude")) || empty(request.param("longitude"))) {
                return fail(1, "定位中，请稍后再试");
            }
            double lat = Double.parseDouble(request.param("latitude"));
            double lng = Double.parseDouble(request.param("longitude"));
            List<JSONObject> near = new ArrayList<>();
            for (JSONObject site : store.list("busSites")) {
                double d = distance(lat, lng, site.getDoubleValue("latitude"), site.getDoubleValue("longitude"));
                if (d <= Double.parseDouble(request.param("mi"))) {
                    StringBuilder lines = new StringBuilder();
                    for (JSONObject line : store.list("busLines")) {
                        if (line.getJSONArray("sites").contains(site.getString("busUniqueCode"))) {
                            lines.append(lines.length() == 0 ? "" : " ").append(line.getString("lineCode")).append("路");
                        }
                    }
                    JSONObject bean = new JSONObject();
                    bean.put("busUniqueCode", site.getString("busUniqueCode"));
                    bean.put("name", site.getString("name"));
                    bean.put("distance", Math.round(d));
                    bean.put("line", lines.toString());
                    near.add(bean);
                }
            }
            near.sort((a, b) -> Double.compare(a.getDoubleValue("distance"), b.getDoubleValue("distance")));
            JSONObject guest = store.find("taxiGuests", "id", request.param("userId"));
            List<JSONObject> collected = new ArrayList<>();
            for (JSONObject collect : store.list("busCollects")) {
                if (guest != null && guest.getString("id").equals(collect.getString("guestId"))) {
                    JSONObject line = store.find("busLines", "uniqueCode", collect.getString("lineUniqueCode"));
                    collected.add(route(store, line, "A", siteName(store, line, "A", 0)));
                }
            }
            JSONObject home = new JSONObject();
            home.put("adv", "");
            home.put("siteInfo", near);
            home.put("colInfo", collected);
            return ok(home);
        });
        backend.route("busSite/getSiteDetail", request -> {
            JSONObject site = store.find("busSites", "busUniqueCode", request.param("lineUniqueCode"));
            if (site == null) {
                return fail(1, "站点不存在");
            }
            List<JSONObject> routes = new ArrayList<>();
            for (JSONObject line : store.list("busLines")) {
                if (line.getJSONArray("sites").contains(site.getString("busUniqueCode"))) {
                    routes.add(route(store, line, "A", site.getString("name")));
                    routes.add(route(store, line, "B", site.getString("name")));
                }
            }
            return ok(routes);
        });
        backend.route("busLine/getLineBase", request -> {
            JSONObject line = store.find("busLines", "uniqueCode", request.param("uniqueLineCode"));
            if (line == null) {
                return fail(1, "线路不存在");
            }
            String direction = "A".equals(request.param("toAndFro")) ? "A" : "B";
            List<JSONObject> sites = sites(store, line, direction);
            JSONObject base = new JSONObject();
            base.put("toAndFro", direction);
            base.put("beginSite", sites.get(0).getString("name"));
            base.put("endSite", sites.get(sites.size() - 1).getString("name"));
            base.put("beginTime", line.getString("beginTime"));
            base.put("endTime", line.getString("endTime"));
            base.put("price", line.getFloatValue("price"));
            JSONObject guest = store.find("taxiGuests", "id", request.param("userId"));
            base.put("isCollect", guest != null && collect(store, guest, line) != null ? 1 : 0);
            List<JSONObject> beans = new ArrayList<>();
            for (int i = 0; i < sites.size(); i++) {
                JSONObject bean = new JSONObject();
                bean.put("name", sites.get(i).getString("name"));
                bean.put("latitude", sites.get(i).getString("latitude"));
                bean.put("longitude", sites.get(i).getString("longitude"));
                bean.put("number", i + 1);
                beans.add(bean);
            }
            base.put("sites", beans);
            return ok(base);
        });
        backend.route("busLine/lineCar", request -> {
            JSONObject line = store.find("busLines", "uniqueCode", request.param("lineUniqueCode"));
            if (line == null) {
                return fail(1, "线路不存在");
            }
            String direction = "A".equals(request.param("toAndFro")) ? "A" : "B";
            List<JSONObject> sites = sites(store, line, direction);
            int target = empty(request.param("siteNumber")) ? 0 : Integer.parseInt(request.param("siteNumber"));
            if (target == 0) {
                for (int i = 0; i < sites.size(); i++) {
                    target = sites.get(i).getString("name").equals(request.param("siteName")) ? i + 1 : target;
                }
            }
            List<JSONObject> cars = new ArrayList<>();
            for (JSONObject car : store.list("busCars")) {
                if (line.getString("uniqueCode").equals(car.getString("lineUniqueCode"))
                        && direction.equals(car.getString("toAndFro"))) {
                    // The buses never move here: current is the seeded value, such as 2.5, halfway
                    // from the second stop to the third. The position is placed on the straight
                    // line between those stops, and newest is always the time of the request
                    // rather than the time of a real position report.
                    double current = car.getDoubleValue("current");
                    JSONObject from = sites.get((int) current - 1);
                    JSONObject to = sites.get(Math.min(sites.size() - 1, (int) current));
                    double part = current - (int) current;
                    JSONObject bean = new JSONObject();
                    bean.put("carNumber", car.getString("carNumber"));
                    bean.put("current", current);
                    bean.put("newestLat", String.valueOf(from.getDoubleValue("latitude")
                            + part * (to.getDoubleValue("latitude") - from.getDoubleValue("latitude"))));
                    bean.put("newestLng", String.valueOf(from.getDoubleValue("longitude")
                            + part * (to.getDoubleValue("longitude") - from.getDoubleValue("longitude"))));
                    bean.put("newest", new SimpleDateFormat("HH:mm:ss").format(new Date()));
                    // two minutes a stop to the stop asked about
                    bean.put("aboutTime", current <= target ? Math.round((target - current) * 2) + "分钟" : "");
                    cars.add(bean);
                }
            }
            return ok(cars);
        });
        backend.route("busLonLat/getBusLngLat", request -> {
            JSONObject line = store.find("busLines", "uniqueCode", request.param("lineUniqueCode"));
            if (line == null) {
                return fail(1, "线路不存在");
            }
            List<JSONObject> track = new ArrayList<>();
            for (JSONObject site : sites(store, line, "A".equals(request.param("toAndFro")) ? "A" : "B")) {
                JSONObject point = new JSONObject();
                point.put("latitude", site.getDoubleValue("latitude"));
                point.put("longitude", site.getDoubleValue("longitude"));
                track.add(point);
            }
            return ok(track);
        });
        guestRoute(backend, "busMyCollect/collect", (request, guest) -> {
            JSONObject line = store.find("busLines", "uniqueCode", request.param("lineUniqueCode"));
            if (line == null || collect(store, guest, line) != null) {
                return fail(1, line == null ? "线路不存在" : "已收藏");
            }
            JSONObject collect = new JSONObject();
            collect.put("guestId", guest.getString("id"));
            collect.put("lineUniqueCode", line.getString("uniqueCode"));
            store.add("busCollects", collect);
            return ok(true);
        });
        guestRoute(backend, "busMyCollect/cancelCollect", (request, guest) -> {
            JSONObject line = store.find("busLines", "uniqueCode", request.param("lineUniqueCode"));
            JSONObject collect = line == null ? null : collect(store, guest, line);
            if (collect == null) {
                return fail(1, "未收藏");
            }
            store.remove("busCollects", "id", collect.getString("id"));
            return ok(true);
        });


        // --- car rental: car types, prices, orders, reviews ---
        backend.route("rentCarType/getCarTypeList", request -> {
            List<JSONObject> types = new ArrayList<>();
            for (JSONObject type : store.list("rentCarTypes")) {
                types.add(carType(store, type));
            }
            return ok(page(request, types));
        });
        backend.route("rentCarType/getRentCarDetail", request -> {
            JSONObject type = store.find("rentCarTypes", "id", request.param("carTypeId"));
            return type == null ? fail(1, "车型不存在") : ok(carType(store, type));
        });
        backend.route("rentOrder/calculatePrice", request -> {
            JSONObject type = store.find("rentCarTypes", "id", request.param("carTypeId"));
            JSONObject bill = type == null ? null : rentBill(type, request);
            return bill == null ? fail(1, "还车时间必须晚于取车时间") : ok(bill);
        });
        guestRoute(backend, "rentOrder/addOrder", (request, guest) -> {
            JSONObject type = store.find("rentCarTypes", "id", request.param("carTypeId"));
            JSONObject bill = type == null ? null : rentBill(type, request);
            if (bill == null) {
                return fail(1, "还车时间必须晚于取车时间");
            }
            int count = Integer.parseInt(request.param("rentCount"));
            if (count < 1 || count > carType(store, type).getIntValue("remain")) {
                return fail(1, "可租车辆不足");
            }
            JSONObject order = new JSONObject();
            order.put("guestId", guest.getString("id"));
            order.put("carTypeId", type.getString("id"));
            order.put("beginTime", request.param("beginTimeStr") + ":00");
            order.put("endTime", request.param("endTimeStr") + ":00");
            order.put("rentCount", count);
            order.put("remark", request.param("remark"));
            order.put("sumPrice", bill.getDoubleValue("price"));
            order.put("day", bill.getIntValue("day"));
            order.put("time", bill.getString("time"));
            order.put("state", 0);
            order.put("isEst", 0);
            store.add("rentOrders", order);
            bill.put("orderId", order.getString("id"));
            bill.put("orderNo", payOrder(store, "rent", rentMoney(order)));
            return ok(bill, "下单成功");
        });
        guestRoute(backend, "rentOrder/getBill", (request, guest) -> {
            JSONObject order = rentOrder(store, request, guest);
            if (order == null || order.getIntValue("state") != 0) {
                return fail(1, "该订单无需支付");
            }
            JSONObject bill = new JSONObject();
            bill.put("orderId", order.getString("id"));
            bill.put("price", order.getDoubleValue("sumPrice"));
            bill.put("orderNo", payOrder(store, "rent", rentMoney(order)));
            return ok(bill);
        });
        guestRoute(backend, "rentOrder/orderDetail", (request, guest) -> {
            JSONObject order = rentOrder(store, request, guest);
            if (order == null) {
                return fail(1, "订单不存在");
            }
            JSONObject type = carType(store, store.find("rentCarTypes", "id", order.get("carTypeId")));
            JSONObject detail = new JSONObject();
            for (String field : new String[]{"carSort", "carSortStr", "carType", "cc", "ccUnit", "hint", "rentType",
                    "seatNumber", "servicePhone", "shirfWay", "shirfWayStr", "url", "estimateCount", "remark",
                    "getCarAddress"}) {
                detail.put(field, type.get(field));
            }
            detail.put("carTypeId", type.getString("id"));
            detail.put("carPrice", type.getFloatValue("price"));
            for (String field : new String[]{"beginTime", "endTime", "rentCount", "sumPrice", "time", "isEst"}) {
                detail.put(field, order.get(field));
            }
            detail.put("day", order.getIntValue("day") == 0 ? "" : order.getIntValue("day") + "天");
            detail.put("orderRemark", order.getString("remark"));
            detail.put("orderState", order.getIntValue("state"));
            detail.put("order_no", "rent" + order.getString("id"));
            return ok(detail);
        });
        guestRoute(backend, "rentOrder/myOrder", (request, guest) -> {
            List<JSONObject> orders = new ArrayList<>();
            for (JSONObject order : store.list("rentOrders")) {
                if (guest.getString("id").equals(order.getString("guestId"))) {
                    JSONObject type = store.find("rentCarTypes", "id", order.get("carTypeId"));
                    JSONObject bean = new JSONObject();
                    for (String field : new String[]{"url", "carSort", "carSortStr", "carType", "seatNumber", "cc",
                            "ccUnit", "shirfWay", "shirfWayStr", "hint", "rentType"}) {
                        bean.put(field, type.get(field));
                    }
                    bean.put("id", order.getString("id"));
                    bean.put("state", order.getIntValue("state"));
                    bean.put("isEst", order.getIntValue("isEst"));
                    bean.put("price", order.getDoubleValue("sumPrice"));
                    orders.add(0, bean);
                }
            }
            return ok(orders);
        });
        backend.route("guestToDriverEstimate/getCarTypeEstimate", request -> {
            List<JSONObject> estimates = new ArrayList<>();
            for (JSONObject estimate : store.list("taxiEstimates")) {
                if (String.valueOf(request.param("carTypeId")).equals(estimate.getString("carTypeId"))) {
                    estimates.add(0, estimate);
                }
            }
            return ok(estimates);
        });

        // --- the H5 pay pages (URL_wxpay, URL_alipay): no payment service here, an order stays unpaid ---
        backend.route("wxshop/main", request -> {
            JSONObject answer = new JSONObject();
            answer.put("mweb_url", "http://www.taxi-backend.example/shop_pay/alishop/main?method=pay_wap&pay_type=WXH5&order_no="
                    + request.param("order_no"));
            return answer;
        });
        backend.route("alishop/main", request -> {
            JSONObject pay = store.find("payOrders", "order_no", request.param("order_no"));
            if (pay == null) {
                return "<html><body><p>订单不存在</p></body></html>";
            }
            return "<html><body><p>订单 " + pay.getString("order_no") + "：" + pay.getString("money")
                    + " 元</p><p>支付未完成：本机没有支付服务，订单仍未支付。</p></body></html>";
        });
    }

    static final String[] STATES = {"", "等待应答", "司机已接单", "司机正开往出发点", "司机已到达", "行程中", "已到达终点",
            "待支付", "已完成", "乘客已取消", "司机已取消", "待评价", "超时取消未支付", "超时取消已支付"};

    /** A route for signed-in guests: the request's userId and lastLoginTimeStr (JsonCallback adds them) must match. */
    private static void guestRoute(Backend backend, String suffix, Backend.MemberHandler handler) {
        backend.route(suffix, request -> {
            JSONObject guest = backend.store.find("taxiGuests", "id", request.param("userId"));
            if (guest == null || request.param("userId") == null) {
                return fail(-99, "请先登录");
            }
            if (!String.valueOf(guest.get("lastLoginTime")).equals(request.param("lastLoginTimeStr"))) {
                return fail(-98, "登录已失效，请重新登录");
            }
            return handler.handle(request, guest);
        });
    }

    static JSONObject ok(Object obj) {
        return ok(obj, "success");
    }

    static JSONObject ok(Object obj, String msg) {
        JSONObject answer = new JSONObject();
        answer.put("code", 0);
        answer.put("msg", msg);
        answer.put("obj", obj);
        answer.put("success", true);
        return answer;
    }

    static JSONObject fail(int code, String msg) {
        JSONObject answer = new JSONObject();
        answer.put("code", code);
        answer.put("msg", msg);
        answer.put("success", false);
        return answer;
    }

    private static boolean empty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** The stops of a line in its direction: A as listed, B the other way. */
    private static List<JSONObject> sites(Store store, JSONObject line, String direction) {
        List<JSONObject> sites = new ArrayList<>();
        for (Object code : line.getJSONArray("sites")) {
            JSONObject site = store.find("busSites", "busUniqueCode", code);
            if ("A".equals(direction)) {
                sites.add(site);
            } else {
                sites.add(0, site);
            }
        }
        return sites;
    }

    private static String siteName(Store store, JSONObject line, String direction, int index) {
        return sites(store, line, direction).get(index).getString("name");
    }

    /** A line in one direction as the lists show it, for the stop the guest looks at. */
    private static JSONObject route(Store store, JSONObject line, String direction, String siteName) {
        List<JSONObject> sites = sites(store, line, direction);
        JSONObject route = new JSONObject();
        route.put("uniqueCode", line.getString("uniqueCode"));
        route.put("lineCode", line.getString("lineCode"));
        route.put("name", siteName);
        route.put("toAndFro", direction);
        route.put("origin", sites.get(0).getString("name"));
        route.put("des", sites.get(sites.size() - 1).getString("name"));
        return route;
    }

    private static JSONObject collect(Store store, JSONObject guest, JSONObject line) {
        for (JSONObject collect : store.list("busCollects")) {
            if (guest.getString("id").equals(collect.getString("guestId"))
                    && line.getString("uniqueCode").equals(collect.getString("lineUniqueCode"))) {
                return collect;
            }
        }
        return null;
    }

    /** A car type as the lists show it, with the cars left to rent and the number of its reviews. */
    private static JSONObject carType(Store store, JSONObject type) {
        JSONObject bean = type.clone();
        int rented = 0;
        for (JSONObject order : store.list("rentOrders")) {
            if (type.getString("id").equals(order.getString("carTypeId")) && order.getIntValue("state") <= 2) {
                rented += order.getIntValue("rentCount");
            }
        }
        int reviews = 0;
        for (JSONObject estimate : store.list("taxiEstimates")) {
            reviews += type.getString("id").equals(estimate.getString("carTypeId")) ? 1 : 0;
        }
        bean.put("remain", Math.max(0, type.getIntValue("count") - rented));
        bean.put("estimateCount", reviews);
        return bean;
    }

    /**
     * The price of renting cars of a type from beginTimeStr to endTimeStr ("yyyy-MM-dd HH:mm"): by started day for
     * a day rental (rentType 0), by started hour otherwise, times rentCount; null when the return is not after the
     * pick-up.
     */
    private static JSONObject rentBill(JSONObject type, Request request) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long minutes = (format.parse(request.param("endTimeStr")).getTime()
                - format.parse(request.param("beginTimeStr")).getTime()) / 60000;
        if (minutes <= 0) {
            return null;
        }
        long units = type.getIntValue("rentType") == 0 ? (minutes + 1439) / 1440 : (minutes + 59) / 60;
        JSONObject bill = new JSONObject();
        bill.put("price", units * type.getDoubleValue("price") * Integer.parseInt(request.param("rentCount")));
        bill.put("day", (int) (minutes / 1440));
        bill.put("time", (minutes % 1440) / 60 + "小时" + minutes % 60 + "分钟");
        return bill;
    }

    private static JSONObject rentOrder(Store store, Request request, JSONObject guest) {
        JSONObject order = store.find("rentOrders", "id", request.param("orderId"));
        return order != null && guest.getString("id").equals(order.getString("guestId")) ? order : null;
    }

    /** The rental order with its amount as the pay pages show it. */
    private static JSONObject rentMoney(JSONObject order) {
        JSONObject pay = order.clone();
        pay.put("money", String.format("%.2f", order.getDoubleValue("sumPrice")));
        return pay;
    }

    /** The last unused code sent to the phone for that purpose, or null. */
    private static JSONObject lastCode(Store store, String phone, String type) {
        JSONObject last = null;
        for (JSONObject code : store.list("taxiCodes")) {
            if (code.getString("phone").equals(phone) && code.getString("operationType").equals(type)
                    && !code.getBooleanValue("used")) {
                last = code;
            }
        }
        return last;
    }

    /** The guest's order of the request's orderId, or null. */
    private static JSONObject order(Store store, Request request, JSONObject guest) {
        JSONObject order = store.find("taxiOrders", "id", request.param("orderId"));
        return order != null && guest.getString("id").equals(order.getString("guestId")) ? order : null;
    }

    /** The guest's order that is not over yet (waiting, on its way, or unpaid), or null. */
    private static JSONObject running(Store store, JSONObject guest) {
        for (JSONObject order : store.list("taxiOrders")) {
            int state = order.getIntValue("state");
            if (guest.getString("id").equals(order.getString("guestId")) && state >= 1 && state <= 7) {
                return order;
            }
        }
        return null;
    }

    /** A waiting order is taken by the nearest free driver within 4 km once it has waited TAKE_AFTER_SECONDS. */
    private static JSONObject take(Store store, JSONObject order) {
        // No driver app takes part here. A waiting order gets a driver only when the guest's app
        // asks about it, through checkOrderState or getOrderDetailAll. The driver is picked from
        // the seeded drivers by distance to the start alone, once the order has waited
        // TAKE_AFTER_SECONDS. A real service would wait for a driver to accept.
        if (order.getIntValue("state") != 1
                || System.currentTimeMillis() - order.getLongValue("placed") < TAKE_AFTER_SECONDS * 1000L) {
            return order;
        }
        JSONObject nearest = null;
        double best = 4000;
        for (JSONObject driver : store.list("taxiDrivers")) {
            boolean busy = false;
            for (JSONObject other : store.list("taxiOrders")) {
                int state = other.getIntValue("state");
                busy |= driver.getString("id").equals(other.getString("driverId")) && state >= 2 && state <= 6;
            }
            double d = distance(order.getDoubleValue("originLatitude"), order.getDoubleValue("originLongitude"),
                    driver.getDoubleValue("latitude"), driver.getDoubleValue("longitude"));
            if (!busy && d <= best) {
                best = d;
                nearest = driver;
            }
        }
        if (nearest != null) {
            order.put("driverId", nearest.getString("id"));
            order.put("state", 2);
            order.put("taken", System.currentTimeMillis());
        }
        return order;
    }

    /**
     * The driver carries a ride it took on, one state each STEP_SECONDS after the taking: to the start (3), arrived
     * (4), the trip (5), at the destination (6), then payment due (7) with the fare of the trip's distance and time.
     */
    private static JSONObject drive(Store store, JSONObject order) {
        int state = order.getIntValue("state");
        if (state < 2 || state > 6 || !order.containsKey("taken")) {
            return order;
        }
        // The ride moves on only with elapsed time, and only when the guest's app asks about it.
        // With STEP_SECONDS 10, an order taken 35 seconds ago gives steps 3, so state 5. The fare
        // at state 7 uses the distance and takeTime the app posted when ordering, not a measured
        // trip.
        long steps = (System.currentTimeMillis() - order.getLongValue("taken")) / (STEP_SECONDS * 1000L);
        order.put("state", (int) Math.min(7, 2 + steps));
        if (steps >= 5) {
            order.put("money", money(price(store, order), order.getDoubleValue("distance"),
                    order.getDoubleValue("takeTime")));
        }
        return order;
    }

    private static JSONObject price(Store store, JSONObject order) {
        JSONObject price = store.find("taxiPrices", "areaCode", order.get("areaCode"));
        return price != null ? price : store.list("taxiPrices").get(0);
    }

    /** Base price, plus the price per km beyond the base distance, plus the price per minute. */
    static String money(JSONObject price, double km, double minutes) {
        double money = price.getDoubleValue("basePrice")
                + Math.max(0, km - price.getDoubleValue("baseKm")) * price.getDoubleValue("kmPrice")
                + minutes * price.getDoubleValue("minutePrice");
        return String.format("%.2f", money);
    }

    /** What a guest pays for cancelling after the free minutes: the base price. */
    private static String cancelPrice(Store store, JSONObject order) {
        return String.format("%.2f", price(store, order).getDoubleValue("basePrice"));
    }

    /** The pay order of an order (made once): its number and amount, for the pay pages. */
    static String payOrder(Store store, String kind, JSONObject order) {
        String no = kind + order.getString("id");
        JSONObject pay = store.find("payOrders", "order_no", no);
        if (pay == null) {
            pay = new JSONObject();
            pay.put("order_no", no);
            pay.put("paid", false);
            store.add("payOrders", pay);
        }
        pay.put("money", order.getString("money"));
        return no;
    }

    /** The page of pageNumber and pageSize, and the number of all items. */
    static JSONObject page(Request request, List<JSONObject> items) {
        int number = request.param("pageNumber") == null ? 1 : Integer.parseInt(request.param("pageNumber"));
        int size = request.param("pageSize") == null ? 10 : Integer.parseInt(request.param("pageSize"));
        int from = Math.min(items.size(), (number - 1) * size);
        JSONObject page = new JSONObject();
        page.put("list", new JSONArray(new ArrayList<Object>(items.subList(from, Math.min(items.size(), from + size)))));
        page.put("total", items.size());
        return page;
    }

    /** Metres between two points (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
