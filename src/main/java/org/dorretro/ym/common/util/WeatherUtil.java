/*
 * Maps weather codes given as strings to drawable resource ids, in one set of icons for general
 * use and one for titles. Both methods share the same table of keys, so a key added to one must be
 * added to the other to keep the two icon sets in step. Any key not listed falls back to the icon
 * for code 0.
 */
package org.dorretro.ym.common.util;

import org.dorretro.ym.R;

public class WeatherUtil {

    //天气图标
    public  static int getSkyPic(String key){
        // The starting value is also the result for any unlisted key, for example 33, 40 or 100; a
        // null key throws NullPointerException because a switch on a String calls its hashCode.
        int wetherId = R.mipmap.img_0;
        switch (key){
            // Codes 0 to 9 are accepted with or without a leading zero, so 5 and 05 both give
            // img_5.
            case "0":
            case "00":
                wetherId=R.mipmap.img_0;
                break;
            case "1":
            case "01":
                wetherId=R.mipmap.img_1;
                break;
            case "2":
            case "02":
                wetherId=R.mipmap.img_2;
                break;
            case "3":
            case "03":
                wetherId=R.mipmap.img_3;
                break;
            case "4":
            case "04":
                wetherId=R.mipmap.img_4;
                break;
            case "5":
            case "05":
                wetherId=R.mipmap.img_5;
                break;
            case "6":
            case "06":
                wetherId=R.mipmap.img_6;
                break;
            case "7":
            case "07":
                wetherId=R.mipmap.img_7;
                break;
            case "8":
            case "08":
                wetherId=R.mipmap.img_8;
                break;
            case "9":
            case "09":
                wetherId=R.mipmap.img_9;
                break;
            // From 10 on only the exact text matches, so 010 falls back to img_0.
            case "10":
                wetherId=R.mipmap.img_10;
                break;
            case "11":
                wetherId=R.mipmap.img_11;
                break;
            case "12":
                wetherId=R.mipmap.img_12;
                break;
            case "13":
                wetherId=R.mipmap.img_13;
                break;
            case "14":
                wetherId=R.mipmap.img_14;
                break;
            case "15":
                wetherId=R.mipmap.img_15;
                break;
            case "16":
                wetherId=R.mipmap.img_16;
                break;
            case "17":
                wetherId=R.mipmap.img_17;
                break;
            case "18":
                wetherId=R.mipmap.img_18;
                break;
            case "19":
                wetherId=R.mipmap.img_19;
                break;
            case "20":
                wetherId=R.mipmap.img_20;
                break;
            // Code 21 has no icon of its own and reuses the one for 8.
            case "21":
                wetherId=R.mipmap.img_8;
                break;
            // Several codes share icons: 22 and 23 use img_22, 24 and 25 use img_9, and 26 to 28
            // use img_17.
            case "22":
            case "23":
                wetherId=R.mipmap.img_22;
                break;
            case "24":
            case "25":
                wetherId=R.mipmap.img_9;
                break;
            case "26":
            case "27":
            case "28":
                wetherId=R.mipmap.img_17;
                break;
            case "29":
                wetherId=R.mipmap.img_29;
                break;
            case "30":
                wetherId=R.mipmap.img_30;
                break;
            // Codes 31 and 32 reuse the icons for 20 and 18.
            case "31":
                wetherId=R.mipmap.img_20;
                break;
            case "32":
                wetherId=R.mipmap.img_18;
                break;
            // Between 32 and 301 only 39, 49 and 53 to 58 have icons; codes such as 40, 50 or 59
            // get the default.
            case "39":
                wetherId=R.mipmap.img_39;
                break;
            case "49":
                wetherId=R.mipmap.img_49;
                break;
            case "53":
                wetherId=R.mipmap.img_53;
                break;
            case "54":
                wetherId=R.mipmap.img_54;
                break;
            case "55":
                wetherId=R.mipmap.img_55;
                break;
            case "56":
                wetherId=R.mipmap.img_56;
                break;
            case "57":
                wetherId=R.mipmap.img_57;
                break;
            case "58":
                wetherId=R.mipmap.img_58;
                break;
            // The three-digit codes 301 and 302 are the highest keys that are handled.
            case "301":
                wetherId=R.mipmap.img_301;
                break;
            case "302":
                wetherId=R.mipmap.img_302;
                break;
        }
        return wetherId;
    }
    //标题天气图标
    public  static int getTitleSkyPic(String key){
        // Follows the same table as getSkyPic case by case with the title icons; any unlisted or
        // differently written key yields title_0.
        int wetherId = R.mipmap.title_0;
        switch (key){
            // As above, 0 to 9 match with or without a leading zero, so 07 gives title_7.
            case "0":
            case "00":
                wetherId=R.mipmap.title_0;
                break;
            case "1":
            case "01":
                wetherId=R.mipmap.title_1;
                break;
            case "2":
            case "02":
                wetherId=R.mipmap.title_2;
                break;
            case "3":
            case "03":
                wetherId=R.mipmap.title_3;
                break;
            case "4":
            case "04":
                wetherId=R.mipmap.title_4;
                break;
            case "5":
            case "05":
                wetherId=R.mipmap.title_5;
                break;
            case "6":
            case "06":
                wetherId=R.mipmap.title_6;
                break;
            case "7":
            case "07":
                wetherId=R.mipmap.title_7;
                break;
            case "8":
            case "08":
                wetherId=R.mipmap.title_8;
                break;
            case "9":
            case "09":
                wetherId=R.mipmap.title_9;
                break;
            case "10":
                wetherId=R.mipmap.title_10;
                break;
            case "11":
                wetherId=R.mipmap.title_11;
                break;
            case "12":
                wetherId=R.mipmap.title_12;
                break;
            case "13":
                wetherId=R.mipmap.title_13;
                break;
            case "14":
                wetherId=R.mipmap.title_14;
                break;
            case "15":
                wetherId=R.mipmap.title_15;
                break;
            case "16":
                wetherId=R.mipmap.title_16;
                break;
            case "17":
                wetherId=R.mipmap.title_17;
                break;
            case "18":
                wetherId=R.mipmap.title_18;
                break;
            case "19":
                wetherId=R.mipmap.title_19;
                break;
            case "20":
                wetherId=R.mipmap.title_20;
                break;
            // Code 21 shares title_8, matching the sharing in getSkyPic.
            case "21":
                wetherId=R.mipmap.title_8;
                break;
            // 22 and 23 share title_22, 24 and 25 share title_9, 26 to 28 share title_17, and 31
            // and 32 reuse title_20 and title_18.
            case "22":
            case "23":
                wetherId=R.mipmap.title_22;
                break;
            case "24":
            case "25":
                wetherId=R.mipmap.title_9;
                break;
            case "26":
            case "27":
            case "28":
                wetherId=R.mipmap.title_17;
                break;
            case "29":
                wetherId=R.mipmap.title_29;
                break;
            case "30":
                wetherId=R.mipmap.title_30;
                break;
            case "31":
                wetherId=R.mipmap.title_20;
                break;
            case "32":
                wetherId=R.mipmap.title_18;
                break;
            case "39":
                wetherId=R.mipmap.title_39;
                break;
            case "49":
                wetherId=R.mipmap.title_49;
                break;
            case "53":
                wetherId=R.mipmap.title_53;
                break;
            case "54":
                wetherId=R.mipmap.title_54;
                break;
            case "55":
                wetherId=R.mipmap.title_55;
                break;
            case "56":
                wetherId=R.mipmap.title_56;
                break;
            case "57":
                wetherId=R.mipmap.title_57;
                break;
            case "58":
                wetherId=R.mipmap.title_58;
                break;
            case "301":
                wetherId=R.mipmap.title_301;
                break;
            case "302":
                wetherId=R.mipmap.title_302;
                break;
        }
        // No case throws, so every non-null key returns a valid title icon id.
        return wetherId;
    }
}
