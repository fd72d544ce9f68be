/*
 * Holds a topic count and a hint count as integers.
 */
package org.dorretro.ym.module.interact.entity;

import java.io.Serializable;

public class InteractStatus implements Serializable{
    public int topicNum;
    public int topicHints;
}
