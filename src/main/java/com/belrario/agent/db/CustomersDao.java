/*
 * Stores contact records for chat users in the local SQLite table new_customers, reached through
 * the helper from DbOpenHelper.getInstance. Rows get an automatic id, but reads and deletes find
 * rows by the username column, which holds the value from getCuHxId. Only updateCustomers goes by
 * the numeric id that saveCustomers returns. Each method gets the database itself and does nothing
 * when it is not open, so the constructor is the only setup a caller needs.
 */
package com.belrario.agent.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belrario.agent.entity.Customers;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 客户 数据库操作类
 */
public class CustomersDao {
	public static final String TABLE_NAME = "new_customers"; // 表名

	public static final String COLUMN_NAME_ID = "id"; // 主键
	public static final String COLUMN_NAME_FROM = "username"; // 客户环信ID
	public static final String COLUMN_NAME_TIME = "time"; // 最后联系时间
	public static final String COLUMN_NAME_NICKNAME = "nickname"; // 客户昵称

	private DbOpenHelper dbHelper;

	public CustomersDao(Context context) {
		// Takes the helper from DbOpenHelper.getInstance rather than building its own.
		dbHelper = DbOpenHelper.getInstance(context);
	}

	/**
	 * @description 保存用户
	 * @param customers
	 *            保存的用户对象
	 */
	public synchronized Integer saveCustomers(Customers customers) {
		// -1 is returned when the database is not open or the rowid query yields no row.
		int result = -1;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(COLUMN_NAME_FROM, customers.getCuHxId());
			values.put(COLUMN_NAME_TIME, customers.getLastRobTime());
			values.put(COLUMN_NAME_NICKNAME, customers.getName());
			// The id column is left out so SQLite assigns the key.
			db.insert(TABLE_NAME, null, values);

			// last_insert_rowid() gives the same value on every row of this select, so reading the
			// first row is enough; if the table has no rows, nothing comes back and the result
			// stays -1.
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
	 * @description 修改用户数据
	 * @param primaryKey
	 * @param values
	 */
	public void updateCustomers(int primaryKey, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Keyed by the numeric primary key, unlike the other lookups, which go by username;
			// values may hold any subset of columns.
			db.update(TABLE_NAME, values, COLUMN_NAME_ID + " = ?",
					new String[] { String.valueOf(primaryKey) });
		}
	}

	/**
	 * @description 获取所有用户数据
	 * @return
	 */
	public List<Customers> getCustomers() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<Customers> mlist = new ArrayList<Customers>();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME
					+ " desc", null);
			while (cursor.moveToNext()) {
				Customers customers = new Customers();
				// Only username, nickname and time are copied; the row's id is not read into the
				// entity.
				customers.setCuHxId(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_FROM)));
				customers.setName(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_NICKNAME)));
				customers.setLastRobTime(cursor.getLong(cursor
						.getColumnIndex(COLUMN_NAME_TIME)));
				mlist.add(customers);
			}
			cursor.close();
		}
		return mlist;
	}

	/**
	 * @description 根据from获取用户
	 * @param from
	 * @return
	 */
	public Customers getCustomer(String from) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Customers customers = null;
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME
					+ " where " + COLUMN_NAME_FROM + " = ?",
					new String[] { from });
			// If several rows share this username, each one overwrites the last, so the final row
			// wins; with no match the method returns null.
			while (cursor.moveToNext()) {
				customers = new Customers();
				customers.setCuHxId(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_FROM)));
				customers.setName(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_NICKNAME)));
				customers.setLastRobTime(cursor.getLong(cursor
						.getColumnIndex(COLUMN_NAME_TIME)));
			}
			cursor.close();
		}
		return customers;
	}

	/**
	 * @description 根据环信ID删除用户
	 * @param from
	 */
	public void deleteCustomers(String from) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Removes every row stored under this username.
			db.delete(TABLE_NAME, COLUMN_NAME_FROM + " = ?",
					new String[] { from });
		}
	}
}
