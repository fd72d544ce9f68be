package org.dorretro.ym;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import org.dorretro.ym.backend.Backend;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start command (README, "Start"): starts the backend stand-in and the app under Robolectric, as a device's
 * launcher would, and prints each screen. Arguments: [activity class] then the user's actions (README, "Start"; "-" reads
 * more from standard input, one a line, until "quit"), each followed by the next screen.
 */
public class Start {

    public static void main(String[] args) {
        System.setProperty("start.args", String.join("\n", args));
        Result result = JUnitCore.runClasses(Host.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The host's part, in Robolectric's sandbox (not named *Test, so the test run leaves it out), on a phone's screen. */
    @RunWith(org.robolectric.RobolectricTestRunner.class)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Host {
        /** Activities started and not finished, the top one first, each with the request code it was started for. */
        private final Deque<ActivityController<?>> stack = new ArrayDeque<>();
        private final Deque<Integer> requestCodes = new ArrayDeque<>();
        private Toast lastToast;
        private ShadowActivity.PermissionsRequest lastPermissionsRequest;
        private Canvas display;

        @Test
        public void run() throws Exception {
            Backend.start();
            Device.setUp();
            String joined = System.getProperty("start.args", "");
            Deque<String> args = new ArrayDeque<>(joined.isEmpty() ? Arrays.<String>asList() : Arrays.asList(joined.split("\n")));
            Intent intent;
            if (!args.isEmpty() && args.peek().contains(".") && !args.peek().contains("=")) {
                intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), args.poll());
            } else {
                intent = RuntimeEnvironment.getApplication().getPackageManager()
                        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            }
            if (intent == null) {
                throw new IllegalStateException("the manifest names no launcher activity: give one as the first argument");
            }
            // The windows are in touch mode, as a phone's that a finger uses: a view takes focus only when it takes it on
            // a touch (a tab strip that took it would take Back too).
            ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
            launch(intent, -1);
            settle();
            print();
            for (String arg : args) {
                if (!arg.equals("-")) {
                    step(arg);
                    continue;
                }
                BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
                for (String line = input.readLine(); line != null && !line.trim().equals("quit"); line = input.readLine()) {
                    if (!line.trim().isEmpty()) {
                        step(line.trim());
                    }
                }
            }
        }

        private void step(String arg) throws Exception {
            System.out.println("> " + arg);
            act(arg);
            settle();
            print();
        }

        private void launch(Intent intent, int requestCode) throws Exception {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (!stack.isEmpty() && top().isFinishing()) {
                stack.pop().pause().stop().destroy();
                requestCodes.pop();
            } else if (!stack.isEmpty()) {
                stack.peek().pause().stop();
            }
            stack.push(Robolectric.buildActivity(cls, intent));
            requestCodes.push(requestCode);
            stack.peek().setup();
        }

        /** As a user who taps "allow" in the system's dialog: grants the permissions the top activity asked for. */
        private void allowPermissions() {
            ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
            if (request == null || request == lastPermissionsRequest) {
                return;
            }
            lastPermissionsRequest = request;
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length]; // each PERMISSION_GRANTED (0)
            System.out.println("(allowed: " + String.join(", ", request.requestedPermissions) + ")");
            top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }

        private Activity top() {
            return stack.peek().get();
        }

        /** Runs the main looper, and its timers up to 10 s ahead, until the screen stays the same for 2 s. */
        private void settle() throws Exception {
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            long timers = SystemClock.uptimeMillis() + 10_000;
            long quietSince = System.currentTimeMillis();
            long end = quietSince + 30_000;
            String screen = screen();
            while (System.currentTimeMillis() - quietSince < 2000 && System.currentTimeMillis() < end) {
                Thread.sleep(50);
                looper.idle();
                frames();
                long next = looper.getNextScheduledTaskTime().toMillis();
                if (next > 0 && next <= timers) {
                    looper.idleFor(Duration.ofMillis(Math.max(0, next - SystemClock.uptimeMillis())));
                }
                follow();
                String now = screen();
                if (!now.equals(screen)) {
                    screen = now;
                    quietSince = System.currentTimeMillis();
                }
            }
        }

        /**
         * Draws the top activity's windows as the display does (a view's scroll goes on in computeScroll, called as it
         * is drawn: a drawer's slide, a pager's smooth scroll), a frame each 16 ms while a view asks for one, up to 1 s.
         */
        private void frames() {
            if (display == null) {
                DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
                display = new Canvas(Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888));
            }
            for (int frame = 0; frame < 60; frame++) {
                List<View> windows = windows();
                boolean asked = frame == 0;
                for (View window : windows) {
                    asked |= window.isDirty();
                }
                if (!asked) {
                    return;
                }
                for (View window : windows) {
                    window.draw(display);
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            }
        }

