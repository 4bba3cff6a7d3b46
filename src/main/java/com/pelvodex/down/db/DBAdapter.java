/*
 * Keeps per-item download progress in a SQLite table, with one row per news id and data type pair
 * holding ten per-thread position columns, a finish state and an operation time. Callers call
 * open() before any query and close() afterwards. The nested helper creates the table and drops
 * and recreates it when the stored version is older, which discards saved progress. Each read and
 * write locks the static obj, so all adapters in the process serialize on one monitor.
 * getDownloadPositionById creates a missing row, resetData replaces it, and updateThreadState and
 * resetThreadData change its finish state and position columns.
 */
package com.pelvodex.down.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelvodex.down.FileDownloadThread;
import com.pelvodex.down.util.LogManager;

public class DBAdapter {

	public static final String DB_NAME = "pelvodex_downlaod_jar_thread";
	public static final int DB_VERSION = 34;
	public static final String DB_TABLE = "thread_downlaod_info";

	/**
	 * Stored as text in data_type, and the where clauses compare them as quoted strings.
	 */
	public static final String DATA_TYPE_APK = "1";
	public static final String DATA_TYPE_MPK = "2";

	public final static String KEY_ID = "_id";// id
	public final static String KEY_NEWSID = "news_id";// 新闻id
	public final static String KEY_DATA_TYPE = "data_type";// 1为apk 2为mpk

	/*
	 * 不要随意修改以下key名字
	 * */
	public final static String KEY_POSITION_ONE = "position_one";// 下载进度1
	public final static String KEY_POSITION_TWO = "position_two";// 下载进度2
	public final static String KEY_POSITION_THREED = "position_threed";// 下载进度3
	public final static String KEY_POSITION_FOUR = "position_four";// 下载进度4
	public final static String KEY_POSITION_FIVE = "position_five";// 下载进度5
	public final static String KEY_POSITION_SIX = "position_six";// 下载进度6
	public final static String KEY_POSITION_SEVEN = "position_seven";// 下载进度7
	public final static String KEY_POSITION_EIGHT = "position_eight";// 下载进度8
	public final static String KEY_POSITION_NINE = "position_nine";// 下载进度9
	public final static String KEY_POSITION_TEN = "position_ten";// 下载进度10
	public final static String KEY_FINISH = "load_finish";// 是否下载完成
	public final static String KEY_DATE = "operation_time";// 操作时间

	/**
	 * The array order maps a thread index to its column, so index 0 is position_one and index 9 is
	 * position_ten. getDownloadPositionById and resetThreadData both rely on this order, so an
	 * index must be from 0 to 9.
	 */
	public final String[] KEY = new String[] { KEY_POSITION_ONE,
			KEY_POSITION_TWO, KEY_POSITION_THREED, KEY_POSITION_FOUR,
			KEY_POSITION_FIVE, KEY_POSITION_SIX, KEY_POSITION_SEVEN,
			KEY_POSITION_EIGHT, KEY_POSITION_NINE, KEY_POSITION_TEN, };

	public final Context context;
	public DatabaseHelper dbOpenHelper = null;
	public SQLiteDatabase db;

	/**
	 * Values of load_finish: a new row starts at 0 from the column default, and isDownFinish
	 * matches only FINISH (2).
	 */
	public final static int DEFAULE = 0;
	public final static int NOT_FINISH = 1;
	public final static int FINISH = 2;

	/**
	 * Static, so it is one lock shared by every DBAdapter instance.
	 */
	public static final Object obj = new Object();

	public DBAdapter(Context context) {
		this.context = context;
	}

	// 转义为 SQL 字符串字面量，null 保持为 SQL 的 null
	private String quote(String value) {
		// For example, a'b becomes 'a''b'. A null id gives news_id=null, which SQL never treats as
		// true.
		return value == null ? "null" : DatabaseUtils.sqlEscapeString(value);
	}

	/**
	 * 创建 where sql语句
	 */
	private String getWhereClause(String id, String dataType) {
		// For id 7 and type 1 this gives news_id='7' and data_type='1'.
		return KEY_NEWSID + "=" + quote(id) + " and " + KEY_DATA_TYPE + "=" + quote(dataType);
	}

	private String getWhereClause(String id, String dataType, int state) {
		// The state is appended unquoted, so FINISH yields load_finish=2.
		return KEY_NEWSID + "=" + quote(id) + " and " + KEY_DATA_TYPE + "=" + quote(dataType)
				+ " and " + KEY_FINISH + "=" + state;
	}

