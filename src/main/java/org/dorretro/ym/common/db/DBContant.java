package org.dorretro.ym.common.db;

/**
 * 数据库相关变量
 */
public class DBContant {
	// 数据库名称
	public static final String DATABASE_NAME = "hbgk.db";
}
