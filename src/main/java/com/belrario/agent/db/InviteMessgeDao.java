/*
 * Deletes invite-message rows by sender name from the new_friends_msgs table in the shared
 * agent.db.
 */
package com.belrario.agent.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * @description 邀请消息 数据库操作类
 */
public class InviteMessgeDao {
	public static final String TABLE_NAME = "new_friends_msgs"; // 表名

	public static final String COLUMN_NAME_ID = "id"; // 主键
	public static final String COLUMN_NAME_FROM = "username"; // 环信ID
	public static final String COLUMN_NAME_TIME = "time"; // 时间

	private DbOpenHelper dbHelper;

	public InviteMessgeDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	/**
	 * @description 根据环信ID删除邀请消息
	 * @param from
	 */
	public void deleteMessage(String from) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Deletes every row whose username equals from; nothing happens if the database is not
		// open.
		if (db.isOpen()) {
			db.delete(TABLE_NAME, COLUMN_NAME_FROM + " = ?",
					new String[] { from });
		}
	}
}