	/**
	 * 插入数据
	 */
	private synchronized long insert(String id, String dataType) {
		// Only id, time and type are set, so the ten positions and load_finish take their default
		// of 0. Callers hold obj, and the return value is the new row id or -1.
		ContentValues values = new ContentValues();
		values.put(KEY_NEWSID, id);
		values.put(KEY_DATE, System.currentTimeMillis());
		values.put(KEY_DATA_TYPE, dataType);

		long value = db.insert(DB_TABLE, null, values);
		LogManager.L("数据添加 " + value);
		return value;
	}

	/**
	 * 输出异常信息
	 */
	private void logError(Throwable e) {
		LogManager.L(e);
	}

	/**
	 * 关闭数据库链接
	 */
	public void close() {
		// Clearing the helper lets the next open() build a fresh one.
		if (db != null) {
			db.close();
			db = null;
		}
		dbOpenHelper = null;
	}

	public long deleteAllData() {
		synchronized (obj) {
			try {
				// Returns the number of rows removed, or -1 if db is unset or the delete throws.
				return db.delete(DB_TABLE, null, null);
			} catch (Exception e) {
				return -1;
			}
		}
	}

	/**
	 * 创建或打开数据库
	 */
	public void open() {
		// Runs only while the helper is unset. Once set, later calls do nothing until
		// close() clears it.
		if (dbOpenHelper == null) {
			dbOpenHelper = new DatabaseHelper(context, DB_NAME, null, DB_VERSION);
			try {
				db = dbOpenHelper.getWritableDatabase();
			} catch (SQLiteException e) {
				try {
					// If the writable open fails, the adapter falls back to a read-only handle,
					// and later writes then fail inside their try blocks.
					db = dbOpenHelper.getReadableDatabase();
				} catch (Exception e1) {
					LogManager.L(e1);
					open();
				}
			}
		}
	}

