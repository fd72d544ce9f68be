/*
 * Wraps a UserInfo in a response envelope.
 */
package org.dorretro.ym.module.personal.entry;

import java.io.Serializable;

public class UserInfoResponse implements Serializable {
    public String responseCode;
    public String msg;
    public UserInfo data;
}
