/*
 * Parsed notice-list reply: response code, message text and the returned Notice rows.
 */
package org.dorretro.ym.module.notice.entity;

import java.io.Serializable;
import java.util.List;

import org.dorretro.greendao.Notice;

public class NoticeResponse implements Serializable{
	public String responseCode;
    public String msg;
   
	public  List<Notice> data;

}
