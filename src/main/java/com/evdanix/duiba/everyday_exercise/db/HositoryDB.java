/*
 * Opens one small SQLite file per name given and creates both the Calendar and PaperId tables in
 * it, at schema version 3.
 */
package com.evdanix.duiba.everyday_exercise.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public  class HositoryDB extends SQLiteOpenHelper {
	private static final int VERSION = 3;

	public HositoryDB(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	/**
	 * The factory argument is ignored; null and VERSION are passed on.
	 */
	public HositoryDB(Context context, String name, SQLiteDatabase.CursorFactory factory) {
		this(context, name, null, VERSION);
	}
	
	public HositoryDB(Context context, String name) {
		this(context, name, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists Calendar(scheduleID integer primary key autoincrement,time integer,ifDoit integer,groupId integer)");
		db.execSQL("create table if not exists PaperId(mainId integer primary key autoincrement,paperId integer)");
	}

	/**
	 * Upgrading from any older version adds groupId to Calendar; new files already get that column
	 * from onCreate.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		//添加一列
		db.execSQL("ALTER TABLE Calendar ADD groupId integer");
	}
}
