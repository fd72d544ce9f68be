/*
 * Wraps the visit counts in a single total field.
 */
package org.dorretro.ym.module.interact.entity;

import java.io.Serializable;

/**
 * 浏览量
 */
public class InteractTotal implements Serializable{
    public InteractVisit total;
}
