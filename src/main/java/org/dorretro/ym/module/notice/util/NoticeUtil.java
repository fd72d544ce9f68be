/*
 * Static helpers that store a pushed notice in the local database through DBHelper, count unread
 * notices and mark one notice read.
 */
package org.dorretro.ym.module.notice.util;

import android.content.Context;
import android.util.Log;

import java.util.List;

import org.dorretro.greendao.Notice;
import org.dorretro.ym.common.db.DBHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeUtil {
	private final static String NoticeMessage = "notice";

	public static void setMessage(String messageJson, Context context, int type) {
		try {
			if (messageJson == null) {
				Log.d("NoticeUtil", "MessageError");
			} else {

				JSONObject message = new JSONObject(messageJson);
				// getLong and getString throw JSONException when id, title, body or time is
				// missing; it is caught and logged, so nothing is stored.
				Long id = message.getLong("id");
				String title = message.getString("title");
				String content = message.getString("body");
				Long time = message.getLong("time");
				// New notices are saved with read 0, the value the list shows with the unread
				// marker.
				int unread = 0;

				DBHelper dbHelper = DBHelper.getInstance(context);
				Notice notice = new Notice();
				notice.setId(id);
				notice.setTitle(title);
				notice.setBody(content);
				notice.setTime(time);
				notice.setType(type);
				notice.setRead(unread);

				dbHelper.addNotice(notice);
			}
		} catch (JSONException e) {
			Log.d("NoticeUtil", "JsonError");
		}
	}

	public static int getUnreadCount(Context context) {
		DBHelper dbHelper = DBHelper.getInstance(context);
		List<Notice> noticeList = dbHelper.getUnreadNotice();
		// Returns the size of DBHelper's unread list, e.g. three unread rows give 3.
		return noticeList.size();
	}

	public static void markMessage(Long id, Context context) {
		DBHelper dbHelper = DBHelper.getInstance(context);
		// Only the id and the read flag are set on this object before it is passed to
		// updataNotice.
		Notice notice = new Notice();
		notice.setId(id);
		notice.setRead(1);
		dbHelper.updataNotice(notice);
	}

}
