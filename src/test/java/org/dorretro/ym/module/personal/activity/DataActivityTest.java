/*
 * Robolectric tests of the profile screen. Each test signs in a seeded member, opens DataActivity
 * the way the personal center opens it, and edits one field through the WriteActivity that a row
 * tap starts. An edit is checked in up to three places: the server record read through
 * Member.record, the user kept locally by UserKeeper, and the text DataActivity shows once the
 * edit screen's result has been handed back to it.
 */
package org.dorretro.ym.module.personal.activity;

import static org.dorretro.ym.module.personal.Member.settle;
import static org.dorretro.ym.module.personal.Member.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.dorretro.ym.R;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.Member;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DataActivityTest {

    /** Seeded for this screen: its profile changes here. */
    private static final String PHONE = "13700000005";

    private DataActivity activity;

    @Before
    public void open() throws Exception {
        Member.signIn(PHONE, "shule-river");
        // as PersonalCenterActivity opens it from the head image: startActivityForResult(intent, 4)
        activity = Robolectric.buildActivity(DataActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DataActivity.class)).setup().get();
        // Each test reads the profile rows only after this settle call, so the checks see the
        // screen after its opening work.
        settle();
    }

    /**
     * Returns the current text of the view with this id. The cast throws ClassCastException if the
     * id names something other than a TextView.
     */
    private String shown(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a row of the profile and opens the WriteActivity it starts. */
    private WriteActivity write(int row) throws Exception {
        tap(activity.findViewById(row));
        // getNextStartedActivityForResult takes the intent that DataActivity queued, so each call
        // to write must follow exactly one row tap. That intent, with whatever extras the row put
        // in it, is then used to build the real edit screen.
        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(WriteActivity.class, next).setup().get();
    }

    @Test
    public void changesTheNicknameOnTheServerAndShowsIt() throws Exception {
        assertEquals("疏勒河", shown(R.id.data_txt_nickname));
        assertEquals(PHONE, shown(R.id.data_txt_phone));

        WriteActivity write = write(R.id.data_nickname);
        ((EditText) write.findViewById(R.id.info_input)).setText("戈壁之星");
        // The title bar menu saves the edit. The four checks below show that this one tap writes
        // the server record and the kept user, sets RESULT_OK, and finishes the edit screen.
        tap(write.findViewById(R.id.titlebar_frame_menu));

        assertEquals("戈壁之星", Member.record(PHONE).getString("nickName"));
        assertEquals("戈壁之星", UserKeeper.readUser(write).nickName);
        assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());
        assertTrue(write.isFinishing());

        // Robolectric does not deliver the result to DataActivity on its own. The test passes
        // WriteActivity's code and data to it, then settles before reading the nickname row.
        shadowOf(activity).receiveResult(write.getIntent(), Activity.RESULT_OK, shadowOf(write).getResultIntent());
        settle();
        assertEquals("戈壁之星", shown(R.id.data_txt_nickname));
    }

    @Test
    public void anIdNumberMustHave15Or18Characters() throws Exception {
        WriteActivity write = write(R.id.data_card);
        // This tap comes with the input still empty, so it gets the empty-field prompt.
        tap(write.findViewById(R.id.titlebar_frame_menu));
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.info_input)).setText("62092219900520");
        tap(write.findViewById(R.id.titlebar_frame_menu));
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        assertEquals("", Member.record(PHONE).getString("identityCard"));

        ((EditText) write.findViewById(R.id.info_input)).setText("620922199005201234");
        tap(write.findViewById(R.id.titlebar_frame_menu));
        assertEquals("620922199005201234", Member.record(PHONE).getString("identityCard"));
    }
}
