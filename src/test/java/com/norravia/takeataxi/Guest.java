package com.norravia.takeataxi;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norravia.takeataxicustomer.model.LoginBean;
import com.norravia.takeataxicustomer.utils.CommontUtil;
import com.norravia.takeataxicustomer.utils.Convert;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.dorretro.ym.backend.Backend;
import org.robolectric.RuntimeEnvironment;

/** What the ride screens' tests share: the seeded guests, a device with location, sign-in, texted codes. */
public final class Guest {

    /** Seeded in stubs/server/data/taxiGuests.json with two past trips (one to rate, one rated). */
    public static final String PHONE = "13700000007";
    public static final String PASSWORD = "ride2024";
    /** Seeded with a ride that waits to be paid. */
    public static final String UNPAID_PHONE = "13700000008";
    /** Seeded with no trips: calls a taxi. */
    public static final String CALLER_PHONE = "13700000010";

    private Guest() {
    }

    /** The device as a user has it: location on at Yumen's Xinhua road, location and storage allowed. */
    public static void device() {
        System.setProperty("amap.location", "40.2899,97.0446,玉门市,新华路33号");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** Signs the guest in through the server and keeps it as the login dialogs do. */
    public static LoginBean signIn(String phone, String password) throws Exception {
        Backend.start();
        Request request = new Request.Builder().url("http://www.taxi-backend.example:8090/taxi/guestBasicInfo/login")
                .post(new FormBody.Builder().add("guestPhone", phone).add("loginPassword", password).build()).build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        LoginBean bean = Convert.fromJson(JSON.parseObject(body).getString("obj"), LoginBean.class);
        CommontUtil.login(RuntimeEnvironment.getApplication(), bean);
        return bean;
    }

    /** A taxi order of the guest from Yumen's square to the hospital, placed the given seconds ago; returns its id. */
    public static String order(LoginBean guest, int state, int secondsAgo) throws Exception {
        JSONObject order = JSON.parseObject("{\"orderType\":\"1\",\"originAddress\":\"玉门人民广场\","
                + "\"originLatitude\":40.29052,\"originLongitude\":97.04611,\"destinationAddress\":\"玉门市人民医院\","
                + "\"destinationLatitude\":40.28213,\"destinationLongitude\":97.05122,\"distance\":1.9,"
                + "\"money\":\"6.10\",\"takeTime\":\"6\",\"areaCode\":\"620981\"}");
        order.put("guestId", guest.getId());
        order.put("state", state);
        order.put("placed", System.currentTimeMillis() - secondsAgo * 1000L);
        if (state > 1) {
            order.put("driverId", "d1");
        }
        return Backend.start().store.add("taxiOrders", order).getString("id");
    }

    /** Lays a list out on a phone-sized screen so that its rows exist. */
    public static void layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /** The last code texted to the phone. */
    public static String code(String phone) throws Exception {
        String last = null;
        for (JSONObject code : Backend.start().store.list("taxiCodes")) {
            if (code.getString("phone").equals(phone)) {
                last = code.getString("code");
            }
        }
        return last;
    }
}
