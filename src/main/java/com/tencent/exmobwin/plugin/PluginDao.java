/*
 * Persists PluginInfo records in download_plugins, one row per ad type. Every public method opens
 * its own database through openDatabase, runs one query or statement, then closes cursor, database
 * and helper in finally, so no connection is held between calls. The constructor flag chooses
 * between a file under AppUtil.getStoragePath() and private storage through PluginDbHelper. Errors
 * are printed and swallowed, so callers see an empty list, false, null or no change instead of an
 * exception.
 */
package com.tencent.exmobwin.plugin;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.exmobwin.util.AppUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * only for download plugin
 */
public class PluginDao {
	private static final String DB_SERVICE_TAG = "DownloadDbService";
	/**
	 * Fixed for the life of the instance; records saved through a dao using one location are not
	 * visible through a dao using the other.
	 */
	private boolean useExternalStorage = true;

	private Context context;

	// constructor
	public PluginDao(Context context, boolean useExternalStorage) {
		this.context = context;
		this.useExternalStorage = useExternalStorage;
	}

	/**
	 * Returns a writable database at the configured location. On external storage it creates
	 * missing directories and the file, and runs CREATE_TABLE_SQL only on that first creation,
	 * because the helper's onCreate is not involved on this path; an existing file is assumed to
	 * hold the table already. An IOException from file creation reaches the caller's catch block.
	 */
	private SQLiteDatabase openDatabase(PluginDbHelper dbHelper)
			throws IOException {
		SQLiteDatabase sqlDb = null;
		if (useExternalStorage) {
			String dbPath = AppUtil.getStoragePath();

			File dbFile = new File(dbPath, PluginDbHelper.DB_NAME);

			if (!dbFile.exists()) {
				File fileDir = new File(dbPath);
				if (!fileDir.exists())
					fileDir.mkdirs();
				dbFile.createNewFile();
				sqlDb = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
				if (sqlDb != null) {
					sqlDb.execSQL(PluginDbHelper.CREATE_TABLE_SQL);
				}
			} else {
				sqlDb = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
			}
		} else {
			// On this path the helper creates the table through onCreate the first time the
			// private database is opened.
			sqlDb = dbHelper.getWritableDatabase();
		}
		return sqlDb;
	}

	// query all
	public ArrayList<PluginInfo> queryAll() {
		SQLiteDatabase sqlDb = null;
		PluginDbHelper dbHelper = null;
		Cursor cursor = null;
		// List of PluginInfo; a failure partway through returns the rows read so far, while a
		// null database returns null instead of an empty list.
		ArrayList<PluginInfo> pluginInfoList = new ArrayList<PluginInfo>();

		try {
			dbHelper = new PluginDbHelper(context);

			sqlDb = this.openDatabase(dbHelper);
			if (sqlDb == null)
				return null;

			cursor = sqlDb.rawQuery("select * from "
					+ PluginDbHelper.TABLE_NAME + " order by _adtype asc",
					null);

			// modifyTime is not read, so the returned objects keep its empty default.
			while (cursor.moveToNext()) {
				PluginInfo pluginInfo = new PluginInfo();
				pluginInfo.setAdType(cursor.getInt(cursor
						.getColumnIndex("_adtype")));
				pluginInfo.setName(cursor.getString(cursor
						.getColumnIndex("_name")));
				pluginInfo.setUrl(cursor.getString(cursor
						.getColumnIndex("_url")));
				pluginInfo.setMd5(cursor.getString(cursor
						.getColumnIndex("_md5")));
				pluginInfo.setLength(cursor.getInt(cursor
						.getColumnIndex("_len")));
				pluginInfo.setStorePath(cursor.getString(cursor
						.getColumnIndex("_storepath")));
				pluginInfo.setVersion(cursor.getString(cursor
						.getColumnIndex("_version")));
				pluginInfo.setOffset(cursor.getInt(cursor
						.getColumnIndex("_offset")));
				pluginInfo.setPluginStatus(cursor.getInt(cursor
						.getColumnIndex("_pluginStatus")));
				pluginInfoList.add(pluginInfo);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (cursor != null)
					cursor.close();
				// Close errors are ignored so cleanup never replaces the result already computed.
				if (sqlDb != null)
					sqlDb.close();

				if (dbHelper != null)
					dbHelper.close();
			} catch (Exception e) {
			}
		}

		return pluginInfoList;
	}

