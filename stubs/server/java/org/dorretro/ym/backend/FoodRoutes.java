// Stand-in for the app's food ordering service (storeFoodList, storeFoodDetail, foodOrder, foodOrderManage, and the
// pay parameters of appzfb / appwx): stores, their dishes, banners, categories, reviews and orders seeded from
// stubs/server/data/food*.json. Served: the food home (banners, categories), the stores by category, name and sort,
// a store's detail with its menu, its reviews and its merchant's details, collecting a store and the member's
// collected stores, pricing the chosen dishes (a confirmation with the member's default address), placing the order
// from that confirmation (once), the member's orders and an order's detail, rating a finished order, applying to
// open a store, and the Alipay and WeChat parameters for an unpaid order. No payment is ever made: an order stays
// unpaid (status 1) until its 15 minutes to pay run out, then it is cancelled (status 10).
package org.dorretro.ym.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

class FoodRoutes {

    /** Minutes an order may stay unpaid. */
    static final int MINUTES_TO_PAY = 15;

    static void register(Backend backend) {
        Store store = backend.store;

        backend.route("storeFoodList/storeFoodHead", request -> {
            JSONObject data = new JSONObject();
            data.put("bannerList", store.list("foodBanners"));
            data.put("storeFoodCategoryList", store.list("foodCategories"));
            return Backend.ok(data);
        });
        backend.route("storeFoodList/storeFoodList", request -> {
            List<JSONObject> stores = store.list("foodStores");
            String category = request.param("foodCategoryCode");
            String name = request.param("searchStoreName");
            if (!isEmpty(category)) {
                stores.removeIf(s -> !category.equals(s.getString("storeFoodCategoryCode")));
            }
            if (!isEmpty(name)) {
                stores.removeIf(s -> !s.getString("storeName").contains(name.trim()));
            }
            if ("1".equals(request.param("sortType"))) {
                stores.sort((a, b) -> b.getIntValue("storeScore") - a.getIntValue("storeScore"));
            } else if ("2".equals(request.param("sortType"))) {
                stores.sort((a, b) -> b.getIntValue("actualOrderNumber") - a.getIntValue("actualOrderNumber"));
            }
            return Backend.ok(storeRows(request.page(stores)));
        });
        backend.route("storeFoodDetail/skuFoodDetail", request -> {
            JSONObject shop = store.find("foodStores", "storeCode", request.param("storeCode"));
            if (shop == null) {
                return Backend.fail("店铺不存在");
            }
            JSONObject info = shop.clone();
            JSONObject user = store.user(request.sid());
            info.put("isAttention", user != null && collect(store, user, shop.getString("storeCode")) != null ? "y" : "n");
            JSONArray categories = new JSONArray();
            JSONObject last = null;
            for (JSONObject sku : skus(store, shop.getString("storeCode"))) {
                if (last == null || last.getIntValue("categoryId") != sku.getIntValue("categoryId")) {
                    last = new JSONObject();
                    last.put("categoryId", sku.get("categoryId"));
                    last.put("categoryCode", sku.get("categoryCode"));
                    last.put("categoryName", sku.get("categoryName"));
                    last.put("skuDtoList", new JSONArray());
                    categories.add(last);
                }
                last.getJSONArray("skuDtoList").add(sku);
                last.put("skuTotalCount", last.getJSONArray("skuDtoList").size());
            }
            JSONObject data = new JSONObject();
            data.put("storeInfoDto", info);
            data.put("skuCateDtoList", categories);
            return Backend.ok(data);
        });
        backend.route("storeFoodDetail/memberStoreCommentList", request -> {
            List<JSONObject> comments = store.list("foodComments");
            comments.removeIf(c -> !c.getString("storeCode").equals(request.param("storeCode")));
            comments.sort((a, b) -> b.getString("createTime").compareTo(a.getString("createTime")));
            return Backend.ok(request.page(comments));
        });
        backend.route("storeFoodDetail/storeFoodIntroduceInfo", request -> {
            JSONObject shop = store.find("foodStores", "storeCode", request.param("storeCode"));
            if (shop == null) {
                return Backend.fail("店铺不存在");
            }
            JSONArray data = new JSONArray();
            data.add(shop);
            return Backend.ok(data);
        });
        backend.memberRoute("storeFoodList/memberStoreFoodCollect", (request, user) -> {
            String storeCode = request.param("storeCode");
            if (store.find("foodStores", "storeCode", storeCode) == null) {
                return Backend.fail("店铺不存在");
            }
            synchronized (store) {
                JSONObject mine = collect(store, user, storeCode);
                if (mine != null) {
                    store.remove("foodCollects", "id", mine.get("id"));
                    return Backend.ok("n");
                }
                JSONObject collect = new JSONObject();
                collect.put("memberId", user.get("memberId"));
                collect.put("storeCode", storeCode);
                store.add("foodCollects", collect);
                return Backend.ok("y");
            }
        });
        backend.memberRoute("storeFoodList/memberStoreCollectList", (request, user) -> {
            List<JSONObject> stores = new ArrayList<>();
            for (JSONObject collect : Store.mine(store.list("foodCollects"), user)) {
                stores.add(store.find("foodStores", "storeCode", collect.get("storeCode")));
            }
            return Backend.ok(storeRows(request.page(stores)));
        });
        backend.memberRoute("storeFoodList/applyOpenStore", (request, user) -> {
            for (String field : new String[]{"storeName", "contactor", "mobile"}) {
                if (isEmpty(request.param(field))) {
                    return Backend.fail("请填写完整的开店信息");
                }
            }
            JSONObject application = new JSONObject();
            application.put("memberId", user.get("memberId"));
            application.put("storeName", request.param("storeName").trim());
            application.put("contactor", request.param("contactor").trim());
            application.put("mobile", request.param("mobile").trim());
            application.put("status", "待审核");
            store.add("foodStoreApplications", application);
            return Backend.ok("");
        });

        // the chosen dishes priced, with the member's default address: the confirmation an order is placed from
        backend.memberRoute("foodOrder/gotoFoodOrder", (request, user) -> {
            JSONObject shop = store.find("foodStores", "storeCode", request.param("storeCode"));
            if (shop == null) {
                return Backend.fail("店铺不存在");
            }
            if (!"y".equals(shop.getString("isBusiness"))) {
                return Backend.fail("商家休息中，暂不接单");
            }
            Object lines = lines(store, shop, request.param("skuCodes"), request.param("skuQuantitys"));
            if (lines instanceof String) {
                return Backend.fail((String) lines);
            }
            JSONObject payOff = new JSONObject();
            payOff.put("payOffId", UUID.randomUUID().toString().replace("-", ""));
            payOff.put("memberId", user.get("memberId"));
            payOff.put("storeCode", shop.getString("storeCode"));
            payOff.put("skuCodes", request.param("skuCodes"));
            payOff.put("skuQuantitys", request.param("skuQuantitys"));
            store.add("foodPayOffs", payOff);

            JSONObject prices = prices(shop, (JSONArray) lines);
            JSONObject data = new JSONObject();
            JSONObject address = PersonalRoutes.defaultAddress(store, user);
            JSONObject gotoOrderAddress = new JSONObject();
            if (address == null) {
                gotoOrderAddress.put("defaultAddressId", "0");
            } else {
                gotoOrderAddress.putAll(address);
                gotoOrderAddress.put("defaultAddressId", address.getString("addressId"));
            }
            data.put("gotoOrderAddressDto", gotoOrderAddress);
            data.put("skuTotalPrice", prices.get("skuTotalPrice"));
            data.put("freightPrice", prices.get("freightPrice"));
            data.put("totalPirce", prices.get("totalPrice"));
            data.put("storeName", shop.get("storeName"));
            data.put("storeImage", shop.get("storeImage"));
            data.put("payOffId", payOff.get("payOffId"));
            JSONArray dtoList = new JSONArray();
            for (Object line : (JSONArray) lines) {
                JSONObject dto = new JSONObject();
                dto.put("skuName", ((JSONObject) line).get("skuName"));
                dto.put("skuPrice", ((JSONObject) line).get("skuPrice"));
                dto.put("skuQuantity", ((JSONObject) line).get("quantity"));
                dtoList.add(dto);
            }
            data.put("gotoSkuFoodDtoList", dtoList);
            return Backend.ok(data);
        });
        // an order from a confirmation, once; the dishes leave the stock; it waits for payment
        backend.memberRoute("foodOrder/createFoodOrder", (request, user) -> {
            synchronized (store) {
                JSONObject payOff = store.find("foodPayOffs", "payOffId", request.param("payOffId"));
                if (payOff == null || !String.valueOf(payOff.get("memberId")).equals(String.valueOf(user.get("memberId")))
                        || payOff.getBooleanValue("used")) {
                    return Backend.fail("订单已提交，请勿重复提交");
                }
                if (!payOff.getString("storeCode").equals(request.param("storeCode"))
                        || !payOff.getString("skuCodes").equals(request.param("skuCodes"))
                        || !payOff.getString("skuQuantitys").equals(request.param("skuQuantitys"))) {
                    return Backend.fail("订单信息已变更，请重新下单");
                }
                JSONObject address = null;
                for (JSONObject mine : Store.mine(store.list("addresses"), user)) {
                    if (mine.getString("addressId").equals(request.param("addressId"))) {
                        address = mine;
                    }
                }
                if (address == null) {
                    return Backend.fail("请选择收货地址");
                }
                JSONObject shop = store.find("foodStores", "storeCode", request.param("storeCode"));
                Object lines = lines(store, shop, request.param("skuCodes"), request.param("skuQuantitys"));
                if (lines instanceof String) {
                    return Backend.fail((String) lines);
                }
                for (Object line : (JSONArray) lines) {
                    JSONObject sku = store.find("foodSkus", "skuCode", ((JSONObject) line).get("skuCode"));
                    sku.put("availableQty", String.valueOf(sku.getIntValue("availableQty") - ((JSONObject) line).getIntValue("quantity")));
                }
                payOff.put("used", true);
                JSONObject order = prices(shop, (JSONArray) lines);
                order.put("orderCode", "FO" + System.currentTimeMillis());
                order.put("memberId", user.get("memberId"));
                order.put("storeCode", shop.get("storeCode"));
                order.put("lines", lines);
                order.put("address", address.getString("contactor") + " " + address.getString("mobile") + "，"
                        + address.getString("provinceName") + address.getString("cityName") + address.getString("districtName")
                        + address.getString("address"));
                order.put("sendConcreteTime", request.param("sendConcreteTime"));
                order.put("memo", request.param("memo") == null ? "" : request.param("memo"));
                order.put("orderStatus", "1");
                order.put("isEvaluate", "n");
                order.put("createTime", System.currentTimeMillis());
                store.add("foodOrders", order);
                return Backend.ok(order.getString("orderCode"));
            }
        });
        backend.memberRoute("foodOrderManage/foodOrderList", (request, user) -> {
            List<JSONObject> orders = Store.mine(store.list("foodOrders"), user);
            orders.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
            JSONArray data = new JSONArray();
            for (JSONObject order : request.page(orders)) {
                JSONObject shop = store.find("foodStores", "storeCode", order.get("storeCode"));
                JSONArray lines = order.getJSONArray("lines");
                JSONObject row = new JSONObject();
                row.put("orderCode", order.get("orderCode"));
                row.put("orderStatus", status(order));
                row.put("delayMinute", delayMinute(order));
                row.put("isEvaluate", order.get("isEvaluate"));
                row.put("orderCreateTime", time(order.getLongValue("createTime")));
                row.put("skuShowInfo", lines.getJSONObject(0).getString("skuName") + (lines.size() > 1 ? "等" + lines.size() + "件" : ""));
                row.put("storeCode", shop.get("storeCode"));
                row.put("storeName", shop.get("storeName"));
                row.put("storeImage", shop.get("storeImage"));
                row.put("totalPrice", order.get("totalPrice"));
                data.add(row);
            }
            return Backend.ok(data);
        });
        backend.memberRoute("foodOrderManage/foodOrderDetail", (request, user) -> {
            JSONObject order = order(store, user, request.param("orderCode"));
            if (order == null) {
                return Backend.fail("订单不存在");
            }
            JSONObject shop = store.find("foodStores", "storeCode", order.get("storeCode"));
            JSONObject data = new JSONObject();
            data.put("orderCode", order.get("orderCode"));
            data.put("orderStatus", status(order));
            data.put("delayMinute", delayMinute(order));
            data.put("storeCode", shop.get("storeCode"));
            data.put("storeName", shop.get("storeName"));
            data.put("storeImage", shop.get("storeImage"));
            data.put("totalPrice", order.get("totalPrice"));
            data.put("address", order.get("address"));
            data.put("sendConcreteTime", order.get("sendConcreteTime"));
            data.put("memo", order.get("memo"));
            data.put("foodOrderLineDtoList", order.get("lines"));
            data.put("priceStr", new JSONArray(List.of("商品金额", "￥" + order.get("skuTotalPrice"), "配送费", "￥" + order.get("freightPrice"))));
            data.put("orderStr", new JSONArray(List.of("订单号", order.get("orderCode"), "下单时间", time(order.getLongValue("createTime")),
                    "支付方式", "在线支付", "备注", order.getString("memo"))));
            return Backend.ok(data);
        });
        backend.memberRoute("foodOrderManage/storeComment", (request, user) -> {
            JSONObject order = order(store, user, request.param("orderCode"));
            if (order == null || !"8".equals(status(order)) || !"n".equals(order.getString("isEvaluate"))) {
                return Backend.fail("该订单不能评价");
            }
            if (isEmpty(request.param("commentContent"))) {
                return Backend.fail("请输入评价内容");
            }
            int score = Integer.parseInt(request.param("score"));
            if (score < 1 || score > 5) {
                return Backend.fail("请选择评分");
            }
            JSONObject comment = new JSONObject();
            comment.put("storeCode", order.get("storeCode"));
            comment.put("orderCode", order.get("orderCode"));
            comment.put("memberId", user.get("memberId"));
            comment.put("memberNickName", user.getString("nickName"));
            comment.put("memberHeadImage", user.getString("imgPath") == null ? "" : user.getString("imgPath"));
            comment.put("commentContent", request.param("commentContent").trim());
            comment.put("score", score);
            comment.put("createTime", time(System.currentTimeMillis()));
            store.add("foodComments", comment);
            order.put("isEvaluate", "y");
            return Backend.ok("");
        });

        // the pay parameters of an unpaid order (PayAli builds Alipay's order text from the first)
        backend.memberRoute("appzfb/alipaymodel.do", (request, user) -> {
            JSONObject order = unpaid(store, user, request.param("orderCode"));
            if (order == null) {
                return Backend.fail("订单不能支付");
            }
            JSONObject shop = store.find("foodStores", "storeCode", order.get("storeCode"));
            JSONObject model = new JSONObject();
            model.put("_input_charset", "utf-8");
            model.put("app_id", request.param("appId"));
            model.put("service", "mobile.securitypay.pay");
            model.put("payment_type", "1");
            model.put("it_b_pay", delayMinute(order) + "m");
            model.put("notify_url", "https://app.example:8089/fushionbaby-app/appzfb/notify");
            model.put("out_trade_no", order.get("orderCode"));
            model.put("subject", shop.get("storeName"));
            model.put("body", order.getJSONArray("lines").getJSONObject(0).get("skuName"));
            model.put("total_fee", order.get("totalPrice"));
            // partner, seller_id and sign are left empty, so nothing is signed. Alipay's
            // mobile.securitypay.pay needs a signed order text with the partner filled in, so the
            // SDK cannot take a payment from this model.
            model.put("partner", "");
            model.put("seller_id", "");
            model.put("sign", "");
            return Backend.ok(model);
        });
        backend.memberRoute("appwx/getprepayid", (request, user) -> {
            JSONObject order = unpaid(store, user, request.param("orderCode"));
            if (order == null) {
                return Backend.fail("订单不能支付");
            }
            JSONObject pay = new JSONObject();
            // appid is a fixed text, partnerid and sign are empty, and prepayid is "wx" plus the
            // order code rather than an id from WeChat Pay's unified order. WeChat Pay accepts
            // only signed parameters around a prepay id it issued itself, so no payment can start
            // from this answer.
            pay.put("appid", "WX_APP_ID");
            pay.put("partnerid", "");
            pay.put("prepayid", "wx" + order.get("orderCode"));
            pay.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            pay.put("sign", "");
            return Backend.ok(pay);
        });
    }

