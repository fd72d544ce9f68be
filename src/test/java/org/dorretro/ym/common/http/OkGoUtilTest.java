/*
 * Checks that OkGoUtil.okGoGet hands the result of a real request to the in-process Backend to its
 * callback, sending success and error to the matching method. In both cases the callback must run
 * on the main thread. The get helper records the response and the thread the callback ran on, then
 * keeps idling the main looper until the callback has run.
 */
package org.dorretro.ym.common.http;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lzy.okgo.model.Response;

import org.dorretro.ym.backend.Backend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class OkGoUtilTest {

    /**
     * These fields stay null until a callback runs, so the null checks in the tests show which of
     * the two callbacks was called.
     */
    private Response<String> success;
    private Response<String> error;
    private Thread callbackThread;

    private void get(String url) throws InterruptedException {
        // A started activity is passed as the request's context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OkGoUtil.okGoGet(activity, url, Collections.singletonMap("cityId", "2379"), new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                success = response;
                callbackThread = Thread.currentThread();
            }

            @Override
            public void onError(Response<String> response) {
                error = response;
                callbackThread = Thread.currentThread();
            }
        });
        // The answer arrives on a network thread but is delivered to the main looper. Each round
        // idles that looper so the delivery can run, then sleeps 20 ms. After 100 rounds, about 2
        // s, the loop gives up, and the assertions then fail on the null fields.
        for (int i = 0; i < 100 && callbackThread == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void theAnswerOfTheServerReachesTheCallbackOnTheMainThread() throws Exception {
        Backend.start();
        get("https://app.example:8089/fushionbaby-app/weather/getWeatherNow");

        assertNull(error);
        assertTrue(success.body().contains("\"responseCode\":\"0\""));
        assertSame(Looper.getMainLooper().getThread(), callbackThread);
    }

    @Test
    public void anErrorStatusReachesTheErrorCallback() throws Exception {
        Backend.start();
        get("https://app.example:8089/fushionbaby-app/no/such/service");

        assertNull(success);
        // The 404 status is only visible through the exception message here.
        assertTrue(error.getException().getMessage().contains("404"));
        assertSame(Looper.getMainLooper().getThread(), callbackThread);
    }
}
