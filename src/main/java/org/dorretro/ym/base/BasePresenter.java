package org.dorretro.ym.base;

/**
 * A presenter of the MVP screens: start loads what its view shows.
 */
public interface BasePresenter {

    void start();
}