	// insert
	public void insert(PluginInfo pluginInfo) {
		SQLiteDatabase sqlDb = null;
		PluginDbHelper dbHelper = null;

		try {
			dbHelper = new PluginDbHelper(context);

			sqlDb = openDatabase(dbHelper);
			if (sqlDb == null)
				return;
			String insertSQL = "insert into "
					+ PluginDbHelper.TABLE_NAME
					+ "(_adtype, _name, _url, _md5, _len, _storepath, _version, _offset, _pluginStatus, _modifytime)"
					+ "values(?,?,?,?,?,?,?,?,?,?)";
			// The stamp goes both into the row and back into the caller's object, so the two agree
			// after the call.
			String modifyTime = String.valueOf(System.currentTimeMillis());
			pluginInfo.setModifyTime(modifyTime);
			// If setTransactionSuccessful is not reached, endTransaction in finally rolls the
			// statement back. Because _adtype is the primary key, inserting an existing ad type
			// throws, the error is swallowed and the old row is kept, which is why save checks
			// exists first.
			sqlDb.beginTransaction();
			sqlDb.execSQL(insertSQL, new Object[] { pluginInfo.getAdType(),
					pluginInfo.getName(), pluginInfo.getUrl(),
					pluginInfo.getMd5(), pluginInfo.getLength(),
					pluginInfo.getStorePath(), pluginInfo.getVersion(),
					pluginInfo.getOffset(), pluginInfo.getPluginStatus(),
					modifyTime });
			sqlDb.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (sqlDb != null) {
					// endTransaction has to run before close; it commits only if
					// setTransactionSuccessful ran.
					sqlDb.endTransaction();
					sqlDb.close();
				}

				if (dbHelper != null)
					dbHelper.close();
			} catch (Exception e) {
			}
		}
	}

	// query by ad type
	public boolean exists(int adType) {

		SQLiteDatabase sqlDb = null;
		PluginDbHelper dbHelper = null;
		Cursor cursor = null;
		int count = 0;

		try {
			dbHelper = new PluginDbHelper(context);

			sqlDb = this.openDatabase(dbHelper);
			if (sqlDb == null)
				return false;

			cursor = sqlDb.rawQuery("select * from " + PluginDbHelper.TABLE_NAME
					+ " where _adtype=?", new String[] { String.valueOf(adType) });

			// Any count above zero means present; an exception leaves count at 0, so a failing
			// query reports false and save would then try an insert.
			count = cursor.getCount();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (cursor != null)
					cursor.close();
				if (sqlDb != null)
					sqlDb.close();

				if (dbHelper != null)
					dbHelper.close();
			} catch (Exception e) {
			}
		}

		return count == 0 ? false : true;
	}

	// query by ad type
	public PluginInfo queryByAdType(int adType) {
		SQLiteDatabase sqlDb = null;
		PluginDbHelper dbHelper = null;
		Cursor cursor = null;
		PluginInfo pluginInfo = null;

		try {
			dbHelper = new PluginDbHelper(context);

			sqlDb = this.openDatabase(dbHelper);
			if (sqlDb == null)
				return pluginInfo;

			cursor = sqlDb.rawQuery("select * from " + PluginDbHelper.TABLE_NAME
					+ " where _adtype=?", new String[] { String.valueOf(adType) });
			// Only the first row is read, since the primary key allows no second one; no match
			// leaves the result null.
			if (cursor.getCount() != 0) {
				cursor.moveToNext();

				pluginInfo = new PluginInfo();

				pluginInfo.setAdType(cursor.getInt(cursor
						.getColumnIndex("_adtype")));
				pluginInfo.setName(cursor.getString(cursor
						.getColumnIndex("_name")));
				pluginInfo.setUrl(cursor.getString(cursor
						.getColumnIndex("_url")));
				pluginInfo.setMd5(cursor.getString(cursor
						.getColumnIndex("_md5")));
				pluginInfo.setLength(cursor.getInt(cursor
						.getColumnIndex("_len")));
				pluginInfo.setStorePath(cursor.getString(cursor
						.getColumnIndex("_storepath")));
				pluginInfo.setVersion(cursor.getString(cursor
						.getColumnIndex("_version")));
				pluginInfo.setOffset(cursor.getInt(cursor
						.getColumnIndex("_offset")));
				pluginInfo.setPluginStatus(cursor.getInt(cursor
						.getColumnIndex("_pluginStatus")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (cursor != null)
					cursor.close();
				if (sqlDb != null)
					sqlDb.close();

				if (dbHelper != null)
					dbHelper.close();
			} catch (Exception e) {
			}
		}

		return pluginInfo;
	}

	// update
	public void update(PluginInfo pluginInfo) {
		SQLiteDatabase sqlDb = null;
		PluginDbHelper dbHelper = null;

		try {
			dbHelper = new PluginDbHelper(context);

			sqlDb = openDatabase(dbHelper);
			if (sqlDb == null)
				return;
			// Every column except _adtype is overwritten, because the ad type only selects the
			// row; updating an absent ad type changes nothing and raises no error.
			String updateSQL = "update "
					+ PluginDbHelper.TABLE_NAME
					+ " set _name=?, _url=?, _md5=?, _len=?, _storepath=?, _version=?, _offset=?, _pluginStatus=?, _modifytime=? where _adtype=? ";
			String modifyTime = String.valueOf(System.currentTimeMillis());
			pluginInfo.setModifyTime(modifyTime);
			sqlDb.beginTransaction();
			sqlDb.execSQL(updateSQL,
					new Object[] { pluginInfo.getName(), pluginInfo.getUrl(),
							pluginInfo.getMd5(), pluginInfo.getLength(),
							pluginInfo.getStorePath(), pluginInfo.getVersion(),
							pluginInfo.getOffset(),
							pluginInfo.getPluginStatus(), modifyTime,
							pluginInfo.getAdType() });
			sqlDb.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (sqlDb != null) {
					sqlDb.endTransaction();
					sqlDb.close();
				}

				if (dbHelper != null)
					dbHelper.close();
			} catch (Exception e) {
			}
		}
	}

	// insert or update
	public void save(PluginInfo pluginInfo) {
		// Two separate database opens, not one transaction: with adType 3 absent, exists returns
		// false and insert runs; with it present, that row is updated.
		if (exists(pluginInfo.getAdType()))
			update(pluginInfo);
		else
			insert(pluginInfo);
	}

}
