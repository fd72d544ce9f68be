package org.dorretro.ym.module.personal;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.personal.entry.UserResponse;
import org.robolectric.RuntimeEnvironment;

/** What the personal screens' tests share: the seeded members, a finger's tap, the looper, sign-in, SMS codes. */
public final class Member {

    /** Seeded in stubs/server/data/users.json: nickname 玉门小王, 120 points, a delivery address. */
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "yumen123";

    private Member() {
    }

    /** Lets requests run on their workers and their answers reach the main looper. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** A finger's tap in the middle of the view: down, then up. */
    public static void tap(View view) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** Signs in through the server (login/enter) and keeps the user as LoginActivity does; returns it. */
    public static User signIn(String phone, String password) throws Exception {
        Backend.start();
        Request request = new Request.Builder().url("https://app.example:8089/fushionbaby-app/login/enter")
                .post(new FormBody.Builder().add("userName", phone).add("password", password).add("sourceCode", "1").build())
                .build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        User user = JSON.parseObject(body, UserResponse.class).data;
        UserKeeper.writeUser(RuntimeEnvironment.getApplication(), user);
        return user;
    }

    /** Posts a form to the stand-in as another screen of the app does (e.g. "newsComments/addComment"). */
    public static JSONObject post(String path, String... namesAndValues) throws Exception {
        Backend.start();
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            form.add(namesAndValues[i], namesAndValues[i + 1]);
        }
        Request request = new Request.Builder().url("https://app.example:8089/fushionbaby-app/" + path)
                .post(form.build()).build();
        return JSON.parseObject(new OkHttpClient().newCall(request).execute().body().string());
    }

    /** The last SMS code the server sent to the phone, as the phone would show it. */
    public static String smsCode(String phone) throws Exception {
        List<JSONObject> codes = Backend.start().store.list("smsCodes");
        for (int i = codes.size() - 1; i >= 0; i--) {
            if (phone.equals(codes.get(i).getString("phone"))) {
                return codes.get(i).getString("code");
            }
        }
        throw new AssertionError("no SMS code was sent to " + phone);
    }

    /** The member record the server holds for the phone the member registered with. */
    public static JSONObject record(String phone) throws Exception {
        return Backend.start().store.find("users", "loginName", phone);
    }
}
