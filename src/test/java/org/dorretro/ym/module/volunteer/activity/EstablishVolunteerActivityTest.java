/*
 * Robolectric tests that drive the group form from the member's own group screen: they fill the
 * form and submit it, then check both the record in the backend store and what the list screen
 * shows afterwards. Each test signs in under its own member id, so looking up the group by
 * memberId finds only that test's record. The form is started from MyVolunteerActivity and its
 * intent is kept. The form is then launched, filled and submitted, and once it is finishing,
 * RESULT_OK is handed back to the list screen under that same intent so the list reloads before
 * the assertions.
 */
package org.dorretro.ym.module.volunteer.activity;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.dorretro.ym.module.news.Reader.tap;
import static org.dorretro.ym.module.volunteer.activity.MyVolunteerActivityTest.group;
import static org.dorretro.ym.module.volunteer.activity.MyVolunteerActivityTest.mine;
import static org.dorretro.ym.module.volunteer.activity.MyVolunteerActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.common.widget.longimage.LocalMedia;
import org.dorretro.ym.module.news.Reader;
import org.dorretro.ym.module.personal.entry.User;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EstablishVolunteerActivityTest {

    /**
     * Casts to EditText, so an id that names any other kind of view fails with ClassCastException
     * instead of typing.
     */
    private static void type(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * Reads the displayed text as a String, which works for EditText too because it extends
     * TextView.
     */
    private static String shown(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void createsAGroupWithItsPicture() throws Exception {
        User user = Reader.signIn(2511, "建团者");
        // The picture steps below run with storage write permission already granted to the
        // application.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyVolunteerActivity mine = mine();
        // A member without a group sees the empty-state view, and tapping it starts the form.
        tap(mine.findViewById(R.id.empty_status_view)); // 点击我创建团体
        // getNextStartedActivity removes the intent from the queue, so it is kept here to route
        // the result back to the list screen later.
        Intent opened = shadowOf(mine).getNextStartedActivity();
        Activity form = MyVolunteerActivityTest.launch(opened);

        tap(form.findViewById(R.id.iv_add_images_data));
        // The album entry lives in the popup that the add-image tap opened, so it is looked up in
        // the latest popup window rather than in the form.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_album));
        // The bytes are arbitrary, because only the file's path is placed in the picked list.
        File picture = File.createTempFile("group", ".jpg");
        Files.write(picture.toPath(), new byte[]{7, 8, 9});
        List<LocalMedia> picked = new ArrayList<>();
        picked.add(new LocalMedia(picture.getPath()));
        // Answers the picker started by the album tap with RESULT_OK and the picked list under the
        // extra key that the form is expected to read.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("org.dorretro.ym.OutputUriList", (ArrayList<LocalMedia>) picked));
        type(form, R.id.et_groupTitle, "戈壁绿洲志愿队");
        type(form, R.id.et_address, "玉门市新市区建设路28号");
        type(form, R.id.et_contacts, "孙老师");
        type(form, R.id.et_phone, "13712340011");
        tap(form.findViewById(R.id.tv_volunteer_group_add));
        // Submitting finishes the form, and only after that does the list screen get its result.
        assertTrue(form.isFinishing());
        shadowOf(mine).receiveResult(opened, Activity.RESULT_OK, null);
        settle();

        JSONObject group = Backend.start().store.find("volunteerGroups", "memberId", user.memberId);
        assertEquals("孙老师", group.getString("contacts"));
        String photo = group.getString("groupPhoto");
        // Only the prefix of the stored photo URL is fixed, and the part after it is not asserted.
        assertTrue(photo, photo.startsWith("http://static-files.example:9000/img/userfiles/volunteer/"));
        assertEquals("戈壁绿洲志愿队", shown(mine, R.id.tv_my_volunteer_group_title));
        assertEquals("审核中", shown(mine, R.id.tv_my_volunteer_group_status));
    }

    @Test
    public void changesARefusedGroupAndSendsItForReviewAgain() throws Exception {
        User user = Reader.signIn(2512, "改团者");
        // A refused group (status 3) whose opinion the list screen shows in its plan field.
        group(user, "3").put("checkOpinion", "联系电话有误");
        MyVolunteerActivity mine = mine();
        assertEquals("联系电话有误", shown(mine, R.id.tv_volunteer_plan));
        // The edit control opens the same form, filled in from the stored group, as the title
        // check below proves.
        tap(mine.findViewById(R.id.tv_group_et));
        Intent opened = shadowOf(mine).getNextStartedActivity();
        Activity form = MyVolunteerActivityTest.launch(opened);
        assertEquals("油城青年服务队", shown(form, R.id.et_groupTitle));

        // Only the phone changes, so every other stored field must come through the edit as it
        // was.
        type(form, R.id.et_phone, "13600000026");
        tap(form.findViewById(R.id.tv_volunteer_group_add));
        assertTrue(form.isFinishing());
        shadowOf(mine).receiveResult(opened, Activity.RESULT_OK, null);
        settle();

        JSONObject group = Backend.start().store.find("volunteerGroups", "memberId", user.memberId);
        assertEquals("13600000026", group.getString("phone"));
        // No new picture was picked, so the group keeps the photo it was seeded with.
        assertEquals("http://static-files.example:9000/img/userfiles/volunteer/group1.jpg", group.getString("groupPhoto"));
        // Resubmitting a refused group puts it back under review.
        assertEquals("审核中", shown(mine, R.id.tv_my_volunteer_group_status));
    }
}
