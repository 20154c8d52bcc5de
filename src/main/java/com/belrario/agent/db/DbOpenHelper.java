/*
 * Opens the local SQLite database agent.db through one shared helper and creates its three tables
 * when the file is first made: customers, intentions and invite messages. DAOs get the helper
 * through getInstance. closeDB closes the helper and drops the shared instance, so the next
 * getInstance builds a fresh one.
 */
package com.belrario.agent.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * @description 本地数据库 agent.db
 */
public class DbOpenHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "agent.db";
	private static final int DATABASE_VERSION = 1;

	/**
	 * Built from the application context, so the helper does not hold on to an Activity.
	 */
	private static DbOpenHelper instance;

	private static final String CUSTOMERS_TABLE_CREATE = "CREATE TABLE "
			+ CustomersDao.TABLE_NAME + " ("
			+ CustomersDao.COLUMN_NAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ CustomersDao.COLUMN_NAME_FROM + " TEXT, "
			+ CustomersDao.COLUMN_NAME_TIME + " INTEGER, "
			+ CustomersDao.COLUMN_NAME_NICKNAME + " TEXT);";

	/**
	 * The intention id is stored as text in its own column, while SQLite generates the integer
	 * key.
	 */
	private static final String INTENTIONS_TABLE_CREATE = "CREATE TABLE "
			+ IntentionsDao.TABLE_NAME + " ("
			+ IntentionsDao.COLUMN_NAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ IntentionsDao.COLUMN_NAME_INTENTIONS_ID + " TEXT, "
			+ IntentionsDao.COLUMN_NAME_STATUS + " INTEGER, "
			+ IntentionsDao.COLUMN_NAME_USERNAME + " TEXT, "
			+ IntentionsDao.COLUMN_NAME_FIRST_RESPONSE + " INTEGER);";

	private static final String INVITE_MESSAGE_TABLE_CREATE = "CREATE TABLE "
			+ InviteMessgeDao.TABLE_NAME + " ("
			+ InviteMessgeDao.COLUMN_NAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ InviteMessgeDao.COLUMN_NAME_FROM + " TEXT, "
			+ InviteMessgeDao.COLUMN_NAME_TIME + " INTEGER);";

	private DbOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static synchronized DbOpenHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DbOpenHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when agent.db does not exist yet; an existing database keeps the tables it was
		// created with.
		db.execSQL(CUSTOMERS_TABLE_CREATE);
		db.execSQL(INTENTIONS_TABLE_CREATE);
		db.execSQL(INVITE_MESSAGE_TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * @description 关闭数据库, 下次 getInstance 时重新打开
	 */
	public void closeDB() {
		// Synchronized on the class, the same lock getInstance uses, so a concurrent getInstance
		// cannot hand out the helper while it is being closed.
		synchronized (DbOpenHelper.class) {
			close();
			instance = null;
		}
	}
}
