/*
 * Checks the path from the video tab to the player. FindFragmentV2 is hosted alone in a plain
 * FragmentActivity, its first video item is tapped, and the Intent that tap started builds
 * VideoPlayListActivity. The first page must show the first record of the backend's "videos" list.
 * Tapping its praise control must add a "videoLikes" record for that video and the signed-in
 * member.
 */
package org.dorretro.ym.module.personal.video;

import static org.dorretro.ym.module.personal.Member.settle;
import static org.dorretro.ym.module.personal.Member.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.module.personal.Member;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.personal.fragment.FindFragmentV2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayListActivityTest {

    @Test
    public void playsTheVideoTappedInTheVideoTabAndLikesIt() throws Exception {
        User user = Member.signIn(Member.PHONE, Member.PASSWORD);
        // the video tab (MainNewActivity's fifth) lists the first channel's videos
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist before settle and the
        // list lookup below.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FindFragmentV2()).commitNow();
        settle();
        RecyclerView videos = main.findViewById(R.id.video_list);
        // The click is sent to the item's ll_item_video view rather than to itemView itself.
        tap(videos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_item_video));

        Intent play = shadowOf(main).getNextStartedActivity();
        VideoPlayListActivity activity = Robolectric.buildActivity(VideoPlayListActivity.class, play).setup().get();
        settle();
        RecyclerView pages = activity.findViewById(R.id.rv_page);
        RecyclerView.ViewHolder page = pages.findViewHolderForAdapterPosition(0);
        List<JSONObject> channel = Backend.start().store.list("videos");
        JSONObject first = channel.get(0);
        assertEquals(first.getString("title"), ((TextView) page.itemView.findViewById(R.id.tv_video_name)).getText().toString());

        tap(page.itemView.findViewById(R.id.line_praise));
        boolean liked = false;
        // Every like record is scanned and the matches OR-ed together, so other likes in the store
        // do not matter; memberId is compared as a string against the decimal form of
        // user.memberId, e.g. 42 against "42".
        for (JSONObject like : Backend.start().store.list("videoLikes")) {
            liked |= like.getString("videoId").equals(first.getString("videoId"))
                    && like.getString("memberId").equals(String.valueOf(user.memberId));
        }
        assertTrue(liked);
    }
}
