/*
 * Opens the on-device SQLite database "railway_db" and, when the database file is first created,
 * builds the customer table from the names in DBConstants. Every column except the integer
 * autoincrement id is declared TEXT. Callers construct the helper with a Context, and
 * SQLiteOpenHelper decides when onCreate or onUpgrade runs.
 */
package com.velralio.android.railway.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velralio.android.railway.module.LogModule;

public class DBOpenHelper extends SQLiteOpenHelper {

	// 数据库名称
	private static final String DB_NAME = "railway_db";

	// 数据库版本
	private static final int DB_VERSION = 1;

	// 创建 CUSTOMER 表语句
	private static final String CREATE_TABLE_CUSTOMER = "CREATE TABLE "
			+ DBConstants.TABLE_NAME_CUSTOMER + " ("
			+ DBConstants.CUSTOMER_FIELD_ID
			+ " INTEGER primary key autoincrement, "
			+ DBConstants.CUSTOMER_FIELD_TOKEN + " TEXT,"
			+ DBConstants.CUSTOMER_FIELD_CARDNO + " TEXT,"
			+ DBConstants.CUSTOMER_FIELD_EMAIL + " TEXT,"
			+ DBConstants.CUSTOMER_FIELD_GUESTTYPE + " TEXT,"
			+ DBConstants.CUSTOMER_FIELD_CUSTOMER_ID + " TEXT,"
			+ DBConstants.CUSTOMER_FIELD_IDNUMBER + " TEXT,"
			+ DBConstants.CUSTOMER_FIELD_IDTYPE + " TEXT,"
			+ DBConstants.CUSTOMER_FIELD_IDTYPENAME + " TEXT,"
			+ DBConstants.CUSTOMER_FIELD_NAME + " TEXT,"
			+ DBConstants.CUSTOMER_FIELD_PHONENO + " TEXT,"
			+ DBConstants.CUSTOMER_FIELD_PWD + " TEXT,"
			+ DBConstants.CUSTOMER_FIELD_SEX + " TEXT,"
			+ DBConstants.CUSTOMER_FIELD_IDTYPEENUM + " TEXT,"
			+ DBConstants.CUSTOMER_FIELD_BIRTHDAY + " TEXT" + ");";

	public DBOpenHelper(Context context) {
		// Passing null as the factory selects the default cursor factory.
		super(context, DB_NAME, null, DB_VERSION);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper calls this only when the database does not yet exist, so the log line
		// marks a first creation.
		db.execSQL(CREATE_TABLE_CUSTOMER);//创建出购票用户表
		LogModule.i(
				"创建数据库");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
