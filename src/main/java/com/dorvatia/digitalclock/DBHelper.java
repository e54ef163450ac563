/*
 * Stores the clock's display settings (time format, color and font, all as text) in one SQLite
 * table named "settings", and reads and writes its rows by numeric id. Callers must call open()
 * before any query or update and close() afterwards, since every data method uses the db field
 * that open() sets. The nested SQLiteOpenHelper creates the table the first time the database is
 * opened and seeds row 1 with default values. Every caller shown reads and updates only that row.
 * A version change drops the table and recreates it, so saved settings return to the defaults.
 */
package com.dorvatia.digitalclock;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper {
	
	private static final String KEY_ID = "id";
    private static final String KEY_TIME = "time";
    private static final String KEY_COLOR = "color";
    private static final String KEY_FONT = "font";
		
    private static final String DATABASE_TABLE = "settings";
    private static final String DATABASE_NAME = "digitalclock.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * All three value columns are NOT NULL, so inserting or updating with a null time, color or
     * font breaks the constraint.
     */
    private static final String CREATE_TABLE_SETTINGS =
    			"create table "
    			+DATABASE_TABLE
    			+" ( "
    			+KEY_ID
    			+" integer primary key autoincrement, "
    			+KEY_TIME
    			+" text not null, "
    			+KEY_COLOR
    			+" text not null, "
    			+KEY_FONT
    			+" text not null );";
		
    private MyDbHelper mDbHelper;
    /**
     * Stays null until open() runs; close() and every query method dereference it.
     */
    private SQLiteDatabase db;
    private final Context ctx;
    
    
    
	public DBHelper(Context mctx) {
		ctx=mctx;
		// Building the helper does not touch the file yet; the database is created or opened
		// lazily in getWritableDatabase().
		mDbHelper = new MyDbHelper(ctx, DATABASE_NAME, null, DATABASE_VERSION);
	}
    
	public DBHelper open() throws SQLException{
		// On first use this runs MyDbHelper.onCreate; if the stored version differs from
		// DATABASE_VERSION, it runs onUpgrade.
		db=mDbHelper.getWritableDatabase();
		return this;
	}
	
	public void close(){
		db.close();		
	}
	
	 /*insert a myitem into the database.*/
	public long insertEntry(DBItems myitem){
		ContentValues initialValues=new ContentValues();
		initialValues.put(KEY_TIME, myitem.getTime());
		initialValues.put(KEY_COLOR, myitem.getColor());
		initialValues.put(KEY_FONT, myitem.getFont());
		return db.insert(DATABASE_TABLE, null, initialValues);		
	}
	
	/*delete a myitem from the database.*/
	public boolean removeEntry(long rowIndex){
    	// The id is concatenated into the WHERE clause as a number, so the result is true only
    	// when at least one row matched.
    	return db.delete(DATABASE_TABLE, KEY_ID + " = " + rowIndex, null) > 0;
    }
	
	/*return all the entry from the database.*/
	public Cursor getAllEntries() {
        // The columns come back in the order id, time, color, font, which is the order
        // DisplayTitle indexes with 1 to 3; the caller must close the cursor.
        return db.query(DATABASE_TABLE, new String[]{
                KEY_ID,
                KEY_TIME,
                KEY_COLOR,
                KEY_FONT
                },
                null, null, null, null, null);
    }
	
	/*get a single entry*/
	public DBItems getEntryItem(long rowIndex){
		Cursor result= db.query(DATABASE_TABLE, new String[]{KEY_ID, KEY_TIME, KEY_COLOR, KEY_FONT}, KEY_ID+" = "+ rowIndex, null, null, null, null);
		DBItems myItems = new DBItems(); 
		if (result != null){
			// This assumes the row exists; row 1 is guaranteed only by the seed insert in
			// onCreate.
			result.moveToFirst();
			// The id is read as a string and parsed, so a stored id beyond the int range would
			// fail here.
			int sId=Integer.parseInt(result.getString(0));
			String sTime=result.getString(1);
			String sColor=result.getString(2);
			String sFont=result.getString(3);
			myItems.setId(sId);
			myItems.setTime(sTime);
			myItems.setColor(sColor);
			myItems.setFont(sFont);
			result.close();
		}
		return myItems;		
	}
	
	/*update Settings*/
	 public int updateEntry(long rowIndex, DBItems myitem) {
	    ContentValues args = new ContentValues();
	    args.put(KEY_TIME,myitem.getTime());
	    args.put(KEY_COLOR, myitem.getColor());
	    args.put(KEY_FONT, myitem.getFont());
	    // Returns the number of rows changed, 0 when no row has that id; the item's own id is not
	    // used.
	    return db.update(DATABASE_TABLE, args, KEY_ID + " = " + rowIndex, null);
	}
	
	private static class MyDbHelper extends SQLiteOpenHelper{

		public MyDbHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_TABLE_SETTINGS);
			// Writes an explicit id of 1, the row that DigitalClock and Settings always read and
			// overwrite.
			db.execSQL("INSERT INTO settings VALUES (1, '24 Hour', 'Green', 'LED');");
			
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Drops the table, and all saved settings with it, then rebuilds it through onCreate,
			// which restores the default row.
			db.execSQL("DROP TABLE IF EXISTS "+DATABASE_TABLE);
            onCreate(db);
			
		}
		
	}
	
	
}
