/*
 * Tests a member's own yellow-page cards: adding one with a class, fields and a picture, editing
 * it, deleting it, refusing a card with no name, and changing its class on edit. The list screen
 * starts the form by intent. The test builds the form from that intent, fills and submits it, then
 * hands the list RESULT_OK for the same intent, as on return from the form. Stored cards are read
 * straight from the backend store and filtered by member id. Each test signs in a different
 * member, so its cards stay apart from the other tests' cards.
 */
package org.dorretro.ym.module.yellowpage.activity;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.backend.Store;
import org.dorretro.ym.module.news.Reader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class YellowPageCreateActivityTest {

    /** The member's cards the stand-in holds. */
    private static List<JSONObject> cards(long memberId) throws Exception {
        // Only memberId is set on the object passed to Store.mine, the field the filter is given
        // to match rows by.
        JSONObject user = new JSONObject();
        user.put("memberId", memberId);
        return Store.mine(Backend.start().store.list("yellowPages"), user);
    }

    /** My cards, as YellowPageActivity's menu opens it for a signed-in member. */
    private static YellowPageCreateActivity myCards() throws Exception {
        // Opened with a plain intent and settled, so the member's cards are loaded before any tap.
        YellowPageCreateActivity cards = Robolectric.buildActivity(YellowPageCreateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YellowPageCreateActivity.class)).setup().get();
        settle();
        return cards;
    }

    /** The card form my cards opens with the tap, and the intent it opened it with. */
    private static YellowPageAddInfoActivity form(Activity cards, Intent opened) throws Exception {
        // Built from the intent the list started, so add and edit differ only by what that intent
        // carries.
        YellowPageAddInfoActivity form = Robolectric.buildActivity(YellowPageAddInfoActivity.class, opened).setup().get();
        settle();
        return form;
    }

    private static void type(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    @Test
    public void createsEditsAndDeletesACardWithAPicture() throws Exception {
        Reader.signIn(1901, "黄页甲");
        YellowPageCreateActivity cards = myCards();
        RecyclerView list = cards.findViewById(R.id.card_list);
        // A freshly signed-in member starts with no cards.
        assertEquals(0, list.getChildCount());

        // add: the class picked from the dialog, the fields, a picture from the album
        cards.findViewById(R.id.tv_add_card).performClick();
        Intent addIntent = shadowOf(cards).getNextStartedActivity();
        YellowPageAddInfoActivity form = form(cards, addIntent);
        form.findViewById(R.id.tv_card_type).performClick();
        settle();
        Dialog types = ShadowDialog.getLatestDialog();
        ListView typeList = types.findViewById(R.id.xListView);
        // Both position and id are 3; the class picked here is checked further down as classId 3.
        typeList.performItemClick(null, 3, 3); // the header is row 0: 个人名片
        type(form, R.id.et_page_name, "王师傅开锁");
        type(form, R.id.et_page_telephone, "13712345678");
        type(form, R.id.et_page_address, "玉门市新市区油田路2号");
        // A real temporary file, because the album pick hands back a file URI that the form reads
        // when the card is sent.
        File picture = File.createTempFile("card", ".jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4});
        form.findViewById(R.id.iv_add_card_photo).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_album).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        // The album result is fed to the form against the pick intent, as the system picker would
        // deliver it.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        form.findViewById(R.id.tv_add_card_submit).performClick();
        settle();
        // The form closes itself once the card is sent, and the list is then given RESULT_OK for
        // the add intent.
        assertTrue(form.isFinishing());
        shadowOf(cards).receiveResult(addIntent, Activity.RESULT_OK, null);
        settle();

        JSONObject card = cards(1901).get(0);
        assertEquals(3, card.getIntValue("classId"));
        // A new card is stored with checkup 0, which its row shows as 审核中.
        assertEquals(0, card.getIntValue("checkup"));
        // The picture is stored as a link to the uploaded file, not as the local path.
        assertTrue(card.getString("headImg").contains("uploadFile/show?id="));
        assertNotNull(YellowPageActivityTest.row(list, "王师傅开锁"));
        assertNotNull(YellowPageActivityTest.row(list, "审核中"));

        // edit: the form filled from the card, the name changed
        Reader.text(list, "编辑").performClick();
        // The edit intent carries the card, so the form opens already filled from it.
        Intent editIntent = shadowOf(cards).getNextStartedActivity();
        form = form(cards, editIntent);
        assertEquals("13712345678", ((EditText) form.findViewById(R.id.et_page_telephone)).getText().toString());
        type(form, R.id.et_page_name, "王师傅开锁换锁");
        form.findViewById(R.id.tv_add_card_submit).performClick();
        settle();
        shadowOf(cards).receiveResult(editIntent, Activity.RESULT_OK, null);
        settle();
        assertEquals("王师傅开锁换锁", cards(1901).get(0).getString("telName"));
        assertNotNull(YellowPageActivityTest.row(list, "王师傅开锁换锁"));

        // delete, confirmed with 是
        Reader.text(list, "删除").performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirming 是 is the dialog's negative button, so that button is the one clicked.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(cards(1901).isEmpty());
        // The card leaves the list as well as the store.
        assertNull(YellowPageActivityTest.row(list, "王师傅开锁换锁"));
    }

    @Test
    public void aCardWithoutANameIsNotSent() throws Exception {
        Reader.signIn(1902, "黄页乙");
        YellowPageCreateActivity cards = myCards();
        cards.findViewById(R.id.tv_add_card).performClick();
        YellowPageAddInfoActivity form = form(cards, shadowOf(cards).getNextStartedActivity());
        form.findViewById(R.id.tv_card_type).performClick();
        settle();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.xListView)).performItemClick(null, 1, 1);
        type(form, R.id.et_page_telephone, "13712345678");
        type(form, R.id.et_page_address, "玉门市新市区油田路2号");
        // The name is left empty, so the form must refuse the card.
        form.findViewById(R.id.tv_add_card_submit).performClick();
        settle();

        // The toast names the missing field, the form stays open and nothing is stored.
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
        assertTrue(!form.isFinishing());
        assertTrue(cards(1902).isEmpty());
    }

    @Test
    public void anEditedCardTakesTheNewlyPickedType() throws Exception {
        Reader.signIn(1903, "黄页丙");
        YellowPageCreateActivity cards = myCards();
        cards.findViewById(R.id.tv_add_card).performClick();
        Intent addIntent = shadowOf(cards).getNextStartedActivity();
        YellowPageAddInfoActivity form = form(cards, addIntent);
        form.findViewById(R.id.tv_card_type).performClick();
        settle();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.xListView)).performItemClick(null, 3, 3); // 个人名片
        type(form, R.id.et_page_name, "王师傅开锁");
        type(form, R.id.et_page_telephone, "13712345678");
        type(form, R.id.et_page_address, "玉门市新市区油田路2号");
        form.findViewById(R.id.tv_add_card_submit).performClick();
        settle();
        shadowOf(cards).receiveResult(addIntent, Activity.RESULT_OK, null);
        settle();

        Reader.text(cards.findViewById(R.id.card_list), "编辑").performClick();
        form = form(cards, shadowOf(cards).getNextStartedActivity());
        form.findViewById(R.id.tv_card_type).performClick();
        settle();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.xListView)).performItemClick(null, 2, 2); // 企业单位
        // Only the class changes on this edit; the other fields come from the card.
        form.findViewById(R.id.tv_add_card_submit).performClick();
        settle();

        // The stored classId follows the new pick: 2 instead of 3.
        assertEquals(2, cards(1903).get(0).getIntValue("classId"));
    }
}