        /** Starts the activity the top one started, or goes back from a finished one; allows what it asks for. */
        private void follow() throws Exception {
            allowPermissions();
            ShadowActivity.IntentForResult started = shadowOf(top()).getNextStartedActivityForResult();
            if (started != null && started.intent.getComponent() != null) {
                launch(started.intent, started.requestCode);
            } else if (started != null) {
                Device.Answer answer = Device.answer(started.intent); // the phone's own app that takes it, if any
                System.out.println("(sent out of the app: " + started.intent + (answer == null ? ")" : ", the device's " + answer.app + " answered)"));
                if (answer != null && started.requestCode >= 0) {
                    stack.peek().pause().stop();
                    shadowOf(top()).callOnActivityResult(started.requestCode, answer.resultCode, answer.data);
                    stack.peek().restart().resume();
                }
            }
            while (top().isFinishing() && stack.size() > 1) {
                ShadowActivity finished = shadowOf(top());
                stack.pop().pause().stop().destroy();
                int requestCode = requestCodes.pop();
                if (requestCode >= 0) {
                    shadowOf(top()).callOnActivityResult(requestCode, finished.getResultCode(), finished.getResultIntent());
                }
                stack.peek().restart().resume();
            }
        }

        /** A view (its id, or "[what it shows]" with the count N of the Nth such view) and what is done to it. */
        private static final Pattern ACTION = Pattern.compile("(\\[.*?]\\d*|\\w+)([:=!~<>]?)(.*)", Pattern.DOTALL);

        private void act(String arg) throws Exception {
            Matcher action = ACTION.matcher(arg);
            if (arg.equals("back")) {
                key(window(), KeyEvent.KEYCODE_BACK);
            } else if (!action.matches()) {
                throw new IllegalArgumentException("not an action: " + arg);
            } else if (action.group(2).equals("=")) {
                field(action.group(1)).setText(action.group(3));
            } else if (action.group(2).equals("!")) {
                EditText field = field(action.group(1));
                field.onEditorAction(field.getImeOptions() & EditorInfo.IME_MASK_ACTION);
            } else if (action.group(2).equals(":")) {
                View list = find(action.group(1));
                int position = Integer.parseInt(action.group(3));
                if (row(list, position) == null) { // not laid out: scrolled to, as a user scrolls
                    if (list instanceof RecyclerView) {
                        ((RecyclerView) list).scrollToPosition(position);
                    } else {
                        ((AdapterView<?>) list).setSelection(position);
                    }
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                }
                press(row(list, position), 50);
            } else if (action.group(2).equals("<") || action.group(2).equals(">")) {
                View pager = find(action.group(1));
                while (!(pager instanceof ViewPager)) {
                    pager = (View) pager.getParent();
                }
                ((ViewPager) pager).setCurrentItem(((ViewPager) pager).getCurrentItem() + (action.group(2).equals(">") ? 1 : -1), false);
            } else {
                press(find(action.group(1)), action.group(2).equals("~") ? ViewConfiguration.getLongPressTimeout() + 500 : 50);
            }
        }

        /** The field, focused as a user's tap focuses it (Robolectric's activity keeps its own focus). */
        private EditText field(String view) {
            EditText field = (EditText) find(view);
            field.requestFocus();
            shadowOf(top()).setCurrentFocus(field);
            return field;
        }

        /** The row view at the adapter position, or null while it is not laid out. */
        private static View row(View list, int position) {
            if (list instanceof AdapterView) {
                return ((AdapterView<?>) list).getChildAt(position - ((AdapterView<?>) list).getFirstVisiblePosition());
            }
            RecyclerView.ViewHolder holder = ((RecyclerView) list).findViewHolderForAdapterPosition(position);
            return holder == null ? null : holder.itemView;
        }

        /**
         * A finger held for the time in the middle of the view (down, then up): what the view or the list, row or
         * other tappable view it is in hears, as with a tap on the screen.
         */
        private static void press(View view, long millis) {
            View hit = view;
            while (!hit.isClickable() && !hit.isLongClickable() && hit.getParent() instanceof View) {
                hit = (View) hit.getParent();
            }
            if (!hit.isClickable() && selectTab(view)) {
                return;
            }
            int[] at = new int[2];
            int[] from = new int[2];
            view.getLocationInWindow(at);
            Rect shown = new Rect(); // the part of the view on the screen, where a finger reaches it
            if (!view.getGlobalVisibleRect(shown)) {
                shown.set(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
            }
            hit.getLocationInWindow(from);
            float x = shown.exactCenterX() - from[0];
            float y = shown.exactCenterY() - from[1];
            long now = SystemClock.uptimeMillis();
            hit.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
            hit.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        }

        /** Robolectric's TabHost holds the tabs' indicators without a TabWidget: a tap on one selects its tab, as there. */
        private static boolean selectTab(View view) {
            for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
                if (v.getParent() instanceof TabHost) {
                    List<TabHost.TabSpec> tabs = ReflectionHelpers.getField(Shadow.extract(v.getParent()), "tabSpecs");
                    for (int i = 0; i < tabs.size(); i++) {
                        if (((ShadowTabHost.ShadowTabSpec) Shadow.extract(tabs.get(i))).getIndicatorAsView() == v) {
                            ((TabHost) v.getParent()).setCurrentTab(i);
                            return true;
                        }
                    }
                }
            }
            return false;
        }

        /** A key pressed and let go in the window. */
        private static void key(View window, int keyCode) {
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        }

