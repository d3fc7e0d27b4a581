/*
 * Reads and writes saved account rows in the table that UserDbHelper defines, through a single
 * instance created on first use. Each method opens the database, runs one query, delete, insert or
 * update, and closes it again, so calls share no open connection. The lookups by username and by
 * sdk_mem_id feed saveOrUpdate. That method chooses between updating a matched row and inserting a
 * new one, then reads the row back. Exceptions are caught and printed, so the caller gets an empty
 * or partial list, or null.
 */
package com.zenrotor.huounion.sdk.user.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zenrotor.huounion.sdk.app.AppContextHelper;
import com.zenrotor.huounion.sdk.domain.pojo.UserDb;
import com.blankj.utilcode.util.LogUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class UserDbManager {

	private final UserDbHelper dbHelper;

	public static UserDbManager getInstance() {
		return InstanceHolder.INSTANCE;
	}

	/**
	 * The holder creates the instance on the first getInstance call, so AppContextHelper must
	 * already hold a context by then.
	 */
	public static class InstanceHolder {
		private static UserDbManager INSTANCE = new UserDbManager();
	}

	private UserDbManager() {
		// Schema version 1. Raising it makes UserDbHelper drop and recreate the table.
		dbHelper = new UserDbHelper(AppContextHelper.getContext(), null, 1);
	}

	public List<UserDb> getAllUsers() {
		List<UserDb> users = new LinkedList<>();
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			if (db.isOpen()) {
				// Rows come back newest first by updateTime. If an exception is thrown partway,
				// the list built so far is still returned.
				Cursor cursor = db.query(UserDbHelper.TABLE_NAME, null, null, null, null, null, "updateTime desc", null);
				while (cursor.moveToNext()) {
					String sdk_mem_id = cursor.getString(cursor.getColumnIndex("sdk_mem_id"));
					String h_username = cursor.getString(cursor.getColumnIndex("h_username"));
					String h_password = cursor.getString(cursor.getColumnIndex("h_password"));
					String ch = cursor.getString(cursor.getColumnIndex("ch"));
					Long updateTime = cursor.getLong(cursor.getColumnIndex("updateTime"));

					UserDb user = new UserDb(sdk_mem_id,h_username , h_password,ch);
					user.setUpdateTime(updateTime);
					// _id is copied so that saveOrUpdate can later update this row instead of
					// inserting a new one.
					user._id = cursor.getInt(cursor.getColumnIndex("_id"));
					users.add(user);
				}
				cursor.close();
			}
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return users;
	}

	public UserDb getLatestUser() {
		List<UserDb> allUsers = getAllUsers();
		LogUtils.e("UserDb",allUsers.size());
		if (allUsers.size() > 0) {
			// The order here comes from UserDb's own comparison, not from the query's updateTime
			// order, and the last element after sorting is returned.
			Collections.sort(allUsers);
			return allUsers.get(allUsers.size() - 1);
		}
		return null;
	}

	public UserDb getByUsername(String h_username) {
		if (TextUtils.isEmpty(h_username)) return null;
		UserDb user = null;
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			if (db.isOpen()) {
				// With a limit of 1 the loop body runs at most once. user stays null when no row
				// matches or the query throws.
				Cursor cursor = db.query(UserDbHelper.TABLE_NAME, null, "h_username=?", new String[]{h_username}, null, null, null, "1");
				while (cursor.moveToNext()) {
					String sdk_mem_id = cursor.getString(cursor.getColumnIndex("sdk_mem_id"));
					String h_username_tmp = cursor.getString(cursor.getColumnIndex("h_username"));
					String h_password = cursor.getString(cursor.getColumnIndex("h_password"));
					String ch = cursor.getString(cursor.getColumnIndex("ch"));
					Long updateTime = cursor.getLong(cursor.getColumnIndex("updateTime"));
					 user = new UserDb(sdk_mem_id,h_username_tmp, h_password,ch);
					 user._id = cursor.getInt(cursor.getColumnIndex("_id"));
					user.setUpdateTime(updateTime);
				}
				cursor.close();
			}
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}
	public UserDb getBySdkMemId(String sdk_mem_id) {
		if (TextUtils.isEmpty(sdk_mem_id)) return null;
		UserDb user = null;
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			if (db.isOpen()) {
				// This works like getByUsername but matches the sdk_mem_id column, again with a
				// limit of one row.
				Cursor cursor = db.query(UserDbHelper.TABLE_NAME, null, "sdk_mem_id=?", new String[]{sdk_mem_id}, null, null, null, "1");
				while (cursor.moveToNext()) {
					String sdk_mem_idx = cursor.getString(cursor.getColumnIndex("sdk_mem_id"));
					String h_username_tmp = cursor.getString(cursor.getColumnIndex("h_username"));
					String h_password = cursor.getString(cursor.getColumnIndex("h_password"));
					String ch = cursor.getString(cursor.getColumnIndex("ch"));
					Long updateTime = cursor.getLong(cursor.getColumnIndex("updateTime"));
					user = new UserDb(sdk_mem_idx,h_username_tmp, h_password,ch);
					user._id = cursor.getInt(cursor.getColumnIndex("_id"));
					user.setUpdateTime(updateTime);
				}
				cursor.close();
			}
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}


	public void deleteByUsername(String username) {
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			int delete = db.delete(UserDbHelper.TABLE_NAME, "h_username=?", new String[]{username});
			// A nonzero count means at least one row with that username was removed, and that is
			// logged as success.
			if (delete != 0) {
				LogUtils.i("delete huounion user success username=" + username);
			} else {
				LogUtils.e("delete huounion user error username=" + username);
			}
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e("delete fail username=" + username);
		}
	}

	public UserDb saveOrUpdate(UserDb user) {
		// Users without an sdk_mem_id are never stored: null is returned and nothing is written.
		if(TextUtils.isEmpty(user.getSdk_mem_id())){
			return null;
		}
		// A row matching the username supplies its _id first, and a row matching sdk_mem_id below
		// overrides it. For example, if the username row has _id 3 and the sdk_mem_id row has _id
		// 5, the update targets 5.
		UserDb existedUser = getByUsername(user.getH_username());
		if (existedUser != null) {
			user.set_id(existedUser.get_id());
		}
		try {
			if(user != null&&!TextUtils.isEmpty(user.sdk_mem_id)){
				UserDb dbUser = getBySdkMemId(user.sdk_mem_id);
				if (dbUser != null) {
					user.set_id(dbUser.get_id());
				}
			}
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("sdk_mem_id", user.sdk_mem_id);
			// A null username or password is left out of the values, so an update keeps the stored
			// value.
			if (user.h_username != null) {
				values.put("h_username", user.h_username);
			}
			if (user.h_password != null) {
				values.put("h_password", user.h_password);
			}
			values.put("ch", user.ch);

			// The time is stored in seconds, e.g. 1700000000123 ms becomes 1700000000.
			values.put("updateTime", System.currentTimeMillis()/1000);
			long flag;
			// A matched row is updated by its _id. Otherwise a new row is inserted.
			if (user._id != null) {
				String whereClause = "_id=?";

				flag = db.update(UserDbHelper.TABLE_NAME, values, whereClause, new String[]{String.valueOf(user._id)});
			} else {
				flag = db.insert(UserDbHelper.TABLE_NAME, null, values);
			}
			if (flag != 0) {
				LogUtils.i("insert or update user success h_username=" + user.h_username);
			} else {
				LogUtils.e("insert or update user fail h_username=" + user.h_username);
			}
			db.close();
			// The row is read back by sdk_mem_id so the caller gets the stored _id and updateTime.
			return getBySdkMemId(user.sdk_mem_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.e("insert or update user fail h_username=" + user.h_username);
		return null;
	}

}
