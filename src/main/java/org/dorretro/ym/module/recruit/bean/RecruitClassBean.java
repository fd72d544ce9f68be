package org.dorretro.ym.module.recruit.bean;

/**
 * A news class of the recruitment group (newsClass/findClasses, classGroup 4); RecruitPresenter
 * lists the news of the first one.
 */
public class RecruitClassBean {
    private int id;

    public int getId() {
        return id;
    }
}
