/*
 * Checks that a successful login response is kept across a restart and is gone after sign-out. A
 * canned JSON body is fed straight into LoginRequest.parseNetworkResponse. Android's in-memory
 * preferences cache is then emptied so the next read comes from the files, and the user is read
 * back through UserKeeper.
 */
package org.dorretro.ym.module.personal.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.hzgames.http.volley.NetworkResponse;
import cn.hzgames.http.volley.Response;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.entry.User;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginRequestTest {

    @Test
    public void theSignedInUserOutlivesARestartUntilSignOut() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String answer = "{\"responseCode\":0,\"msg\":\"\",\"data\":{\"memberId\":42,\"sid\":\"s-42\","
                + "\"nickName\":\"Lin\",\"telephone\":\"13800000000\",\"epoints\":7}}";
        // parseNetworkResponse is called directly, so no request goes out; the url only fills the
        // constructor.
        Response<User> response = new LoginRequest(context, "https://example/login", "13800000000", "pw", "dev", null)
                .parseNetworkResponse(new NetworkResponse(200, answer.getBytes(StandardCharsets.UTF_8),
                        Collections.<String, String>emptyMap(), "UTF-8"));
        assertTrue(response.isSuccess());

        // Without dropping the cache, readUser could be served from memory, and the test would not
        // show that the values reached the preferences files.
        dropLoadedPreferences();
        User user = UserKeeper.readUser(context);
        assertEquals(Long.valueOf(42), user.memberId);
        assertEquals("s-42", user.sid);
        assertEquals("Lin", user.nickName);
        assertEquals(7, user.epoints);

        UserKeeper.clear(context);
        dropLoadedPreferences();
        // After clear, sid reads as the empty string, not null.
        assertEquals("", UserKeeper.readUser(context).sid);
    }

    /** As after a restart of the app: preferences are read again from their files. */
    private static void dropLoadedPreferences() throws Exception {
        // sSharedPrefsCache is a private static field of ContextImpl; setting it to null through
        // reflection discards every loaded preferences object.
        Field cache = Class.forName("android.app.ContextImpl").getDeclaredField("sSharedPrefsCache");
        cache.setAccessible(true);
        cache.set(null, null);
    }
}
