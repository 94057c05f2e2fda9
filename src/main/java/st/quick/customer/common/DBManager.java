/*
 * Stores recent orders and saved start and end positions in a local SQLite file through one shared
 * SQLiteOpenHelper. Writes go through insert, update and delete, which run caller-built SQL and
 * close the database each time, while the list queries hand back open cursors ordered newest
 * first. The checkEqual methods walk those cursors and compare every field via OrderRecent or
 * PosRecent to tell whether an identical entry already exists. The updateRecent methods write a
 * server id onto the newest row of a table, so they reach the intended row only if no other insert
 * into that table happens in between.
 */
package st.quick.customer.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import st.quick.customer.data.OrderRecent;
import st.quick.customer.data.PosRecent;

public class DBManager extends SQLiteOpenHelper {

	static DBManager gDBman;

	/**
	 * The first caller's context builds the helper for file st.db at schema version 3; later calls
	 * return that same object and ignore their context.
	 */
	public static DBManager instance(Context context) {

		if (gDBman == null) {
			gDBman = new DBManager(context, "st.db", null, 3);

		}

		return gDBman;
	}

	public DBManager(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	/**
	 * 최초 db가 생성될때 호출되는 함수
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// New installs get every column here at once, so onUpgrade never runs for them; a new
		// column must be added both here and as a step in onUpgrade, with the version in instance
		// raised.
		db.execSQL("CREATE TABLE ORDER_LIST( _id INTEGER PRIMARY KEY AUTOINCREMENT, idServer TEXT, curTime TEXT, startName TEXT, startPhone TEXT, startAddr TEXT, startAddr2 TEXT, endName TEXT, endPhone TEXT, endAddr TEXT, endAddr2 TEXT, carType TEXT, carTon TEXT, moneyType TEXT, repeatType TEXT, selectType TEXT, mulgunType TEXT, memo TEXT,totalMoney TEXT, startLon TEXT, startLat TEXT, destLon TEXT, destLat TEXT, startIsDong TEXT, destIsDong TEXT, favorite TEXT DEFAULT 'false', startChargeName TEXT, startDeptName TEXT, startLocation TEXT, destChargeName TEXT, destDeptName TEXT, destLocation TEXT);");
		db.execSQL("CREATE TABLE START_LIST( _id INTEGER PRIMARY KEY AUTOINCREMENT, idServer TEXT, curTime TEXT, name TEXT, phone TEXT, addr TEXT, addr2 TEXT,lon TEXT,lat TEXT,isDong TEXT, startChargeName TEXT,startDeptName TEXT,startLocation TEXT);");
		db.execSQL("CREATE TABLE END_LIST( _id INTEGER PRIMARY KEY AUTOINCREMENT, idServer TEXT, curTime TEXT, name TEXT, phone TEXT, addr TEXT, addr2 TEXT,lon TEXT,lat TEXT,isDong TEXT,destChargeName TEXT,destDeptName TEXT,destLocation TEXT);");
	}

	/**
	 * DB가 업그레이드 되면 호출되는 함수
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs one step per version passed: a database at version 1 runs case 1 then case 2, and
		// one at version 2 runs only case 2. Each case lifts the schema from version i to i+1.
		for (int i = oldVersion; i < newVersion; i++) {

			switch (i) {
			case 1:
				// Existing rows get the default 'false', which the favorite comparator treats as a
				// non-favorite.
				db.execSQL("ALTER TABLE ORDER_LIST ADD COLUMN favorite TEXT DEFAULT 'false'");
				break;
			case 2:
				db.execSQL("ALTER TABLE ORDER_LIST ADD COLUMN startChargeName TEXT");
				db.execSQL("ALTER TABLE ORDER_LIST ADD COLUMN startDeptName TEXT");
				db.execSQL("ALTER TABLE ORDER_LIST ADD COLUMN startLocation TEXT");
				db.execSQL("ALTER TABLE ORDER_LIST ADD COLUMN destChargeName TEXT");
				db.execSQL("ALTER TABLE ORDER_LIST ADD COLUMN destDeptName TEXT");
				db.execSQL("ALTER TABLE ORDER_LIST ADD COLUMN destLocation TEXT");

				// The position tables get their own prefixed charge, department and location
				// columns, matching the names used in onCreate.
				db.execSQL("ALTER TABLE START_LIST ADD COLUMN startChargeName TEXT");
				db.execSQL("ALTER TABLE START_LIST ADD COLUMN startDeptName TEXT");
				db.execSQL("ALTER TABLE START_LIST ADD COLUMN startLocation TEXT");

				db.execSQL("ALTER TABLE END_LIST ADD COLUMN destChargeName TEXT");
				db.execSQL("ALTER TABLE END_LIST ADD COLUMN destDeptName TEXT");
				db.execSQL("ALTER TABLE END_LIST ADD COLUMN destLocation TEXT");

				break;
			}
		}
	}

	/**
	 * Executes a complete SQL statement built by the caller and closes the database afterwards;
	 * insert, update and delete differ only in name.
	 */
	public void insert(String qry) {
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL(qry);
		db.close();
	}

	public void update(String qry) {
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL(qry);
		db.close();
	}

	public void delete(String qry) {
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL(qry);
		db.close();
	}

	/**
	 * 주문 정보 관련 select 함수
	 * 
	 * @return order 정보
	 */
	public Cursor getOrderList() {
		// The returned cursor stays open and the caller must close it; rows come newest first
		// because AUTOINCREMENT ids only grow.
		SQLiteDatabase db = getReadableDatabase();
		String sql = "select * from ORDER_LIST order by _id desc";
		Cursor cursor = db.rawQuery(sql, null);
		
		return cursor;
	}

	public Cursor getStartList() {
		SQLiteDatabase db = getReadableDatabase();
		String sql = "select * from START_LIST order by _id desc";
		Cursor cursor = db.rawQuery(sql, null);
		
		return cursor;
	}

	public Cursor getEndList() {
		SQLiteDatabase db = getReadableDatabase();
		String sql = "select * from END_LIST order by _id desc";
		Cursor cursor = db.rawQuery(sql, null);
		
		return cursor;
	}

	public boolean checkEqualOrder(String startName, String startPhone,
			String startAddr, String startAddr2, String endName,
			String endPhone, String endAddr, String endAddr2, String carType,
			String carTon, String moneyType, String repeatType,
			String selectType, String mulgunType, String startLon,
			String startLat, String endLon, String endLat) {

		// Returns false as soon as one stored order matches every argument and true when none
		// does, including on an empty table, so true means no identical order is stored.
		Cursor cursor = getOrderList();
		while (cursor.moveToNext()) {

			OrderRecent order = new OrderRecent(cursor);

			// Each check skips to the next row on the first mismatch; comparison is exact,
			// case-sensitive string equality against the values read by OrderRecent.
			if (!order.getStartName().equals(startName))
				continue;

			if (!order.getStartPhone().equals(startPhone))
				continue;

			if (!order.getStartAddr().equals(startAddr))
				continue;

			if (!order.getStartAddr2().equals(startAddr2))
				continue;

			if (!order.getEndName().equals(endName))
				continue;

			if (!order.getEndPhone().equals(endPhone))
				continue;

			if (!order.getEndAddr().equals(endAddr))
				continue;

			if (!order.getEndAddr2().equals(endAddr2))
				continue;

			if (!order.getCarTypeStr().equals(carType))
				continue;

			if (!order.getCarTonStr().equals(carTon))
				continue;

			if (!order.getMoneyTypeStr().equals(moneyType))
				continue;

			if (!order.getRepeatTypeStr().equals(repeatType))
				continue;

			if (!order.getSelectTypeStr().equals(selectType))
				continue;

			if (!order.getMulgunTypeStr().equals(mulgunType))
				continue;

			if (!order.getStartLon().equals(startLon))
				continue;

			if (!order.getStartLat().equals(startLat))
				continue;

			// The end coordinates are compared against the stored destination longitude and
			// latitude.
			if (!order.getDestLon().equals(endLon))
				continue;

			if (!order.getDestLat().equals(endLat))
				continue;

			cursor.close();
			return false;
		}

		cursor.close();
		return true;
	}
	
	public boolean checkEqualOrder(String startName, String startPhone,
			String startAddr, String startAddr2, String endName,
			String endPhone, String endAddr, String endAddr2, String carType,
			String carTon, String moneyType, String repeatType,
			String selectType, String mulgunType, String startLon,
			String startLat, String endLon, String endLat,
			String startChargeName, String startDeptName, String startLocation,
			String destChargeName, String destDeptName, String destLocation) {

		// Same scan as the shorter overload, but it also requires the six charge, department and
		// location fields to match, so a row differing only there counts as different.
		Cursor cursor = getOrderList();
		while (cursor.moveToNext()) {

			OrderRecent order = new OrderRecent(cursor);

			if (!order.getStartName().equals(startName))
				continue;

			if (!order.getStartPhone().equals(startPhone))
				continue;

			if (!order.getStartAddr().equals(startAddr))
				continue;

			if (!order.getStartAddr2().equals(startAddr2))
				continue;

			if (!order.getEndName().equals(endName))
				continue;

			if (!order.getEndPhone().equals(endPhone))
				continue;

			if (!order.getEndAddr().equals(endAddr))
				continue;

			if (!order.getEndAddr2().equals(endAddr2))
				continue;

			if (!order.getCarTypeStr().equals(carType))
				continue;

			if (!order.getCarTonStr().equals(carTon))
				continue;

			if (!order.getMoneyTypeStr().equals(moneyType))
				continue;

			if (!order.getRepeatTypeStr().equals(repeatType))
				continue;

			if (!order.getSelectTypeStr().equals(selectType))
				continue;

			if (!order.getMulgunTypeStr().equals(mulgunType))
				continue;

			if (!order.getStartLon().equals(startLon))
				continue;

			if (!order.getStartLat().equals(startLat))
				continue;

			if (!order.getDestLon().equals(endLon))
				continue;

			if (!order.getDestLat().equals(endLat))
				continue;
			
			if (!order.getStartChargeName().equals(startChargeName))
				continue;
			
			if (!order.getStartDeptName().equals(startDeptName))
				continue;
			
			if (!order.getStartLocation().equals(startLocation))
				continue;

			if (!order.getDestChargeName().equals(destChargeName))
				continue;
			
			if (!order.getDestDeptName().equals(destDeptName))
				continue;
			
			if (!order.getDestLocation().equals(destLocation))
				continue;

			cursor.close();
			return false;
		}

		cursor.close();
		return true;
	}


	public boolean checkEqualStartPos(String name, String phone, String addr,
			String addr2, String lon, String lat) {
		// Returns false when a saved start position matches all six arguments and true otherwise;
		// the cursor is closed on both paths.
		Cursor cursor = getStartList();
		while (cursor.moveToNext()) {

			PosRecent pos = new PosRecent(cursor);

			if (!pos.getName().equals(name))
				continue;

			if (!pos.getPhone().equals(phone))
				continue;

			if (!pos.getAddr().equals(addr))
				continue;

			if (!pos.getAddr2().equals(addr2))
				continue;

			if (!pos.getLon().equals(lon))
				continue;

			if (!pos.getLat().equals(lat))
				continue;

			cursor.close();
			return false;
		}

		cursor.close();
		return true;
	}

	public boolean checkEqualStartPos(String name, String phone, String addr,
			String addr2, String lon, String lat,
			String chargeName, String deptName, String location) {
		// Nine-field form of the start check; it adds the charge, department and location fields
		// read through PosRecent.
		Cursor cursor = getStartList();
		while (cursor.moveToNext()) {

			PosRecent pos = new PosRecent(cursor);

			if (!pos.getName().equals(name))
				continue;

			if (!pos.getPhone().equals(phone))
				continue;

			if (!pos.getAddr().equals(addr))
				continue;

			if (!pos.getAddr2().equals(addr2))
				continue;

			if (!pos.getLon().equals(lon))
				continue;

			if (!pos.getLat().equals(lat))
				continue;
			
			if (!pos.getChargeName().equals(chargeName))
				continue;
			
			if (!pos.getDeptName().equals(deptName))
				continue;
			
			if (!pos.getLocation().equals(location))
				continue;


			cursor.close();
			return false;
		}

		cursor.close();
		return true;
	}

	public boolean checkEqualEndPos(String name, String phone, String addr,
			String addr2, String lon, String lat) {
		// Mirrors the six-field checkEqualStartPos but scans END_LIST.
		Cursor cursor = getEndList();
		while (cursor.moveToNext()) {

			PosRecent pos = new PosRecent(cursor);

			if (!pos.getName().equals(name))
				continue;

			if (!pos.getPhone().equals(phone))
				continue;

			if (!pos.getAddr().equals(addr))
				continue;

			if (!pos.getAddr2().equals(addr2))
				continue;

			if (!pos.getLon().equals(lon))
				continue;

			if (!pos.getLat().equals(lat))
				continue;

			cursor.close();
			return false;
		}

		cursor.close();
		return true;
	}

	public boolean checkEqualEndPos(String name, String phone, String addr,
			String addr2, String lon, String lat,
			String chargeName, String deptName, String location) {
		// Mirrors the nine-field checkEqualStartPos but scans END_LIST.
		Cursor cursor = getEndList();
		while (cursor.moveToNext()) {

			PosRecent pos = new PosRecent(cursor);

			if (!pos.getName().equals(name))
				continue;

			if (!pos.getPhone().equals(phone))
				continue;

			if (!pos.getAddr().equals(addr))
				continue;

			if (!pos.getAddr2().equals(addr2))
				continue;

			if (!pos.getLon().equals(lon))
				continue;

			if (!pos.getLat().equals(lat))
				continue;
			
			if (!pos.getChargeName().equals(chargeName))
				continue;
			
			if (!pos.getDeptName().equals(deptName))
				continue;
			
			if (!pos.getLocation().equals(location))
				continue;

			cursor.close();
			return false;
		}

		cursor.close();
		return true;
	}

	/**
	 * A "true" favorite sorts before a "false" one. Every other pair compares as equal.
	 */
	private final Comparator orderListComparator = new Comparator() {
		private final Collator collator = Collator.getInstance();

		public int compare(Object object1, Object object2) {
			OrderRecent order1 = (OrderRecent) object1;
			OrderRecent order2 = (OrderRecent) object2;
			if (order1.getFavorite().equals("true") && order2.getFavorite().equals("false"))
				return -1;
			if (order1.getFavorite().equals("false") && order2.getFavorite().equals("true"))
				return 1;
			return 0;
		}
	};

	/**
	 * Collections.sort is stable, so favorites move ahead of non-favorites while each group keeps
	 * its incoming order, such as newest first from getOrderList.
	 */
	public void sortOrderList(ArrayList<OrderRecent> list) {
		Collections.sort(list, orderListComparator);
	}

	public void updateRecentOrder(String idServer) {
		SQLiteDatabase db = getReadableDatabase();
		// Targets only the row with the highest _id, the one inserted last; nothing is updated on
		// an empty table.
		String sql = "select * from ORDER_LIST order by _id desc limit 1";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToNext()) {
			OrderRecent order = new OrderRecent(cursor);
			// 작은따옴표를 이스케이프해 SQL 문자열 리터럴을 벗어나지 않게 한다
			sql = String.format("update ORDER_LIST set idServer='%s' where _id='%d'",
					idServer == null ? null : idServer.replace("'", "''"), order.get_id());
			
			// A null idServer is formatted as the text null, so the column stores that word rather
			// than SQL NULL; getEmptyString in Common maps it back to empty.
			update(sql);
		}
		
		cursor.close();
	}

	/**
	 * Same newest-row update as updateRecentOrder, applied to START_LIST.
	 */
	public void updateRecentStart(String idServer) {
		SQLiteDatabase db = getReadableDatabase();
		String sql = "select * from START_LIST order by _id desc limit 1";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToNext()) {
			PosRecent pos = new PosRecent(cursor);
			sql = String.format("update START_LIST set idServer='%s' where _id='%d'",
					idServer == null ? null : idServer.replace("'", "''"), pos.get_id());
			
			update(sql);
		}
		
		cursor.close();
	}

	/**
	 * Same newest-row update as updateRecentOrder, applied to END_LIST.
	 */
	public void updateRecentEnd(String idServer) {
		SQLiteDatabase db = getReadableDatabase();
		String sql = "select * from END_LIST order by _id desc limit 1";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToNext()) {
			PosRecent pos = new PosRecent(cursor);
			sql = String.format("update END_LIST set idServer='%s' where _id='%d'",
					idServer == null ? null : idServer.replace("'", "''"), pos.get_id());
			
			update(sql);
		}
		
		cursor.close();
	}
}
