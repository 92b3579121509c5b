/*
 * Opens an SQLite database through a helper whose onCreate and onUpgrade do nothing, and then
 * builds the schema itself. It creates an event table, a service table and a rating dimension
 * table with CREATE TABLE IF NOT EXISTS. It then seeds the dimension table with nine rows for
 * rating region 1. The constructor opens the writable and readable handles once and caches them,
 * and all queries reach them through getReadableDatabase and getWritableDatabase. Both getters
 * return null once close() clears the helper. Tables must be created before seeding, because
 * seeding first queries dimension_table to decide whether it has already run.
 */
package com.Evtatro.tvservice;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import com.evmero.common.utils.LogUtils;

public class DVBDatabase {
	/**
	 * Passed to SQLiteOpenHelper as the schema version. Raising it triggers the empty onUpgrade,
	 * so existing tables keep their columns, and the IF NOT EXISTS statements only add tables that
	 * are missing.
	 */
	public final static int DVB_DB_VERSION = 2;
    private String db_name;
    private DatabaseHelper helper;
    /**
     * Set once in the constructor. The getters hand back these cached objects rather than asking
     * the helper again.
     */
    private SQLiteDatabase writableDB;
    private SQLiteDatabase readableDB;
    /**
     * Starts at 0. getNativeHandle exposes it only while the helper is open.
     */
    private int native_handle=0;
    private static final String TAG = "DVBDatabase";
	/**
	 * Opening a new file or one with an older version leaves the schema untouched here. That is
	 * why the outer constructor creates the tables explicitly.
	 */
	public class DatabaseHelper extends SQLiteOpenHelper {
		
		public DatabaseHelper(Context context, String name) {
			super(context, name, null, DVB_DB_VERSION);
			
		}
		
