/*
 * SQLiteOpenHelper for the private-storage copy of mobwin.db, which creates the download_plugins
 * table at schema version 1. PluginDao runs CREATE_TABLE_SQL itself when it builds the file on
 * external storage, so both locations share one schema.
 */
package com.tencent.exmobwin.plugin;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PluginDbHelper extends SQLiteOpenHelper {
	public static final int DB_VERSION = 1;
	public static String DB_NAME = "mobwin.db";
	public static String TABLE_NAME = "download_plugins";

	/**
	 * _adtype is the primary key, so there is at most one row per ad type, which lets PluginDao
	 * address rows by ad type alone.
	 */
	public static final String CREATE_TABLE_SQL = "create table " + TABLE_NAME
			+

			"(_adtype integer primary key , _name text , _url text , _md5 text , _len integer , _storepath text , _version text , _offset integer , _pluginStatus integer ,_modifytime text default '0');";

	public PluginDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		if (db != null) {
			try {
				db.execSQL(CREATE_TABLE_SQL);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