    /** Stores as the store lists show them. */
    private static JSONArray storeRows(List<JSONObject> stores) {
        JSONArray rows = new JSONArray();
        for (JSONObject shop : stores) {
            JSONObject row = new JSONObject();
            for (String field : new String[]{"storeCode", "storeName", "storeImage", "storeScore", "actualOrderNumber",
                    "sendPrice", "freightAmountInfo"}) {
                row.put(field, shop.get(field));
            }
            rows.add(row);
        }
        return rows;
    }

    private static List<JSONObject> skus(Store store, String storeCode) {
        List<JSONObject> skus = store.list("foodSkus");
        skus.removeIf(sku -> !sku.getString("storeCode").equals(storeCode));
        return skus;
    }

    private static JSONObject collect(Store store, JSONObject user, String storeCode) {
        for (JSONObject collect : Store.mine(store.list("foodCollects"), user)) {
            if (collect.getString("storeCode").equals(storeCode)) {
                return collect;
            }
        }
        return null;
    }

    /** The order lines of the comma-separated dishes and counts, or why they can't be ordered. */
    private static Object lines(Store store, JSONObject shop, String skuCodes, String quantities) {
        if (isEmpty(skuCodes) || isEmpty(quantities) || skuCodes.split(",").length != quantities.split(",").length) {
            return "请先选择菜品";
        }
        JSONArray lines = new JSONArray();
        String[] codes = skuCodes.split(",");
        for (int i = 0; i < codes.length; i++) {
            JSONObject sku = store.find("foodSkus", "skuCode", codes[i]);
            int quantity = Integer.parseInt(quantities.split(",")[i]);
            if (sku == null || !sku.getString("storeCode").equals(shop.getString("storeCode")) || quantity < 1) {
                return "菜品不存在";
            }
            if (quantity > sku.getIntValue("availableQty")) {
                return sku.getString("skuName") + "库存不足";
            }
            JSONObject line = new JSONObject();
            line.put("skuCode", sku.get("skuCode"));
            line.put("skuName", sku.get("skuName"));
            line.put("skuPrice", money(new BigDecimal(sku.getString("price"))));
            line.put("quantity", String.valueOf(quantity));
            lines.add(line);
        }
        return lines;
    }

