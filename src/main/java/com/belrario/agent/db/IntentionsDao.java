/*
 * Keeps local handling state for intentions in table intentions_info: status, a first-response
 * flag and the chat username, linked to an intention by the intentionsId column. saveIntentions
 * inserts a row and returns its rowid. Updates and reads match on intentionsId, while deletes
 * match on username. AgentTransition reads these rows to add status and first-response values to
 * intentions parsed from chat messages.
 */
package com.belrario.agent.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belrario.agent.entity.Intentions;

/**
 * @description 意向 数据库操作类
 */
public class IntentionsDao {
	public static final String TABLE_NAME = "intentions_info";
	public static final String COLUMN_NAME_ID = "id";

	/** 关联ID */
	public static final String COLUMN_NAME_INTENTIONS_ID = "intentionsId";

	/** 处理状态 */
	public static final String COLUMN_NAME_STATUS = "status";

	/** 环信ID */
	public static final String COLUMN_NAME_USERNAME = "username";

	/** 是否是第一次响应 */
	public static final String COLUMN_NAME_FIRST_RESPONSE = "firstResponse";

	private DbOpenHelper dbHelper;

	public IntentionsDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	/**
	 * @description 保存意向
	 * @param intentions
	 *            保存的意向对象
	 */
	public synchronized Integer saveIntentions(Intentions intentions) {
		int result = -1;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			// The entity's string id goes into intentionsId, not into the id primary key, which
			// SQLite assigns.
			values.put(COLUMN_NAME_INTENTIONS_ID, intentions.getId());
			values.put(COLUMN_NAME_STATUS, intentions.getStatus());
			values.put(COLUMN_NAME_USERNAME, intentions.getUsername());
			values.put(COLUMN_NAME_FIRST_RESPONSE,
					intentions.getFirstResponse());
			db.insert(TABLE_NAME, null, values);

			// As in CustomersDao, every row of this select carries the same rowid; an empty table
			// leaves the result at -1.
			Cursor cursor = db.rawQuery("select last_insert_rowid() from "
					+ TABLE_NAME, null);
			if (cursor.moveToFirst()) {
				result = cursor.getInt(0);
			}

			cursor.close();
		}
		return result;
	}

	/**
	 * @description 修改意向数据
	 * @param id
	 * @param values
	 */
	public void updateIntentions(String id, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Matches on intentionsId, so every row sharing that linking id is updated.
			db.update(TABLE_NAME, values, COLUMN_NAME_INTENTIONS_ID + " = ?",
					new String[] { id });
		}
	}

	/**
	 * @description 根据关联ID获取意向
	 * @return
	 */
	public Intentions intentions(String id) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Intentions intentions = null;
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME
					+ " where " + COLUMN_NAME_INTENTIONS_ID + " = ?",
					new String[] { id });

			// When several rows match, the last one read is returned; no match leaves null, which
			// AgentTransition replaces with an empty Intentions.
			while (cursor != null && cursor.moveToNext()) {
				intentions = new Intentions();
				intentions.setUsername(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_USERNAME)));
				intentions.setFirstResponse(cursor.getInt(cursor
						.getColumnIndex(COLUMN_NAME_FIRST_RESPONSE)));
				intentions.setStatus(cursor.getInt(cursor
						.getColumnIndex(COLUMN_NAME_STATUS)));
				intentions.setId(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_INTENTIONS_ID)));
			}

			try {
				if (cursor != null) {
					cursor.close();
					// Nulling the reference after a successful close is what stops the finally
					// block from closing it a second time.
					cursor = null;
				}
			} catch (Exception e) {
				// closing is retried in finally
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return intentions;
	}

	/**
	 * @description 根据环信ID删除意向
	 * @param username
	 */
	public void deleteIntentions(String username) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Removes all intentions stored for this chat username at once.
			db.delete(TABLE_NAME, COLUMN_NAME_USERNAME + " = ?",
					new String[] { username });
		}
	}
}
