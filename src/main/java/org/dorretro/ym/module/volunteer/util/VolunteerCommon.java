/*
 * String codes compared against server fields: "1" for male, project statuses "4" and "5", and
 * check status "1".
 */
package org.dorretro.ym.module.volunteer.util;

public class VolunteerCommon {

    public static final String SEX_MALE = "1";//1：男，0:女
    public static final String PROJECT_STATUS5 = "5";
    public static final String PROJECT_STATUS4 = "4";
    public  static final String CHECK_STATUS1 = "1";
}
