/*
 * A page of topics with the same paging fields as a reply page, plus status counts and a banner
 * list, both null by default.
 */
package org.dorretro.ym.module.interact.entity;

import java.io.Serializable;
import java.util.List;

import org.dorretro.ym.module.news.entitiy.BannerBean;

public class InteractTopicData implements Serializable {
    public int total;
    public int limit;
    public int currentPage;
    public int totalPage;
    public int nextPage;
    public int beforePage;
    public List<InteractTopic> result;
    public InteractStatus mapResult=null;
    public List<BannerBean> picList = null;
}
