package org.dorretro.ym.module.news;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.time.Duration;

import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.entry.User;
import org.robolectric.RuntimeEnvironment;

/** What the news tests share: the looper, a signed-in reader, finding a shown text. */
public final class Reader {

    private Reader() {
    }

    /**
     * Lets requests run on their workers and their answers reach the main looper, the screen's clock going on with
     * the real one (a screen may ask after a delay).
     */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** A member with a session at the stand-in, kept by UserKeeper as the app keeps the user after signing in. */
    public static User signIn(long memberId, String nickName) throws Exception {
        Backend backend = Backend.start();
        JSONObject record = new JSONObject();
        record.put("memberId", memberId);
        record.put("nickName", nickName);
        backend.store.add("users", record);
        User user = new User();
        user.memberId = memberId;
        user.nickName = nickName;
        user.sid = backend.store.login(record);
        UserKeeper.writeUser(RuntimeEnvironment.getApplication(), user);
        return user;
    }

    /** A finger's tap in the middle of the view: down, then up. */
    public static void tap(View view) throws InterruptedException {
        tapAt(view, view);
    }

    /** A finger's down and up at the shown view's middle, through the view that holds it (itself, its row, its window). */
    public static void tapAt(View shown, View holder) throws InterruptedException {
        int[] at = new int[2];
        int[] from = new int[2];
        shown.getLocationInWindow(at);
        holder.getLocationInWindow(from);
        float x = at[0] - from[0] + shown.getWidth() / 2f;
        float y = at[1] - from[1] + shown.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        holder.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        holder.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** A finger's tap on the shown word, scrolled into sight, at its place in the window: what lies there hears it. */
    public static void tapWord(View window, String word) throws InterruptedException {
        TextView shown = text(window, word);
        assertNotNull(word + " is not shown", shown);
        shown.requestRectangleOnScreen(new Rect(0, 0, shown.getWidth(), shown.getHeight()), true);
        tapAt(shown, window);
    }

    /** Clicks the view of this id that holds the shown view, as a finger on the shown view reaches it; none: fails. */
    public static void tapHolding(View shown, int id) throws InterruptedException {
        View view = shown;
        while (view != null && view.getId() != id) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertNotNull("no view of this id holds the shown view", view);
        view.performClick();
        settle();
    }

    /** Whether a row of the list, shown or scrolled away, shows this text. */
    public static boolean listed(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (visibleText(list.getAdapter().getView(i, null, list), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean visibleText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (visibleText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The shown view (or the view itself) whose text is exactly this, or null. */
    public static TextView text(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
