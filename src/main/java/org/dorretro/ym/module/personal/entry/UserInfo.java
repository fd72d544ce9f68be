/*
 * Holds editable profile fields, all as Strings.
 */
package org.dorretro.ym.module.personal.entry;

import java.io.Serializable;

public class UserInfo implements Serializable {
    public String birthday;
    public String identityCard;
    public String imgPath;
    public String name;
    public String nickName;
    public String sex;
}
