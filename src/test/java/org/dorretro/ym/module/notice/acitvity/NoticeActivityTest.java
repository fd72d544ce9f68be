/*
 * Tests the signed-in member's message list. open builds the activity as the personal centre opens
 * it and settles. row inflates a fresh row for a position through the adapter. The test expects
 * three messages with the newest unread first, and checks that opening one loads its page by
 * message id with the right body. Reopening the screen must then show that message as read.
 */
package org.dorretro.ym.module.notice.acitvity;

import static org.dorretro.ym.module.personal.Member.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.dorretro.ym.R;
import org.dorretro.ym.module.main.activity.GoBackWebviewActivity;
import org.dorretro.ym.module.personal.Member;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    private static NoticeActivity open() throws Exception {
        // as PersonalCenterActivity opens it: startActivityForResult(intent, 9)
        NoticeActivity activity = Robolectric.buildActivity(NoticeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NoticeActivity.class)).setup().get();
        // Member.settle idles the main looper 60 times with 20 ms sleeps, about 1.2 s, so worker
        // requests can answer.
        settle();
        return activity;
    }

    /**
     * Passing a null convertView makes getView build the row from adapter data, whether or not the
     * list has laid it out.
     */
    private static View row(NoticeActivity activity, int position) {
        ListView list = activity.findViewById(R.id.listview);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void listsTheMembersMessagesAndOpensOneAsReadByItsId() throws Exception {
        Member.signIn(Member.PHONE, Member.PASSWORD);
        NoticeActivity activity = open();
        ListView list = activity.findViewById(R.id.listview);
        // the messages for everyone and those for this member, the newest first
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("您的兑换订单已发货", ((TextView) row(activity, 0).findViewById(R.id.notice_title)).getText().toString());
        // Before it is opened, the newest message shows its unread marker.
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.notice_read).getVisibility());

        list.performItemClick(row(activity, 0), 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoBackWebviewActivity.class.getName(), detail.getComponent().getClassName());
        GoBackWebviewActivity page = Robolectric.buildActivity(GoBackWebviewActivity.class, detail).setup().get();
        // The detail screen's WebView records the URL it loaded; it must end with the message's
        // id, 503.
        String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url.endsWith("messageId=503"));
        // The page is fetched with a plain OkHttpClient to confirm the served HTML holds the
        // message body.
        String html = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        assertTrue(html.contains("您兑换的保温杯已发货"));

        // read stays read when the list comes again from the server
        assertEquals(View.INVISIBLE, row(open(), 0).findViewById(R.id.notice_read).getVisibility());
    }
}
