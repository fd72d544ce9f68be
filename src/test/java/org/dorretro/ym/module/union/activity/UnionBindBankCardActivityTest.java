/*
 * Binds a bank card from the union settings screen and checks that settings show it. Settings
 * starts the bind form for a result. The member types a card number, picks a bank from a dialog,
 * requests a code and enters the code sent to the member's phone. The member then accepts the
 * terms and submits. After RESULT_OK is delivered back, settings must offer to change the binding
 * and show the masked card number.
 */
package org.dorretro.ym.module.union.activity;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.dorretro.ym.module.news.Reader.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.dorretro.ym.R;
import org.dorretro.ym.module.personal.Member;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnionBindBankCardActivityTest {

    @Test
    public void aMemberBindsHisBankCardWithTheTextedCodeAndSettingsShowIt() throws Exception {
        Member.signIn(Member.PHONE, Member.PASSWORD);
        // as UnionActivity's settings icon (the 我的 tab) opens it
        UnionSettingActivity settings = Robolectric.buildActivity(UnionSettingActivity.class).setup().get();
        settle();
        tap(settings.findViewById(R.id.tv_union_bind_card));
        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        // The form is built from the intent settings started, so the result can be delivered back
        // to settings afterwards.
        UnionBindBankCardActivity form = Robolectric.buildActivity(UnionBindBankCardActivity.class, started.intent).setup().get();
        ((EditText) form.findViewById(R.id.et_bind_bank_num)).setText("6228480000000000021");
        // Tapping the bank field opens a dialog whose xListView lists the banks. Position 2 picks
        // the second bank, because position 0 is the header.
        tap(form.findViewById(R.id.tv_bind_bank));
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.xListView)).performItemClick(null, 2, 0); // row 0 is the header
        // A code is requested after the bank is chosen. The code typed next is read from
        // Member.smsCode for the same phone the member signed in with.
        tap(form.findViewById(R.id.tv_bind_get_code));
        ((EditText) form.findViewById(R.id.et_bind_bank_sms)).setText(Member.smsCode(Member.PHONE));
        ((CheckBox) form.findViewById(R.id.cb_agree)).setChecked(true);
        // The submit succeeds only with the card number, bank, code and agreement checkbox all set
        // above.
        tap(form.findViewById(R.id.tv_add_bank_submit));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());

        // RESULT_OK is passed directly here, not read from the form, and settings refresh their
        // card display on receiving it.
        shadowOf(settings).receiveResult(started.intent, Activity.RESULT_OK, null);
        settle();
        assertEquals("更换绑定", ((TextView) settings.findViewById(R.id.tv_union_bind_card)).getText().toString());
        // Only the last four digits of the typed number, 0021, are shown, after three masked
        // groups of four.
        assertEquals("**** **** **** 0021", ((TextView) settings.findViewById(R.id.tv_union_card_number)).getText().toString());
    }
}
