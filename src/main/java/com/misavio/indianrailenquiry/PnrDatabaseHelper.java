/*
 * Keeps the app's local SQLite store of saved PNR numbers, their journey details and status rows,
 * train-route history, train searches and seat-availability searches, all in one database file.
 * onCreate builds six tables on first open, and onUpgrade drops every one of them and rebuilds
 * them. Callers insert and update with bound parameters and read rows back as cursors already
 * moved to the first row; the caller owns and closes each cursor. pnrno links pnr, pnrdetails and
 * save, and deletePnr removes a number from all three. Some readers index columns by position, so
 * the column order in each create statement matters to them.
 */
package com.misavio.indianrailenquiry;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PnrDatabaseHelper extends SQLiteOpenHelper {

	public PnrDatabaseHelper(Context context) {
		// Database file "pnrdb" at schema version 1; raising the version runs onUpgrade, which
		// discards every stored row.
		super(context, "pnrdb", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Nothing here stops the same pnrno being inserted into pnr more than once; each insert
		// gets a new autoincrement _id.
		db.execSQL("create table pnr(_id integer primary key autoincrement,pnrno text)");
		// pnrdetails is keyed on pnrno, so a second insertPnrDetails for the same number throws
		// under the key and updatePnrDetails is the way to refresh a row. SavedPnrFragment reads
		// this table by position: 0 pnrno, 2 trainname, 3 doj, 6 boarding, 7 reservation, 9
		// class1.
		db.execSQL("create table pnrdetails(pnrno interger primary key,traino text,"
				+ "trainname text,doj text,too text,fromm text,boarding text,reservation text,chart text,class1 text)");
		// save has no key, so several rows may share one pnrno; getSavesByPnr returns all of them
		// and deleteSave removes all of them.
		db.execSQL("create table save(pnrno numeric,passers text,booking text,current text)");
		db.execSQL("create table trainroute(_id integer primary key autoincrement,source text,destination text,trainno text,trainname text)");
		db.execSQL("create table searchtrains(id integer primary key autoincrement, source text,destination text,sourcecode text,destcode text,curdate text)");
		// These column names are the exact keys insertSeatAvailability puts into its
		// ContentValues, so a rename on one side must be made on the other.
		db.execSQL("create table seatAvilability (id integer primary key autoincrement, source text,destination text,sourcecode text,destcode text,classvalue text,quoatavalue text,classposition numeric,quotaposition numeric,curdate text,trianno text,trianname text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every table is dropped before onCreate rebuilds them, so no rows carry across a version
		// change.
		db.execSQL("DROP TABLE IF EXISTS pnr");
		db.execSQL("DROP TABLE IF EXISTS pnrdetails");
		db.execSQL("DROP TABLE IF EXISTS save");
		db.execSQL("DROP TABLE IF EXISTS trainroute");
		db.execSQL("DROP TABLE IF EXISTS searchtrains");
		db.execSQL("DROP TABLE IF EXISTS seatAvilability");
		onCreate(db);
	}

	public void insertPnr(String pnrno) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("insert into pnr(pnrno)values(?)", new Object[] { pnrno });
	}

	public Cursor getPnrs() {
		SQLiteDatabase db = this.getReadableDatabase();
		// Each read method calls moveToFirst before returning, so the caller gets a cursor on row
		// 0, or one past the end when the table is empty.
		Cursor c = db.rawQuery("select distinct * from pnr", null);
		c.moveToFirst();
		return c;
	}

	/**
	 * Values go in as bound parameters in the same order as the column list, so quotes inside a
	 * station or train name cannot break the statement.
	 */
	public void insertPnrDetails(String pnrno, String traino, String trainname,
			String doj, String too, String fromm, String boarding,
			String reservation, String chart, String class1) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("insert into pnrdetails(pnrno,traino,"
				+ "trainname,doj,too,fromm,boarding,reservation,chart,class1)"
				+ "values(?,?,?,?,?,?,?,?,?,?)", new Object[] { pnrno, traino,
				trainname, doj, too, fromm, boarding, reservation, chart,
				class1 });
	}

	public void insertSave(String pnrno, String passers, String booking,
			String current) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("insert into save(pnrno,passers,booking,current)values(?,?,?,?)",
				new Object[] { pnrno, passers, booking, current });
	}

	public void insertTrainRoute(String source, String destination,
			String trainno, String trainname) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("insert into trainroute(source,destination,trainno,"
				+ "trainname)values(?,?,?,?)", new Object[] { source,
				destination, trainno, trainname });
	}

	/**
	 * db.insert reports a failed insert by returning -1 rather than throwing; that result is not
	 * checked, and the method returns true either way.
	 */
	public boolean insertSearchTrain(String source, String destination,
			String sourcecode, String destcode, String date) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("source", source);
		values.put("destination", destination);
		values.put("sourcecode", sourcecode);
		values.put("destcode", destcode);
		values.put("curdate", date);
		db.insert("searchtrains", null, values);
		return true;
	}

	/**
	 * classposition and quotaposition are stored as numbers and the rest as text; every key must
	 * match a column name from onCreate exactly.
	 */
	public boolean insertSeatAvailability(String source, String destination,
			String date, String classvalue, String quotavalue,
			String sourcecode, String destcode, int classposition,
			int quotaposition, String traino, String trainname) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("source", source);
		values.put("destination", destination);
		values.put("sourcecode", sourcecode);
		values.put("destcode", destcode);
		values.put("curdate", date);
		values.put("classvalue", classvalue);
		values.put("quoatavalue", quotavalue);
		values.put("classposition", classposition);
		values.put("quotaposition", quotaposition);
		values.put("trianno", traino);
		values.put("trianname", trainname);
		db.insert("seatAvilability", null, values);
		return true;
	}

	public Cursor getPnrDetails() {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("select distinct * from pnrdetails", null);
		c.moveToFirst();
		return c;
	}

	public Cursor getPnrDetailsByPnr(String pnrno) {
		SQLiteDatabase db = this.getReadableDatabase();
		// At most one row can match, because pnrno is the key of pnrdetails.
		Cursor c = db.rawQuery("select distinct * from pnrdetails where pnrno=?",
				new String[] { String.valueOf(pnrno) });
		c.moveToFirst();
		return c;
	}

	public Cursor getSavesByPnr(String pnrno) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("select distinct * from save where pnrno=?",
				new String[] { String.valueOf(pnrno) });
		c.moveToFirst();
		return c;
	}

	public Cursor getTrainRoutes() {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("select distinct * from trainroute", null);
		c.moveToFirst();
		return c;
	}

	/**
	 * Deletes by the autoincrement _id that ScheduleHistoryFragment reads from a getTrainRoutes
	 * cursor.
	 */
	public void deleteTrainRoute(int id) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("delete from trainroute where _id=" + id);
	}

	/**
	 * Matches on trainno, not _id, so every stored route row for that train gets the new source,
	 * destination and name. The Object array reorders the arguments to follow the placeholders.
	 */
	public void updateTrainRoute(String trainname, String source,
			String destination, String trainno) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("update trainroute set source=?,destination=?,trainname=?"
				+ " where trainno=?", new Object[] { source, destination,
				trainname, trainno });
	}

	public void updatePnrDetails(String pnrno, String traino, String trainname,
			String doj, String too, String fromm, String boarding,
			String reservation, String chart, String class1) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("update pnrdetails set traino=?,trainname=?,doj=?,too=?,"
				+ "fromm=?,boarding=?,reservation=?,chart=?,class1=?"
				+ " where pnrno=?", new Object[] { traino, trainname, doj, too,
				fromm, boarding, reservation, chart, class1, pnrno });
	}

	/**
	 * The three deletes run as separate statements with no enclosing transaction, so the saved
	 * list, the details and the status rows for the number are removed one after another.
	 */
	public void deletePnr(String pnrno) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("delete from pnr where pnrno=?", new Object[] { pnrno });
		db.execSQL("delete from pnrdetails where pnrno=?", new Object[] { pnrno });
		db.execSQL("delete from save where pnrno=?", new Object[] { pnrno });
	}

	/**
	 * Clears only the save rows for the number, leaving its pnr and pnrdetails rows in place.
	 */
	public void deleteSave(String pnrno) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("delete from save where pnrno=?", new Object[] { pnrno });
	}

	/**
	 * searchtrains names its key id rather than _id, and the int is appended straight into the SQL
	 * text.
	 */
	public void deleteSearchTrain(int id) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("delete from searchtrains where  id=" + id);
	}

	public Cursor getSearchTrains() {
		SQLiteDatabase db = this.getReadableDatabase();
		// Unlike the other reads there is no distinct here, so every stored search comes back in
		// full.
		Cursor c = db.rawQuery("select * from searchtrains", null);
		c.moveToFirst();
		return c;
	}

	public void deleteSeatAvailability(int id) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("delete from seatAvilability where  id=" + id);
	}

	public Cursor getSeatAvailabilities() {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("select * from seatAvilability", null);
		c.moveToFirst();
		return c;
	}
}
