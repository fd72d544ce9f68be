package org.dorretro.ym.base;

/**
 * A view of the MVP screens: it is handed its presenter.
 */
public interface BaseView<T> {

    void setPresenter(T presenter);
}