	public class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
							  int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase _db) {
			// Each position column defaults to 0, so a freshly inserted row reads as nothing
			// downloaded.
			String sql = "create table " + DB_TABLE + " (" + KEY_ID
					+ " integer primary key autoincrement, " + KEY_NEWSID
					+ " text not null, " + KEY_DATA_TYPE + " text not null, "

					+ KEY_POSITION_ONE + " integer default 0," + KEY_POSITION_TWO
					+ " integer default 0," + KEY_POSITION_THREED
					+ " integer default 0," + KEY_POSITION_FOUR
					+ " integer default 0," + KEY_POSITION_FIVE
					+ " integer default 0," + KEY_POSITION_SIX
					+ " integer default 0," + KEY_POSITION_SEVEN
					+ " integer default 0," + KEY_POSITION_EIGHT
					+ " integer default 0," + KEY_POSITION_NINE
					+ " integer default 0," + KEY_POSITION_TEN
					+ " integer default 0," +

					KEY_FINISH + " integer default 0," +
					KEY_DATE + " DataTime " +
					" );";
			_db.execSQL(sql);

			LogManager.L("创建数据库表 " + DB_TABLE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase _db, int oldVersion, int newVersion) {
			// Every saved progress row is lost here, so downloads start again from zero after an
			// upgrade.
			_db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
			LogManager.L("删除旧版数据库，重新创建 " + DB_TABLE);
			onCreate(_db);
		}
	}

	/**
	 * 根据新闻id，类型匹配 查询结果是否存在
	 *
	 * @param id       新闻id
	 * @param dataType 1：apk 2： mpk
	 * @return true：存在 false：不存在
	 */
	public synchronized boolean isExist(String id, String dataType) {
		synchronized (obj) {
			boolean b = false;
			// Only whether any row matches counts; the selected columns are never read.
			Cursor result = db.query(DB_TABLE, new String[] { KEY_POSITION_ONE,
					KEY_POSITION_TWO, KEY_POSITION_THREED, KEY_POSITION_FOUR,
					KEY_POSITION_FIVE, KEY_POSITION_SIX, KEY_POSITION_SEVEN,
					KEY_POSITION_EIGHT, KEY_POSITION_NINE, KEY_POSITION_TEN,
					KEY_FINISH }, getWhereClause(id, dataType),
					null, null, null, null);

			if (result.getCount() != 0 && result.moveToFirst()) {
				b = true;
			}
			result.close();

			return b;
		}
	}

	/**
	 * 根据新闻id，类型匹配 查询是否已下载完成
	 *
	 * @param id       新闻id
	 * @param dataType 1：apk 2： mpk
	 * @return true：已下载完成 false：未完成
	 */
	public boolean isDownFinish(String id, String dataType) {
		synchronized (obj) {
			boolean b = false;
			// Matches only rows whose load_finish equals FINISH, so rows with DEFAULE or
			// NOT_FINISH give false.
			Cursor result = db.query(DB_TABLE, new String[] { KEY_POSITION_ONE,
					KEY_POSITION_TWO, KEY_POSITION_THREED, KEY_POSITION_FOUR,
					KEY_POSITION_FIVE, KEY_POSITION_SIX, KEY_POSITION_SEVEN,
					KEY_POSITION_EIGHT, KEY_POSITION_NINE, KEY_POSITION_TEN,
					KEY_FINISH },
					getWhereClause(id, dataType, FINISH), null, null, null, null);

			if (result.getCount() != 0 && result.moveToFirst()) {
				b = true;
			}
			result.close();

			return b;
		}
	}

	/**
	 * 刷新数据 ，删除即添加。
	 */
	public synchronized void resetData(String id, String dataType) {
		synchronized (obj) {
			try {
				// Removes every row for the pair, including duplicates, then inserts one zeroed
				// row. If the insert fails, the error is only logged.
				db.delete(DB_TABLE, getWhereClause(id, dataType), null);
				insert(id, dataType);
			} catch (Exception e) {
				LogManager.L(e);
			}
		}

	}

	/**
	 * 获取已下载的长度
	 */
	public long[] getDownloadPositionById(String id, String dataType) {
		synchronized (obj) {
			// The array has 11 slots: slots 0 to 9 hold positions and the last slot holds the
			// finish state. A row with position_one 500 and load_finish 1 gives temp[0]=500 and
			// temp[10]=1.
			long[] temp = new long[KEY.length + 1];
			try {
				Cursor result = db.query(DB_TABLE, new String[] { KEY_POSITION_ONE,
						KEY_POSITION_TWO, KEY_POSITION_THREED, KEY_POSITION_FOUR,
						KEY_POSITION_FIVE, KEY_POSITION_SIX, KEY_POSITION_SEVEN,
						KEY_POSITION_EIGHT, KEY_POSITION_NINE, KEY_POSITION_TEN,
						KEY_FINISH },
						getWhereClause(id, dataType), null, null, null, null);
				if (result.getCount() != 0 && result.moveToFirst()) {
					int k = 0;
					for (String key : KEY) {
						temp[k++] = result.getLong(result.getColumnIndex(key));
					}
					temp[temp.length - 1] = result.getLong(result
							.getColumnIndex(KEY_FINISH));
					result.close();
					return temp;
				}
				result.close();
				// With no row, one is created so later updates have a target, and all zeros are
				// returned.
				insert(id, dataType);
				return temp;
			} catch (Exception e) {
				logError(e);
			}

			return temp;
		}
	}

	/**
	 * 更新线程状态
	 */
	public synchronized boolean updateThreadState(int newState, String id,
												  String dataType) {
		synchronized (obj) {
			try {
				db.beginTransaction();
				// Uses bound arguments, and returns true even when no row matched.
				String sql = "update " + DB_TABLE + " set " + KEY_FINISH + " =? "
						+ "where " + KEY_NEWSID + "=? and " + KEY_DATA_TYPE + "=?";

				db.execSQL(sql, new Object[] { newState, id, dataType });
				db.setTransactionSuccessful();
				db.endTransaction();
				return true;
			} catch (Exception e) {
				logError(e);
			}
			db.endTransaction();
			return false;
		}
	}

	/**
	 * 重置线程数据
	 */
	public synchronized boolean resetThreadData(long position, String id,
												String dataType, int index, FileDownloadThread thread) {
		try {
			// A cancelled thread returns before it takes the lock or writes anything.
			if (thread.isCancle()) {
				return false;
			}
			synchronized (obj) {
				db.beginTransaction();
				// The column name comes from KEY by thread index, so an index outside 0 to 9
				// throws and the method returns false.
				String sql = "update " + DB_TABLE + " set " + KEY[index] + " =  ? "
						+ "where " + KEY_NEWSID + "=? and " + KEY_DATA_TYPE + "=?";

				db.execSQL(sql, new Object[] { position, id, dataType });
				db.setTransactionSuccessful();
				db.endTransaction();
				return true;
			}
		} catch (Exception e) {
			logError(e);
		}
		db.endTransaction();
		return false;
	}

}
