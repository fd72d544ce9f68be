/*
 * Checks that Parser.getChannelResponse turns the channel list answer into a ChannelResponse, and
 * that a body which is not JSON gives back an empty object rather than throwing.
 */
package org.dorretro.ym.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.dorretro.ym.module.news.entitiy.ChannelResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParserTest {

    @Test
    public void turnsTheChannelAnswerIntoChannels() {
        ChannelResponse response = Parser.getChannelResponse("{\"responseCode\":\"0\",\"msg\":\"success\",\"data\":["
                + "{\"id\":3,\"className\":\"本地\",\"impact\":1,\"newsNums\":12,\"isshow\":\"y\"},"
                + "{\"id\":5,\"className\":\"视频\",\"impact\":2,\"newsNums\":4,\"isshow\":\"n\"}]}");

        assertEquals("0", response.responseCode);
        assertEquals(2, response.data.size());
        assertEquals("本地", response.data.get(0).getClassName());
        // The numeric id in the JSON comes out as a Long.
        assertEquals(Long.valueOf(5), response.data.get(1).getId());
        assertEquals("n", response.data.get(1).getIsshow());
    }

    @Test
    public void aBrokenAnswerGivesAnEmptyResponseNotAnException() {
        // A gateway error page is the kind of body the server can send instead of JSON.
        ChannelResponse response = Parser.getChannelResponse("<html>502 Bad Gateway</html>");

        // Callers therefore get an object back and must check responseCode and data for null.
        assertNotNull(response);
        assertNull(response.responseCode);
        assertNull(response.data);
    }
}
