package org.dorretro.ym;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

/**
 * The start command (README, "Start"): starts the backend stand-in and the app under Robolectric, as a device's
 * launcher would, and prints each screen. Arguments: [activity class, while the manifest has no launcher] then taps
 * ("id", a list row "id:position", "back") and typed text ("id=text"), each followed by the next screen.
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

    /** The host's part, inside Robolectric's sandbox (not named *Test, so the test run leaves it out). */
    @RunWith(org.robolectric.RobolectricTestRunner.class)
    public static class Host {
        /** Activities started and not finished, the top one first, each with the request code it was started for. */
        private final Deque<ActivityController<?>> stack = new ArrayDeque<>();
        private final Deque<Integer> requestCodes = new ArrayDeque<>();
        private Toast lastToast;
        private ShadowActivity.PermissionsRequest lastPermissionsRequest;

        @Test
        public void run() throws Exception {
            Backend.start();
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
            launch(intent, -1);
            settle();
            print();
            for (String arg : args) {
                System.out.println("> " + arg);
                act(arg);
                settle();
                print();
            }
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

        /** Starts the activity the top one started, or goes back from a finished one; allows what it asks for. */
        private void follow() throws Exception {
            allowPermissions();
            ShadowActivity.IntentForResult started = shadowOf(top()).getNextStartedActivityForResult();
            if (started != null && started.intent.getComponent() != null) {
                launch(started.intent, started.requestCode);
            } else if (started != null) {
                System.out.println("(sent out of the app: " + started.intent + ")");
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

        private void act(String arg) {
            if (arg.equals("back")) {
                top().onBackPressed();
            } else if (arg.contains("=")) {
                ((EditText) find(arg.substring(0, arg.indexOf('=')))).setText(arg.substring(arg.indexOf('=') + 1));
            } else if (arg.contains(":")) {
                View list = find(arg.substring(0, arg.indexOf(':')));
                int position = Integer.parseInt(arg.substring(arg.indexOf(':') + 1));
                if (list instanceof AdapterView) {
                    AdapterView<?> adapterView = (AdapterView<?>) list;
                    adapterView.performItemClick(adapterView.getChildAt(position - adapterView.getFirstVisiblePosition()),
                            position, adapterView.getItemIdAtPosition(position));
                } else {
                    ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView.performClick();
                }
            } else {
                tap(find(arg));
            }
        }

        /** A finger's tap in the middle of the view (down, then up): what a click or touch listener hears. */
        private static void tap(View view) {
            long now = SystemClock.uptimeMillis();
            float x = view.getWidth() / 2f;
            float y = view.getHeight() / 2f;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        }

        /** The showing dialog's window, else the top activity's. */
        private View window() {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
        }

        private View find(String idName) {
            View view = search(window(), idName);
            if (view == null) {
                throw new IllegalArgumentException("no view #" + idName + " on the screen");
            }
            return view;
        }

        private static View search(View view, String idName) {
            if (view.isShown() && idName.equals(idName(view))) {
                return view;
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                View found = search(((ViewGroup) view).getChildAt(i), idName);
                if (found != null) {
                    return found;
                }
            }
            return null;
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
                out.append("dialog:\n");
            }
            describe(window, "  ", out);
            return out.toString();
        }

        /** Each visible text, button and field, tappable view with an id, and list row, with its view id name. */
        private void describe(View view, String indent, StringBuilder out) {
            if (!view.isShown()) {
                return;
            }
            String id = idName(view) == null ? "" : " #" + idName(view);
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
                if ((view instanceof AdapterView || view instanceof RecyclerView) && child.isShown()) {
                    int position = view instanceof AdapterView ? ((AdapterView<?>) view).getPositionForView(child)
                            : ((RecyclerView) view).getChildAdapterPosition(child);
                    out.append(indent).append("row").append(id).append(":").append(position).append("\n");
                    describe(child, indent + "    ", out);
                } else {
                    describe(child, indent, out);
                }
            }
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
