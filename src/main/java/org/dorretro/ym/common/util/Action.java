/*
 * String constants shared across the app: action names for switching TV, topic or video,
 * refreshing the news, interaction and live comment lists, showing a popup window, updating video
 * praise, red marks and conversations, shop and update notifications and stopping playback, plus
 * three secret values. The class is final, so it cannot be subclassed.
 */
package org.dorretro.ym.common.util;

public final class Action {
	public static final String CHANGE_TV = "changeTv";
	public static final String CHANGE_TALK_ABOUT = "changeTalkAbout";
	public static final String REFRESHNEWSLIST = "refresh_newslist";
	public static final String REFRESHINTERACT = "refresh_interact";
	public static final String REFRESHLIVECOMMENT = "refresh_livecomment";
	public static final String CHANGE_VIDEO = "changeVideo";
	public static final String POPUPWINDOW_SHOW = "popupwindow_show";
	public static final String UPDATE_SMALL_VIDEO_PRAISE = "updatePraiseVideo";
	public static final String UPDATE_RED = "updateRed";
	public static final String UPDATE_CONVERSATION = "updateConversation";
	public static final String NOTIFICATION_SHOP = "notification_shop";
	public static final String NOTIFICATION_UPDATE = "notification_update";
	public static final String STOP_PALY = "stopPlay";
	public static final String APPSECRET = "YOUR_APP_SECRET";
	public static final String IDSECRET = "YOUR_ID_SECRET";
	public static final String RSASECRET = "YOUR_RSA_PRIVATE_KEY";
}