    /** The dishes' sum, the delivery fee (none from the store's free amount on) and the total. */
    private static JSONObject prices(JSONObject shop, JSONArray lines) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Object line : lines) {
            sum = sum.add(new BigDecimal(((JSONObject) line).getString("skuPrice"))
                    .multiply(new BigDecimal(((JSONObject) line).getString("quantity"))));
        }
        String free = shop.getString("freeFreightAmount");
        BigDecimal freight = !isEmpty(free) && sum.compareTo(new BigDecimal(free)) >= 0
                ? BigDecimal.ZERO : new BigDecimal(shop.getString("freightAmount"));
        JSONObject prices = new JSONObject();
        prices.put("skuTotalPrice", money(sum));
        prices.put("freightPrice", money(freight));
        prices.put("totalPrice", money(sum.add(freight)));
        return prices;
    }

    private static JSONObject order(Store store, JSONObject user, String orderCode) {
        JSONObject order = store.find("foodOrders", "orderCode", orderCode);
        return order == null || !String.valueOf(order.get("memberId")).equals(String.valueOf(user.get("memberId"))) ? null : order;
    }

    private static JSONObject unpaid(Store store, JSONObject user, String orderCode) {
        JSONObject order = order(store, user, orderCode);
        return order == null || !"1".equals(status(order)) ? null : order;
    }

    /** An unpaid order whose time to pay has run out is cancelled. */
    private static String status(JSONObject order) {
        synchronized (order) {
            if ("1".equals(order.getString("orderStatus")) && delay(order) <= 0) {
                order.put("orderStatus", "10");
            }
            return order.getString("orderStatus");
        }
    }

    private static long delay(JSONObject order) {
        return MINUTES_TO_PAY - (System.currentTimeMillis() - order.getLongValue("createTime")) / 60000;
    }

    /** Whole minutes left to pay an unpaid order, else "". */
    private static String delayMinute(JSONObject order) {
        return "1".equals(status(order)) ? String.valueOf(delay(order)) : "";
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
