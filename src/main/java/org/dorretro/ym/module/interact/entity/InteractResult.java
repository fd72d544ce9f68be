/*
 * Result of a write call; ReplyActivity reads data.result and data.changeEpoint from its AddScore
 * to show a points change.
 */
package org.dorretro.ym.module.interact.entity;

import java.io.Serializable;

import org.dorretro.ym.module.news.entitiy.AddScore;

/**
 * 结果
 */
public class InteractResult implements Serializable{
    public String responseCode;
    public String msg;
    public AddScore data;
}
