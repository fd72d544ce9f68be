/*
 * Only a namespace for HelpListener, a callback with one no-argument method, findData.
 */
package org.dorretro.ym.module.union.view;

public class LifeHelpInterface {
    public interface HelpListener {
        void findData();
    }
}
