/*
 * Writes news channels and news items through the shared DBHelper and reads them back. The test
 * checks how channels are filtered and ordered, that each news item is stored under the class id
 * passed with it, and that the newest item comes first.
 */
package org.dorretro.ym.common.db;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.dorretro.greendao.Channel;
import org.dorretro.greendao.News;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    @Test
    public void channelsAndNewsAreStoredAndReadBack() {
        DBHelper db = DBHelper.getInstance(RuntimeEnvironment.getApplication());
        db.clearNews(); // the one DBHelper lives on across the tests of a run, the home page's news with it

        db.insertChannelList(Arrays.asList(
                new Channel(1L, "要闻", 2, 0, "1"),
                new Channel(2L, "本地", 1, 0, "1"),
                new Channel(3L, "体育", 3, 0, "0")));
        // Only the two channels whose last argument is "1" come back, ordered by their third
        // value: 本地 with 1 comes before 要闻 with 2.
        List<Channel> shown = db.getChannelListByImpact("1");
        assertEquals(2, shown.size());
        assertEquals("本地", shown.get(0).getClassName());
        assertEquals("要闻", shown.get(1).getClassName());

        News older = new News(10L, "旧闻", "https://example/10", "0");
        News newer = new News(11L, "新闻", "https://example/11", "0");
        News other = new News(12L, "别类", "https://example/12", "0");
        db.updataNewslList(Arrays.asList(older, newer), 5);
        db.updataNewslList(Arrays.asList(other), 6);

        // 新闻 is first although it was inserted after 旧闻, so the newer item is listed first. The
        // second assertion shows the class id 5 passed to the update was stored on each item.
        List<News> inClass = db.getNewslList(0, 10, 5);
        assertEquals(2, inClass.size());
        assertEquals("新闻", inClass.get(0).getTitle());
        assertEquals(Integer.valueOf(5), inClass.get(1).getClassId());
        assertEquals(1, db.getNewslList(10, 10, 5).size());
        // All three items come back, across both classes, only because clearNews ran first.
        assertEquals(3, db.getNewsList().size());
    }
}
