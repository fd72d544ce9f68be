/*
 * Parses a small dictionary reply into DetailListBean and checks UnionCommon's helpers on it. It
 * checks how entries are split by parent id, how a comma list of hobby values turns into names,
 * and how an education value becomes a label.
 */
package org.dorretro.ym.module.union.util;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.dorretro.ym.module.union.bean.DetailListBean;
import org.junit.Test;

public class UnionCommonTest {

    private static final String DICTIONARY = "{\"responseCode\":\"0\",\"data\":["
            + "{\"pDetailId\":6,\"detailValue\":1,\"detailName\":\"读书\"},"
            + "{\"pDetailId\":2,\"detailValue\":3,\"detailName\":\"本科\"},"
            + "{\"pDetailId\":6,\"detailValue\":2,\"detailName\":\"旅游\"}]}";

    @Test
    public void theDictionaryFromTheServerIsSplitByParentIdAndHobbyValuesBecomeNames() {
        DetailListBean dictionary = JSON.parseObject(DICTIONARY, DetailListBean.class);

        // XQ picks the two entries with pDetailId 6, in reply order, so index 1 is 旅游.
        List<DetailListBean.DataBean> hobbies = UnionCommon.getZdData(dictionary, UnionCommon.XQ);
        assertEquals(2, hobbies.size());
        assertEquals("旅游", hobbies.get(1).getDetailName());

        List<String> chosen = new ArrayList<>();
        UnionCommon.setXQai(chosen, "2,1", dictionary);
        // The input "2,1" gives names in dictionary order, not input order: 读书 (1) comes before 旅游
        // (2).
        assertEquals(Arrays.asList("读书", "旅游"), chosen);

        List<String> labels = new ArrayList<>();
        UnionCommon.setZd(3, 0, 0, labels, dictionary);
        // With 3 as the first value and 0 for the others, only one label comes out: 本科, the entry
        // with value 3, after the 学历 prefix.
        assertEquals(Arrays.asList("学历: 本科"), labels);
    }
}