        /** The window on top: the last shown dialog or popup window of the top activity that still shows, else its own. */
        private View window() {
            List<View> windows = windows();
            return windows.get(windows.size() - 1);
        }

        /** The top activity's window, then its dialogs and popup windows that show, in the order shown. */
        private List<View> windows() {
            List<View> windows = new ArrayList<>(Arrays.asList(top().getWindow().getDecorView()));
            for (View window : ((ShadowWindowManagerImpl) Shadow.extract(top().getWindowManager())).getViews()) {
                Context context = window.getContext();
                while (context instanceof ContextWrapper && context != top()) {
                    context = ((ContextWrapper) context).getBaseContext();
                }
                if (context == top() && window.isShown() && window != windows.get(0)) {
                    windows.add(window);
                }
            }
            return windows;
        }

        /** The Nth view (the first when no N is given) of the window on top with the id or showing the text. */
        private View find(String view) {
            Matcher shown = Pattern.compile("\\[(.*)](\\d*)").matcher(view);
            List<View> found = new ArrayList<>();
            search(window(), shown.matches() ? shown.group(1) : null, view, found);
            int n = shown.matches() && !shown.group(2).isEmpty() ? Integer.parseInt(shown.group(2)) : 1;
            if (found.size() < n) {
                throw new IllegalArgumentException("no view " + (shown.matches() ? view : "#" + view) + " on the screen");
            }
            return found.get(n - 1);
        }

        private static void search(View view, String text, String idName, List<View> found) {
            if (!view.isShown()) {
                return;
            }
            if (text == null ? idName.equals(idName(view)) : text.equals(label(view)) || view instanceof TextView
                    && (TextUtils.equals(text, ((TextView) view).getText()) || TextUtils.equals(text, ((TextView) view).getHint()))) {
                found.add(view);
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                if (inSight((ViewGroup) view, ((ViewGroup) view).getChildAt(i))) {
                    search(((ViewGroup) view).getChildAt(i), text, idName, found);
                }
            }
        }

        /** Whether the child is where its parent shows it: not one of a pager's other pages. */
        private static boolean inSight(ViewGroup parent, View child) {
            return !(parent instanceof ViewPager)
                    || child.getRight() > parent.getScrollX() && child.getLeft() < parent.getScrollX() + parent.getWidth();
        }

        private void print() {
            System.out.println(screen());
            Toast toast = ShadowToast.getLatestToast();
            if (toast != null && toast != lastToast) {
                lastToast = toast;
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            System.out.println();
        }

        private String screen() {
            StringBuilder out = new StringBuilder("== " + top().getClass().getName() + (top().isFinishing() ? " (finished)" : "") + "\n");
            View window = window();
            if (window != top().getWindow().getDecorView()) {
                boolean popup = ((WindowManager.LayoutParams) window.getLayoutParams()).type != WindowManager.LayoutParams.TYPE_APPLICATION;
                out.append(popup ? "popup:\n" : "dialog:\n");
            }
            describe(window, "  ", out);
            return out.toString();
        }

        /**
         * Each visible text, button and field, tappable view with an id, tag or content description, and list row,
         * with its view id name (or its tag or content description in brackets).
         */
        private void describe(View view, String indent, StringBuilder out) {
            if (!view.isShown()) {
                return;
            }
            String id = idName(view) != null ? " #" + idName(view) : label(view) != null ? " [" + label(view) + "]" : "";
            if (view instanceof EditText) {
                out.append(indent).append("field").append(id).append(" \"").append(((EditText) view).getText())
                        .append("\" hint \"").append(((EditText) view).getHint() == null ? "" : ((EditText) view).getHint()).append("\"\n");
            } else if (view instanceof TextView && (((TextView) view).length() > 0 || !id.isEmpty())) {
                String kind = view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? "[x]" : "[ ]")
                        : view instanceof Button || view.isClickable() ? "button" : "text";
                out.append(indent).append(kind).append(id).append(" \"").append(((TextView) view).getText()).append("\"\n");
            } else if (view.isClickable() && !id.isEmpty()) {
                out.append(indent).append("tap").append(id).append("\n");
            }
            if (!(view instanceof ViewGroup)) {
                return;
            }
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (!inSight(group, child)) {
                    continue;
                } else if ((view instanceof AdapterView || view instanceof RecyclerView) && child.isShown()) {
                    int position = view instanceof AdapterView ? ((AdapterView<?>) view).getPositionForView(child)
                            : ((RecyclerView) view).getChildAdapterPosition(child);
                    out.append(indent).append("row").append(id).append(":").append(position).append("\n");
                    describe(child, indent + "    ", out);
                } else {
                    describe(child, indent, out);
                }
            }
        }

        /** A view's content description, or its tag when that is a text. */
        private static String label(View view) {
            return view.getContentDescription() != null ? view.getContentDescription().toString()
                    : view.getTag() instanceof String ? (String) view.getTag() : null;
        }

        private static String idName(View view) {
            try {
                return view.getId() == View.NO_ID ? null : view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                return null;
            }
        }
    }
}
