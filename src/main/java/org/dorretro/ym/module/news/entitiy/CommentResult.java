/*
 * Response envelope whose data is an AddScore, with responseCode and msg.
 */
package org.dorretro.ym.module.news.entitiy;

import java.io.Serializable;

public class CommentResult implements Serializable {

    public String responseCode;
    public String msg;
    public AddScore data;
}