		@Override
		public void onCreate(SQLiteDatabase db) {}

		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
			
		}
		
	};
	
	
	
	
	public DVBDatabase(Context context, String name) {
		super();

		helper=new DatabaseHelper(context, name);
			
		// Opening here creates the database file if it is absent. SQLiteOpenHelper normally
		// returns the same connection for both calls.
		writableDB = helper.getWritableDatabase();
		readableDB = helper.getReadableDatabase();
		// create the EPG/service tables and the rating dimension table
		builtinEPGTable();
		// This must run second, because hasBeenInitialized queries dimension_table, which
		// builtinEPGTable has just made sure exists.
		builtinAtscDimensions();
		

	}

	
	/**
	 * Returns Build.VERSION.SDK_INT and logs it. The result is 0 only if the read throws
	 * NumberFormatException.
	 */
	private int getAndroidSDKVersion()
	{
		int version = 0;
		try {
			version = Build.VERSION.SDK_INT;
		} catch (NumberFormatException e) {}
		Log.d(TAG, "getAndroidSDKVersion is " + version);
	    return version;

	}
	
	
	/**
	 * A row named "Dialogue" is the marker that the dimension rows were seeded. moveToFirst is
	 * false on an empty result, so an empty table gives false and seeding proceeds.
	 */
	private boolean hasBeenInitialized()
	{
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.rawQuery("SELECT name FROM dimension_table WHERE name=?", new String[] {"Dialogue"});
		boolean result = c.moveToFirst();
		LogUtils.d(LogUtils.TAG, "DVBDatabase--hasBeenInitialized result="+result);
		c.close();
		return result;
	}
	
	/**
	 * Builds one INSERT with 16 abbrev/text/lock column triples. The first values_defined.length
	 * triples take abbrev[i], text[i] and values_defined[i], and the rest are padded with '', ''
	 * and -1. The values_defined column stores the array length, and graduated_scale and version
	 * are fixed at 0. abbrev and text need at least values_defined.length entries, or indexing
	 * throws. For example, Children has 3 entries: triple 0 is ('', '', -1), triples 1 and 2 hold
	 * TV-Y and TV-Y7 with lock 0, and triples 3 to 15 are padding.
	 */
	private void insertNewDimension(int rating_region, String rating_region_name, String name, int index_j, int values_defined[], String abbrev[], String text[])
	{
		String query = "insert into dimension_table(rating_region,rating_region_name,name,graduated_scale," + 
				"values_defined,index_j,version,abbrev0,text0,lock0,abbrev1,text1,lock1,abbrev2,text2,lock2," + 
				"abbrev3,text3,lock3,abbrev4,text4,lock4,abbrev5,text5,lock5,abbrev6,text6,lock6," + 
				"abbrev7,text7,lock7,abbrev8,text8,lock8,abbrev9,text9,lock9,abbrev10,text10,lock10," + 
				"abbrev11,text11,lock11,abbrev12,text12,lock12,abbrev13,text13,lock13,abbrev14,text14,lock14," + 
				"abbrev15,text15,lock15) values(" + 
				rating_region + ",'" + rating_region_name + "','" + name + "',0," +
				values_defined.length + "," + index_j + ",0"; 
		// 1 * 16 is the fixed triple count, matching columns abbrev0 through lock15.
		for (int i = 0; i < 1 * 16; ++i) {
			if (i < values_defined.length) {
				query += (",'" + abbrev[i] + "'");
				query += (",'" + text[i] + "'");
				// The lock value is written as a quoted literal. The column's integer affinity in
				// SQLite stores it as an integer.
				query += (",'" + values_defined[i] + "'");
			} else {
				query += (",''"); 				//abbrev
				query += (",''");				//text
				query += (",-1");				//lock
			}
	    }
		query += ")";
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL(query);
	}
	
	/**
	 * Inserts nine rows for region 1 unless the Dialogue marker exists, so building the object
	 * again does not duplicate them. index_j runs from 0 to 7 for the single dimensions, and the
	 * combined "All" row uses -1. Each values_defined array supplies the lock value of the
	 * matching triple.
	 */
	public void builtinAtscDimensions()
	{
		if (hasBeenInitialized()) {
			return;
		}

		String atsc_entire_abbrev[] = { "", "None", "TV-G", "TV-PG", "TV-14", "TV-MA" };
		String atsc_entire_text[] = { "", "None", "TV-G", "TV-PG", "TV-14", "TV-MA" };
		int atsc_entire_values_defined[] = { -1, -1, 0, 0, 0, 0 };

		String atsc_dialogue_abbrev[] = { "", "D", "TV-G", "TV-PG", "TV-14", "TV-MA" };
		String atsc_dialogue_text[] = { "", "D", "TV-G", "TV-PG", "TV-14", "TV-MA" };
		int atsc_dialogue_values_defined[] = { -1, -1, -1, 0, 0, -1 };

		String atsc_language_abbrev[] = { "", "L", "TV-G", "TV-PG", "TV-14", "TV-MA" };
		String atsc_language_text[] = { "", "L", "TV-G", "TV-PG", "TV-14", "TV-MA" };

		String atsc_sex_abbrev[] = { "", "S", "TV-G", "TV-PG", "TV-14", "TV-MA" };
		String atsc_sex_text[] = { "", "S", "TV-G", "TV-PG", "TV-14", "TV-MA" };

		String atsc_violence_abbrev[] = { "", "V", "TV-G", "TV-PG", "TV-14", "TV-MA" };
		String atsc_violence_text[] = { "", "V", "TV-G", "TV-PG", "TV-14", "TV-MA" };

		String atsc_children_abbrev[] = { "", "TV-Y", "TV-Y7" };
		String atsc_children_text[] = { "", "TV-Y", "TV-Y7" };
		int atsc_children_values_defined[] = { -1, 0, 0 };

		String atsc_fantasy_abbrev[] = { "", "FV", "TV-Y7" };
		String atsc_fantasy_text[] = { "", "FV", "TV-Y7" };
		int atsc_fantasy_values_defined[] = { -1, -1, 0 };

		String atsc_fed_movie_abbrev[] = { "", "N/A", "G", "PG", "PG-13", "R", "NC-17", "X", "NR" };
		String atsc_fed_movie_text[] = { "", "MPAA Rating Not Applicable", "Suitable for All" + "Ages",
				"Parental Guidance" + "Suggested", "Parents Strongly Cautioned",
				"Restricted, under 17 must be accompanied by adult",
				"No One 17 and Under Admitted", "No One 17 and Under Admitted",
				"\u201cNot Rated by MPAA" };
		int atsc_fed_movie_values_defined[] = { -1, -1, 0, 0, 0, 0, 0, 0, 0 };

		String atsc_all_abbrev[] = { "TV-Y", "TV-Y7", "TV-G", "TV-PG", "TV-14", "TV-MA" };
		String atsc_all_text[] = { "TV-Y", "TV-Y7", "TV-G", "TV-PG", "TV-14", "TV-MA" };
		int atsc_all_values_defined[] = { 0, 0, 0, 0, 0, 0 };

				
		insertNewDimension(1, "US (50 states + possessions)", "Entire Audience", 0, atsc_entire_values_defined, atsc_entire_abbrev,	atsc_entire_text);
		insertNewDimension(1, "US (50 states + possessions)", "Dialogue", 1, atsc_dialogue_values_defined,	atsc_dialogue_abbrev,atsc_dialogue_text);
		insertNewDimension(1, "US (50 states + possessions)", "Language", 2, new int[]{ -1, -1, -1, 0, 0, 0 }, atsc_language_abbrev, atsc_language_text);
		insertNewDimension(1, "US (50 states + possessions)", "Sex", 3, new int[]{ -1, -1, -1, 0, 0, 0 }, atsc_sex_abbrev, atsc_sex_text);
		insertNewDimension(1, "US (50 states + possessions)", "Violence", 4, new int[]{ -1, -1, -1, 0, 0, 0 }, atsc_violence_abbrev, atsc_violence_text);
		insertNewDimension(1, "US (50 states + possessions)", "Children", 5, atsc_children_values_defined,	atsc_children_abbrev, atsc_children_text);		
		insertNewDimension(1, "US (50 states + possessions)", "Fantasy violence", 6, atsc_fantasy_values_defined, atsc_fantasy_abbrev, atsc_fantasy_text);		
		insertNewDimension(1, "US (50 states + possessions)", "MPAA", 7, atsc_fed_movie_values_defined,	atsc_fed_movie_abbrev, atsc_fed_movie_text);		
		// The "All" row has no -1 entries, so all six of its triples get lock 0.
		insertNewDimension(1, "US (50 states + possessions)", "All", -1, atsc_all_values_defined,	atsc_all_abbrev, atsc_all_text);
	}

    /**
     * Creates evt_table, srv_table and dimension_table if they are absent. dimension_table has 56
     * columns: db_id, seven fixed fields and 16 × 3 triple columns, which are the 55 columns that
     * insertNewDimension fills. Any exception is printed and swallowed, so the constructor still
     * goes on to seeding.
     */
    public void builtinEPGTable(){                                            
    	try {
    		Log.d(TAG, "builtinEPGTable is CREATE TABLE evt_table");
    		SQLiteDatabase db = getWritableDatabase();
	    	db.execSQL("CREATE TABLE IF NOT EXISTS evt_table (db_id integer primary key autoincrement, db_ts_id integer," +
	    		"network_id integer, db_srv_id integer, event_id integer," +
	            "name text, start integer, end integer, descr text, items text, ext_descr text, rrt_ratings text)");
	    	
	    	Log.d(TAG, "builtinEPGTable is CREATE TABLE srv_table");
	    	db = getWritableDatabase();
	    	db.execSQL("CREATE TABLE IF NOT EXISTS srv_table (db_id integer primary key autoincrement, db_ts_id integer," +
	    		    "network_id integer, db_srv_id integer, name text," +
					"freq integer,bandwidth integer, pmt_pid integer,video_pid integer, video_fmt integer, aud_pid integer, aud_pids text, aud_fmts text, "
					+ "LCN integer,free_ca integer,encode_format integer, favorite integer, majorChannel integer,minorChannel integer)"); 
	    	
	    	String wholeCommand =new String();
	    	String command = new String();
	    	
	    	wholeCommand = "CREATE TABLE IF NOT EXISTS dimension_table (db_id integer primary key autoincrement, rating_region integer,rating_region_name text, name text, index_j integer,graduated_scale integer," + 
	    				"version integer, values_defined integer,";
	    	
	    	// The 16 triples are split over three strings covering 0–7, 8–12 and 13–15. The first
	    	// two end with a comma, and the last closes the column list.
	    	command = "abbrev0 text, text0 text, lock0 integer, abbrev1 text, text1 text, lock1 integer,abbrev2 text, text2 text, lock2 integer,abbrev3 text, text3 text, lock3 integer," + 
	    			"abbrev4 text, text4 text, lock4 integer,  abbrev5 text, text5 text, lock5 integer, abbrev6 text, text6 text, lock6 integer, abbrev7 text, text7 text, lock7 integer,";
			wholeCommand += command;
	    	command = "abbrev8 text, text8 text, lock8 integer, abbrev9 text, text9 text, lock9 integer, abbrev10 text, text10 text, lock10 integer, abbrev11 text, text11 text, lock11 integer, abbrev12 text, text12 text, lock12 integer,";
			wholeCommand += command;
			command = "abbrev13 text, text13 text, lock13 integer, abbrev14 text, text14 text, lock14 integer,abbrev15 text, text15 text, lock15 integer)";
			
			wholeCommand += command;
			
	    	Log.d(TAG, "builtinEPGTable is CREATE TABLE dimension_table");
	    	db.execSQL(wholeCommand);
	    	
    	} catch (Exception ex) {
			ex.printStackTrace();
		}
    }

    /**
     * Closing the helper closes its connection. Clearing the helper makes both getters return null
     * and getNativeHandle return 0. A second call does nothing.
     */
    public void close() {
        if ( null != helper ) {
            helper.close();
            helper = null;
        }
    }
    public int getNativeHandle(){
    	if (null != helper ) {
    		return native_handle;
    	}
    	return 0;
    }
    /**
     * Returns the handle cached at construction, or null after close().
     */
    public SQLiteDatabase getReadableDatabase() {
        if ( null != helper ) {
            return readableDB;
        }
        return null;
    }
    public SQLiteDatabase getWritableDatabase() {
        if (null != helper ) {
            return writableDB;
        }
        return null;
    }
}
