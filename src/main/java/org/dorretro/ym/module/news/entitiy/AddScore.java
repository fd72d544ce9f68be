/*
 * Serializable holder for the AddScore payload carried in CommentResult data.
 */
package org.dorretro.ym.module.news.entitiy;

import java.io.Serializable;

public class AddScore implements Serializable {
    public int result;
    public int changeEpoint;
    public int totalEpoint;
}
