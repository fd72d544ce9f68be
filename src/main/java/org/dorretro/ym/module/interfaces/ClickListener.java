/*
 * Click callback with no arguments, for callers that need no view or position.
 */
package org.dorretro.ym.module.interfaces;

public interface ClickListener {
    void onClick();
}
