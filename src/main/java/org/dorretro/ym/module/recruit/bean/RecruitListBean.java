package org.dorretro.ym.module.recruit.bean;

import java.util.List;

import org.dorretro.greendao.News;

/**
 * One page of the recruitment news (news/findNewsListByClass): the news of the page.
 */
public class RecruitListBean {
    private List<News> newsList;

    public List<News> getNewsList() {
        return newsList;
    }
}
