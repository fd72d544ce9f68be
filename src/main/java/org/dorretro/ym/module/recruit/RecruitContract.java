/*
 * Pairs the recruitment view and presenter: the presenter handles refresh, paging and search, and
 * the view shows the news list, ends the list's loading state and reports errors.
 */
package org.dorretro.ym.module.recruit;

import java.util.List;

import org.dorretro.greendao.News;
import org.dorretro.ym.base.BasePresenter;
import org.dorretro.ym.base.BaseView;

public interface RecruitContract {
    interface View extends BaseView<Presenter>{
        void showData(List<News> dataList);
        void stopState();

        void showMsg(String message,Exception e);
    }

    interface Presenter extends BasePresenter {
        void refresh();
        void loadMore();
        void search(String str);
    }
}
