/*
 * Holds one page of a topic listing as deserialized from a response: paging counters, a status
 * object, the topic rows and a list of banner pictures.
 */
package org.dorretro.ym.module.rebellion.entity;

import java.io.Serializable;
import java.util.List;

import org.dorretro.ym.module.interact.entity.InteractStatus;
import org.dorretro.ym.module.news.entitiy.BannerBean;

public class RebellionTopicData implements Serializable {

    public int currentPage;
    public int limit;
    public int total;
    public int beforePage;
    public int totalPage;
    public int nextPage;

    public InteractStatus mapResult;

    public List<ResultBean> result;
    /**
     * 图片
     */
    public List<BannerBean> picList;
}
