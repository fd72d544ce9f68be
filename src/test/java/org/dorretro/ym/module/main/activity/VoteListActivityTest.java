/*
 * Signs a reader in, opens the vote list as the home screen would, and waits for its answers with
 * Reader.settle before reading the list. It then checks which votes are listed, the status image
 * of two rows, and the web page a tapped row starts. The sign-in must come before the screen is
 * built, because the expected page address carries that user's sid.
 */
package org.dorretro.ym.module.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import org.dorretro.ym.R;
import org.dorretro.ym.module.news.Reader;
import org.dorretro.ym.module.personal.entry.User;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VoteListActivityTest {

    @Test
    public void listsTheVotesWithTheirStateAndAVoteOpensItsPage() throws Exception {
        User user = Reader.signIn(4321, "选民甲");
        // as the home screen's YM-17-02 tile opens it
        VoteListActivity activity = Robolectric.buildActivity(VoteListActivity.class).setup().get();
        // Reader.settle idles the main looper and sleeps in 60 steps of 20 ms, about 1.2 s in all,
        // so the list's answer has reached the adapter before any row is read.
        Reader.settle();

        ListView list = activity.findViewById(R.id.listview);
        assertTrue(Reader.listed(list, "玉门十佳美食评选"));
        assertTrue(Reader.listed(list, "最美志愿者评选"));
        // A vote that is in the store but must not be offered in this list.
        assertFalse(Reader.listed(list, "公交线路满意度调查"));
        // newest first: the one going on, then the one that has ended
        ImageView going = list.getAdapter().getView(1, null, list).findViewById(R.id.vote_status);
        ImageView ended = list.getAdapter().getView(2, null, list).findViewById(R.id.vote_status);
        assertEquals(R.mipmap.img_doing, shadowOf(going.getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.img_end, shadowOf(ended.getDrawable()).getCreatedFromResId());

        list.performItemClick(null, 1, 0);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("投票", page.getStringExtra("title"));
        // Only the end of the address is pinned, so the check does not depend on the server's base
        // address; voteId 601 belongs to the row at position 1.
        assertTrue(page.getStringExtra("url").endsWith("vote/marketDetail?sid=" + user.sid + "&source=1&voteId=601&modelType=1"));
    }
}
