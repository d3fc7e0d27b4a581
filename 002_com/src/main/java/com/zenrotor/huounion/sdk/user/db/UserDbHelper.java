/*
 * Opens the SQLite file that keeps saved login accounts and defines one account table in it. The
 * table name ends with the current platform, so each platform value gets its own table in the same
 * file. Any change of schema version drops that table and recreates it, which discards the rows
 * already stored.
 */
package com.zenrotor.huounion.sdk.user.db;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.zenrotor.huounion.sdk.HuoUnionSDK;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class UserDbHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "huounion_user.db";
	/**
	 * This is read once, when the class loads, so the platform must already be set in HuoUnionSDK
	 * before this class is first used.
	 */
	public static final String TABLE_NAME = "huounion_user_table" + HuoUnionSDK.getInstance().getCurrentPlatform();


	public UserDbHelper(Context context, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, DB_NAME, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("create table if not exists ");
		sb.append(TABLE_NAME);
		sb.append("(_id");
		sb.append(" integer primary key autoincrement");
		// The UNIQUE constraints on h_username and sdk_mem_id make an insert fail when another row
		// already holds either value.
		sb.append(",h_username String UNIQUE");
		sb.append(",h_password String");
		sb.append(",ch String");
		sb.append(",sdk_mem_id String UNIQUE");
		sb.append(",updateTime Long");
		sb.append(")");
		db.execSQL(sb.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (newVersion != oldVersion) {
			db.execSQL("drop table if exists " + TABLE_NAME);
			onCreate(db);
		}
	}

}
