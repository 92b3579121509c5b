/*
 * Keeps online EPG data in a local SQLite database named EPG.db: provider and channel lists,
 * per-channel programme rows, and mappings from local channel IDs to online channel GN_IDs. There
 * are two families of tables, the postal and channel_detail tables and the Gracenote tables, and
 * methods pick one family with an isTVGuide flag. Most methods first call checkTableExists and
 * return an empty list, null, false or a fixed stamp string when the table is missing. Tables come
 * from onCreate on first open, or one at a time through createTable with the SQL_CREATE_* strings
 * after deleteTable has dropped them. A typical path resolves a channel GN_ID from major/minor
 * numbers or DVB IDs, stores it against a local channel ID, then reads that channel's programmes
 * as maps ready for display.
 */
package com.evmero.onlineepg.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.DatabaseErrorHandler
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.os.SystemClock
import android.text.TextUtils

import com.evmero.common.utils.LogUtils
import com.evmero.common.utils.TimeUtil
import com.liulishuo.okdownload.core.Util

import java.util.Locale

/**
 * Each method asks the inherited helper for readableDatabase or writableDatabase when it needs
 * one, so the database file is opened lazily on first use and no connection is kept in a field of
 * this class.
 */
class SQLiteOnlineEPGOpenHelperWrapper : SQLiteOpenHelper {

    companion object {
        private val TAG = SQLiteOnlineEPGOpenHelperWrapper::class.simpleName
        private const val DATABASE_NAME = "EPG.db" // database name
        /**
         * These keys name the entries of each programme map built by
         * getOnlineEpgProgramsListByChannel. The *_SEC keys hold Int seconds. ITEM_EPG_TIME, the
         * interval and the start and end time keys hold TimeUtil results. The content, description
         * and image keys hold strings read from the cursor.
         */
        const val ITEM_EPG_TIME = "epg_time"
        const val ITEM_EPG_EVENT_INTERVAL = "epg_time_interval_in_mins"
        const val ITEM_EPG_EVENT_START_TIME = "epg_time_event_start_time"
        const val ITEM_EPG_EVENT_END_TIME = "epg_time_event_end_time"
        const val ITEM_EPG_EVENT_START_TIME_SEC = "epg_time_event_start_time_in_sec"
        const val ITEM_EPG_EVENT_END_TIME_SEC = "epg_time_event_end_time_in_sec"
        const val ITEM_EPG_CONTENT = "epg_content"
        const val ITEM_EPG_DESC = "epg_description"
        const val ITEM_EPG_PROGRAM_IMAGE_URL = "item_epg_program_image_url"
        const val ITEM_EPG_PROGRAM_IMAGE_SIZE = "item_epg_program_image_size"
        const val ITEM_EPG_EVENT_ORIGIN_START_TIME_SEC = "epg_origin_time_event_start_time_in_sec"

        /**
         * onUpgrade does nothing, so raising this value opens an existing file without changing
         * any of its tables.
         */
        private const val DATABASE_VERSION = 1
        /**
         * These names are used in the CREATE strings, in checkTableExists calls and in every
         * query, so renaming one changes all three places at once.
         */
        const val TABLE_POSTAL_PROVIDER = "postal_provider"
        const val TABLE_POSTAL_CHANNELS = "postal_channels"
        const val TABLE_CHANNEL_WITH_LOCAL_MAP = "table_channel_with_local_map"
        const val TABLE_CHANNEL_WITH_LOCAL_MAP_GRNT = "table_channel_with_local_map_grnt"
        const val TABLE_CHANNEL_DETAIL = "channel_detail"
        const val TABLE_GRACENOTE_CHANNELS = "gracenote_channels"
        const val TABLE_GRACENOTE_CHANNEL_DETAIL = "gracenote_channel_detail"

        const val MAP_KEY_VIDEO_TYPE = "0"
        const val MAP_KEY_VIDEO_DIRECTOR = "1"
        const val MAP_KEY_VIDEO_ACTORS = "2"
        const val MAP_KEY_VIDEO_PRODUCER = "3"

        /**
         * GN_ID is unique, so SQLite keeps at most one row per provider GN_ID, and a second row
         * with the same GN_ID breaks the constraint.
         */
        const val SQL_CREATE_POSTAL_PROVIDER = "CREATE TABLE IF NOT EXISTS $TABLE_POSTAL_PROVIDER (db_id integer primary key autoincrement," +
                                                 "stamp text," +
                                                 "postal_code text," +
                                                 "GN_ID text unique, " +
                                                 "NAME text, " +
                                                 "COUNTRY text," +
                                                 "PROVIDERTYPE text," +
                                                 "PLACE text, " +
                                                 "DATE text" +
                                                 ")"

        /**
         * In this table GN_ID holds the provider's ID, which getOnlineEpgChannelListByProvider
         * filters on, and CHANNEL_GN_ID holds the channel's own ID. major and minor are integers
         * so queryOnlineEpgChannelGNIDForTVGuide can match channel numbers exactly.
         */
        const val SQL_CREATE_POSTAL_CHANNELS = "CREATE TABLE IF NOT EXISTS $TABLE_POSTAL_CHANNELS (db_id integer primary key autoincrement," +
                                                 "stamp text," +
                                                 "postal_code text," +
                                                 "CHANNEL_GN_ID text, " +
                                                 "GN_ID text," +
                                                 "NAME text, " +
                                                 "IMAGE text, " +
                                                 "SIZE text," +
                                                 "TYPE text," +
                                                 "CHANNEL_NUM text," +
                                                 "major integer," +
                                                 "minor integer" +
                                                 ")"

        /**
         * LOCAL_CHANNEL_ID is unique, so each local channel has at most one mapping, while several
         * local channels may share one CHANNEL_GN_ID. PROVIDER_GN_ID has no declared type, so
         * SQLite stores whatever value is given.
         */
        const val SQL_CREATE_CHANNEL_ASSIGN_MAP = "CREATE TABLE IF NOT EXISTS $TABLE_CHANNEL_WITH_LOCAL_MAP (" +
                                                    "db_id integer primary key autoincrement," +
                                                    "PROVIDER_GN_ID," +
                                                    "CHANNEL_GN_ID text," +
                                                    "LOCAL_CHANNEL_ID text unique" +
                                                    ")"
        /**
         * The Gracenote mapping has the same uniqueness on LOCAL_CHANNEL_ID but keeps no provider
         * column.
         */
        const val SQL_CREATE_CHANNEL_ASSIGN_MAP_GRNT = "CREATE TABLE IF NOT EXISTS $TABLE_CHANNEL_WITH_LOCAL_MAP_GRNT (" +
                                                          "db_id integer primary key autoincrement," +
                                                          "CHANNEL_GN_ID text," +
                                                          "LOCAL_CHANNEL_ID text unique" +
                                                          ")"

        /**
         * START and [END] are integers here, so the range filter in
         * getOnlineEpgProgramsListByChannel compares them as numbers. END is an SQL keyword, which
         * is why it is bracketed in this DDL.
         */
        const val SQL_CREATE_CHANNEL_DETAIL = "CREATE TABLE IF NOT EXISTS $TABLE_CHANNEL_DETAIL (db_id integer primary key autoincrement, " +
                                                "stamp text," +
                                                "TVCHANNEL_GN_ID text," +
                                                "EPGCAPTION_TYPE text, " +
                                                "TVPROGRAM_GN_ID text, " +
                                                "[END] integer, " +
                                                "START integer, " +
                                                "EPGAUDIO_TYPE text," +
                                                "EPGVIEWING_TYPE text," +
                                                "ORIGIN text," +
                                                "TITLE text," +
                                                "TITLE_LANG text," +
                                                "IMAGE text," +
                                                "GROUPREF text," +
                                                "RANK text," +
                                                "EPGPRODUCTION_TYPE text," +
                                                "SERIESTMSID text," +
                                                "SYNOPSIS text," +
                                                "SYNOPSIS_LANG text," +
                                                "LISTING text," +
                                                "DATE text," +
                                                "DATE_TYPE text," +
                                                "TMSID text," +
                                                "IMAGE_SIZE text," +
                                                "GN_ID text," +
                                                "IPGCATEGORY_L1 text," +
                                                "IPGCATEGORY_L2 text," +
                                                "IPGCATEGORY_L1_ID text," +
                                                "IPGCATEGORY_L2_ID text," +
                                                "EPGPRODUCTION_TYPE_ID text," +
                                                "ORIGIN_ID text," +
                                                "CONTRIBUTOR text" +
                                                ")"

        /**
         * DVBIDS is text that queryOnlineEpgChannelGNIDForGRNT searches with a LIKE pattern built
         * from network, transport stream and service IDs.
         */
        const val SQL_CREATE_GRACENOTE_CHANNELS = "CREATE TABLE IF NOT EXISTS $TABLE_GRACENOTE_CHANNELS (db_id integer primary key autoincrement," +
                                                    "STAMP text," +
                                                    "GN_ID text," +
                                                    "TMSSTATIONID text," +
                                                    "NAME text," +
                                                    "NAME_SHORT text," +
                                                    "CALLSIGN text," +
                                                    "COUNTRY text," +
                                                    "REGION_DIFF text," +
                                                    "EDITORIALLANG text," +
                                                    "URLGROUP_TYPE text," +
                                                    "URL text," +
                                                    "RANK text," +
                                                    "CHANNELTYPE text," +
                                                    "DVBIDS text" +
                                                    ")"
        /**
         * The columns match channel_detail except that START and [END] are declared text in this
         * table rather than integer.
         */
        const val SQL_CREATE_GRACENOTE_CHANNEL_DETAIL = "CREATE TABLE IF NOT EXISTS $TABLE_GRACENOTE_CHANNEL_DETAIL (db_id integer primary key autoincrement, " +
                                                          "stamp text," +
                                                          "TVCHANNEL_GN_ID text," +
                                                          "EPGCAPTION_TYPE text, " +
                                                          "TVPROGRAM_GN_ID text, " +
                                                          "[END] text, " +
                                                          "START text, " +
                                                          "EPGAUDIO_TYPE text," +
                                                          "EPGVIEWING_TYPE text," +
                                                          "ORIGIN text," +
                                                          "TITLE text," +
                                                          "TITLE_LANG text," +
                                                          "IMAGE text," +
                                                          "GROUPREF text," +
                                                          "RANK text," +
                                                          "EPGPRODUCTION_TYPE text," +
                                                          "SERIESTMSID text," +
                                                          "SYNOPSIS text," +
                                                          "SYNOPSIS_LANG text," +
                                                          "LISTING text," +
                                                          "DATE text," +
                                                          "DATE_TYPE text," +
                                                          "TMSID text," +
                                                          "IMAGE_SIZE text," +
                                                          "GN_ID text," +
                                                          "IPGCATEGORY_L1 text," +
                                                          "IPGCATEGORY_L2 text," +
                                                          "IPGCATEGORY_L1_ID text," +
                                                          "IPGCATEGORY_L2_ID text," +
                                                          "EPGPRODUCTION_TYPE_ID text," +
                                                          "ORIGIN_ID text," +
                                                          "CONTRIBUTOR text" +
                                                          ")"

    }


    /**
     * This constructor passes the name, factory and version straight to SQLiteOpenHelper, so
     * callers may open a file other than EPG.db.
     */
    constructor(context: Context, name: String?, factory: SQLiteDatabase.CursorFactory?, version: Int) : super(context, name, factory, version)

    /**
     * This is the usual entry point: it opens EPG.db at DATABASE_VERSION with the default cursor
     * factory.
     */
    constructor(context: Context) : this(context, DATABASE_NAME, null, DATABASE_VERSION)

    constructor(context: Context, name: String?, factory: SQLiteDatabase.CursorFactory?, version: Int,
                errorHandler: DatabaseErrorHandler?) : super(context, name, factory, version, errorHandler)


    /**
     * SQLiteOpenHelper calls this only when the file is first created. Every statement uses IF NOT
     * EXISTS, so the same strings can later be passed to createTable without failing on tables
     * that already exist. If db is null, the safe calls skip every statement.
     */
    override fun onCreate(db: SQLiteDatabase?) {
        // 创建本地映射关联表
        db?.execSQL(SQL_CREATE_CHANNEL_ASSIGN_MAP)
        db?.execSQL(SQL_CREATE_CHANNEL_ASSIGN_MAP_GRNT)
        // 创建省code和网络provider关联表
        db?.execSQL(SQL_CREATE_POSTAL_PROVIDER)
        // 创建网络provider和频道关联表
        db?.execSQL(SQL_CREATE_POSTAL_CHANNELS)
        // 创建channelDetail表
        db?.execSQL(SQL_CREATE_CHANNEL_DETAIL)
        // 创建grace_note channelDetail表
        db?.execSQL(SQL_CREATE_GRACENOTE_CHANNEL_DETAIL)
        // 创建channel表
        db?.execSQL(SQL_CREATE_GRACENOTE_CHANNELS)
    }

    /**
     * No migration runs here, so the schema of an existing file stays as it was first created.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {}


    /**
     * A missing table or a null name returns at once through checkTableExists. Any failure of the
     * DROP is caught and ignored, so the caller is not told whether the table is gone.
     */
    fun deleteTable(table: String?) {
        val isExist = checkTableExists(table)
        if (!isExist) {
            return
        }
        try {
            // The table name is joined into the SQL text because SQLite cannot bind an identifier
            // as a ? argument.
            val sql = "DROP TABLE $table"
            val sqliteDatabase = writableDatabase
            sqliteDatabase.execSQL(sql)
        } catch (e: Exception) {

        }

    }


    /**
     * No existence check and no catch here: the SQL runs as given on the writable database, and
     * any SQLException reaches the caller.
     */
    fun createTable(sql_create : String) {
        val sqliteDatabase = writableDatabase
        sqliteDatabase.execSQL(sql_create)
    }

    /**
     * Each map holds the eight provider columns as strings, keyed by their column names, and db_id
     * is left out. The result is empty when the table is missing or has no rows.
     */
    fun getProviderList(): ArrayList<Map<String, String>> {
        val resultArray = ArrayList<Map<String, String>>()
        val isExist = checkTableExists(TABLE_POSTAL_PROVIDER)
        if (!isExist) {
            return resultArray
        }
        val db = readableDatabase
        // DISTINCT is applied over all columns, including the unique db_id, so every stored row
        // comes back once in SQLite's default order.
        val cursor = db.query(true, TABLE_POSTAL_PROVIDER, null, null, null, null, null, null, null)
        if (!cursor.moveToFirst()) {
            return resultArray
        }
        do {
            val map = HashMap<String, String>()
            val item1 = cursor.getColumnIndex("postal_code")
            val item2 = cursor.getColumnIndex("stamp")
            val item3 = cursor.getColumnIndex("NAME")
            val item4 = cursor.getColumnIndex("GN_ID")
            val item5 = cursor.getColumnIndex("COUNTRY")
            val item6 = cursor.getColumnIndex("PROVIDERTYPE")
            val item7 = cursor.getColumnIndex("PLACE")
            val item8 = cursor.getColumnIndex("DATE")
            map["postal_code"] = cursor.getString(item1)
            map["stamp"] = cursor.getString(item2)
            map["NAME"] = cursor.getString(item3)
            map["GN_ID"] = cursor.getString(item4)
            map["COUNTRY"] = cursor.getString(item5)
            map["PROVIDERTYPE"] = cursor.getString(item6)
            map["PLACE"] = cursor.getString(item7)
            map["DATE"] = cursor.getString(item8)
            resultArray.add(map)
        } while (cursor.moveToNext())
        return resultArray
    }

    /**
     * The table is looked up by name in sqlite_master. A null name gives false, and any exception
     * during the query also gives false. The finally block closes the cursor on every path.
     */
    fun checkTableExists(tableName: String?): Boolean {
        if (tableName == null) {
            return false
        }
        var cursor: Cursor? = null
        var result = false
        try {
            val db = readableDatabase
            val sql = "select count(*) as c from Sqlite_master  where type ='table' and name =? "
            // The name is trimmed before binding, so " postal_channels " finds the postal_channels
            // table.
            cursor = db.rawQuery(sql, arrayOf(tableName.trim()))
            if (cursor!!.moveToNext()) {
                val count = cursor!!.getInt(0)
                if (count > 0) {
                    result = true
                }
            }

        } catch (e: Exception) {

        } finally {
            if (null != cursor && !cursor!!.isClosed) {
                cursor!!.close()
            }
        }
        LogUtils.d(LogUtils.TAG, "$TAG--checkTableExists tableName=$tableName result=$result")
        return result
    }

    /**
     * With isTVGuide true, the method returns the channels of one provider from postal_channels
     * with seven string fields each, and an empty provider ID gives an empty list. With isTVGuide
     * false, it returns NAME and GN_ID pairs from gracenote_channels and ignores
     * onlineEpgProviderID.
     */
    fun getOnlineEpgChannelListByProvider(isTVGuide:Boolean,onlineEpgProviderID : String?) :  ArrayList<Map<String, String>> {
        val resultArray = ArrayList<Map<String, String>>()
        LogUtils.d(LogUtils.TAG, "$TAG--getOnlineEpgChannelListByProvider $onlineEpgProviderID")
        if(isTVGuide){
            if(TextUtils.isEmpty(onlineEpgProviderID)){
                return resultArray
            }
            val isExist = checkTableExists(TABLE_POSTAL_CHANNELS)
            if (!isExist) {
                return resultArray
            }
            val db = readableDatabase
            // Rows are filtered on the provider's GN_ID and sorted by NAME, so the list arrives
            // alphabetised for display.
            val cursor = db.query(true, TABLE_POSTAL_CHANNELS, null,
                    "GN_ID=?",
                    arrayOf(onlineEpgProviderID), null, null, "NAME", null)
            if (!cursor.moveToFirst()) {
                LogUtils.d(LogUtils.TAG, "$TAG--getOnlineEpgChannelListByProvider no data")
                return resultArray
            }
            do {
                val map = HashMap<String, String>()
                val item1 = cursor.getColumnIndex("CHANNEL_GN_ID")
                val item2 = cursor.getColumnIndex("GN_ID")
                val item3 = cursor.getColumnIndex("NAME")
                val item4 = cursor.getColumnIndex("IMAGE")
                val item5 = cursor.getColumnIndex("SIZE")
                val item6 = cursor.getColumnIndex("TYPE")
                val item7 = cursor.getColumnIndex("CHANNEL_NUM")

                map["CHANNEL_GN_ID"] = cursor.getString(item1)
                map["GN_ID"] = cursor.getString(item2)
                map["NAME"] = cursor.getString(item3)
                map["IMAGE"] = cursor.getString(item4)
                map["SIZE"] = cursor.getString(item5)
                map["TYPE"] = cursor.getString(item6)
                map["CHANNEL_NUM"] = cursor.getString(item7)
                resultArray.add(map)
            } while (cursor.moveToNext())
            cursor.close()
        }else{
            val isExist = checkTableExists(TABLE_GRACENOTE_CHANNELS)
            if (!isExist) {
                return resultArray
            }
            val db = readableDatabase
            // Only NAME and GN_ID are selected with DISTINCT, so duplicate name and ID pairs
            // collapse into one entry.
            val cursor = db.query(true, TABLE_GRACENOTE_CHANNELS,
                    arrayOf("NAME", "GN_ID"), null, null, null, null, null, null)
            if (!cursor.moveToFirst()) {
                LogUtils.d(LogUtils.TAG, "$TAG--getOnlineEpgChannelListByProvider no data")
                return resultArray
            }
            do {
                val map = HashMap<String, String>()
                val item1 = cursor.getColumnIndex("NAME")
                val item2 = cursor.getColumnIndex("GN_ID")
                LogUtils.d(LogUtils.TAG, "$TAG--getOnlineEpgChannelListByProvider postal_channels_item1=$item2")
                map["NAME"] = cursor.getString(item1)
                map["GN_ID"] = cursor.getString(item2)
                resultArray.add(map)
            } while (cursor.moveToNext())
            cursor.close()
        }
        val size = resultArray.size
        LogUtils.d(LogUtils.TAG, "$TAG--getOnlineEpgChannelListByProvider size=$size")
        return resultArray
    }

    /**
     * Stores or replaces the online channel chosen for one local channel. It does nothing when the
     * mapping table is missing or when either ID is empty. onlineEpgProviderID is stored without
     * an emptiness check.
     */
    fun saveOnlineEpgChannelAssignMap(localChannelID :String,channelGNID : String,onlineEpgProviderID : String){
        LogUtils.d(LogUtils.TAG, "$TAG--saveOnlineEpgChannelAssignMap " + localChannelID + " " + channelGNID + " " + onlineEpgProviderID)
        val isExist = checkTableExists(TABLE_CHANNEL_WITH_LOCAL_MAP)
        if (!isExist) {
            return
        }
        // This check comes after the table check, so an empty ID with a missing table still
        // returns without writing anything.
        if(TextUtils.isEmpty(localChannelID)||TextUtils.isEmpty(channelGNID)){
            return
        }
        val values = ContentValues()
        values.put("PROVIDER_GN_ID",onlineEpgProviderID)
        values.put("CHANNEL_GN_ID",channelGNID.trim())
        val db = readableDatabase
        val cursor = db.query(TABLE_CHANNEL_WITH_LOCAL_MAP,
                arrayOf("PROVIDER_GN_ID", "CHANNEL_GN_ID", "LOCAL_CHANNEL_ID"),
                "LOCAL_CHANNEL_ID=?",
                arrayOf(localChannelID), null, null, null)
        // The lookup decides between insert and update. Because LOCAL_CHANNEL_ID is unique, an
        // insert for a local channel that already has a row would fail, so an existing row is
        // updated instead.
        if (!cursor.moveToFirst()) {//未关联过 添加
            cursor.close()
            values.put("LOCAL_CHANNEL_ID",localChannelID.trim())
            val sqliteDB = writableDatabase
            val insert = sqliteDB.insert(TABLE_CHANNEL_WITH_LOCAL_MAP, null, values)
            LogUtils.d(LogUtils.TAG, "$TAG--saveOnlineEpgChannelAssignMap insert=$insert")
        } else {//已经关联过 更新
            cursor.close()
            val sqliteDB = writableDatabase
            // The update rewrites PROVIDER_GN_ID and CHANNEL_GN_ID only. LOCAL_CHANNEL_ID is not
            // in values on this path, so the row keeps its key.
            val update = sqliteDB.update(TABLE_CHANNEL_WITH_LOCAL_MAP, values,
                    "LOCAL_CHANNEL_ID=?",
                    arrayOf(localChannelID))
            LogUtils.d(LogUtils.TAG, "$TAG--saveOnlineEpgChannelAssignMap update=$update")
        }
    }

    /**
     * This is the reverse lookup, from online channel to local channel. Several local channels can
     * share one CHANNEL_GN_ID, and this method returns the LOCAL_CHANNEL_ID of the first row the
     * cursor yields. It returns null when the table or the match is missing.
     */
    fun getLocalChannelIDByAssignChannelID(channelGNID : String):String?{
        val isExist = checkTableExists(TABLE_CHANNEL_WITH_LOCAL_MAP)
        if (!isExist) {
            return null
        }
        val db = readableDatabase
        val cursor = db.query(true, TABLE_CHANNEL_WITH_LOCAL_MAP,
                arrayOf("LOCAL_CHANNEL_ID"),
                "CHANNEL_GN_ID=?",
                arrayOf(channelGNID), null, null, null, null)
        if (!cursor.moveToFirst()) {
            return null
        }
        val item = cursor.getColumnIndex("LOCAL_CHANNEL_ID")
        val mapLocalChannelName = cursor.getString(item)
        return mapLocalChannelName
    }

    /**
     * Returns the CHANNEL_GN_ID mapped to a local channel ID, or null when the table is missing,
     * the ID is empty or no row matches. A read failure is printed and also yields null.
     */
    fun getChannelIDByAssignLocalChannelName(localChannelId : String) : String?{
        LogUtils.d(LogUtils.TAG, "$TAG--getChannelIDByAssignLocalChannelName $localChannelId")
        val isExist = checkTableExists(TABLE_CHANNEL_WITH_LOCAL_MAP)
        if (!isExist) {
            return null
        }
        // Util.isEmpty comes from okdownload's core utilities and is used here as the emptiness
        // test before the trimmed ID is bound.
        if(Util.isEmpty(localChannelId)){
            return null
        }
        val db = readableDatabase
        val cursor = db.query(true, TABLE_CHANNEL_WITH_LOCAL_MAP,
                arrayOf("CHANNEL_GN_ID"),
                "LOCAL_CHANNEL_ID=?",
                arrayOf(localChannelId.trim()), null, null, null, null)
        val count = cursor.count
        LogUtils.d(LogUtils.TAG, "$TAG--getChannelIDByAssignLocalChannelName $count")
        if (!cursor.moveToFirst()) {
            return null
        }
        var channelGNID : String?= null
        try{
            val item = cursor.getColumnIndex("CHANNEL_GN_ID")
            channelGNID = cursor.getString(item)
        }catch (e : Exception){
            e.printStackTrace()
        }finally {
            if(!cursor.isClosed){
                cursor.close()
            }
        }

        return channelGNID
    }



    /**
     * Reads one channel's programmes from channel_detail whose END falls in the window
     * (onlineEPGProgramStartTime, onlineEPGProgramEndTime], in START order. Rows with a null TITLE
     * are skipped. Start and end times are clamped before formatting, and the unclamped start is
     * kept under ITEM_EPG_EVENT_ORIGIN_START_TIME_SEC.
     */
    fun getOnlineEpgProgramsListByChannel(currentLocale: Locale, mMaxEndTime: Int,
                                          channelGNID: String,
                                          onlineEPGProgramStartTime: Int,onlineEPGProgramEndTime: Int,forCache : Boolean): List<Map<String, Any>> {
        val resultArray = ArrayList<Map<String, Any>>()
        val isExist = checkTableExists(TABLE_CHANNEL_DETAIL)
        if (!isExist) {
            return resultArray
        }
        val db = readableDatabase
        // END<= and END> select programmes that end inside the window, so a programme that began
        // before the window is still returned. For example, with the window 1000 to 2000, a row
        // with START 900 and END 1200 is included.
        val cursor = db.query(true, TABLE_CHANNEL_DETAIL, arrayOf("START", "END","TITLE","IMAGE","SYNOPSIS","IMAGE_SIZE"),
                "TVCHANNEL_GN_ID=? and END<=? and END>?",
                arrayOf(channelGNID,onlineEPGProgramEndTime.toString(),onlineEPGProgramStartTime.toString()), null, null, "START ASC", null)
        if (!cursor.moveToFirst()) {
            return resultArray
        }
        var itemOriginStartTime: Int
        var hasNext = true
        try {
            do {
                try {
                    // For display (forCache false), a start before the window moves up to the
                    // window start, and for the cache the start is capped at mMaxEndTime. Example,
                    // non-cache: window 1000 to 2000, mMaxEndTime 1100, row 900 to 1200. evt_start
                    // becomes 1000, evt_end becomes 1100, and the origin start stays 900.
                    var evt_start = cursor.getInt(cursor.getColumnIndex("START"))
                    itemOriginStartTime = evt_start
                    if(forCache){
                        if(evt_start > mMaxEndTime){
                            evt_start = mMaxEndTime
                        }
                    }else{
                        if(evt_start < onlineEPGProgramStartTime){
                            evt_start = onlineEPGProgramStartTime
                        }
                    }
                    // The end is capped at mMaxEndTime in both modes, so no returned programme
                    // ends after it.
                    var evt_end = cursor.getInt(cursor.getColumnIndex("END"))
                    if (evt_end > mMaxEndTime) {
                        evt_end = mMaxEndTime
                    }
                    val evt_name = cursor.getString(cursor.getColumnIndex("TITLE"))
                    val evt_desc = cursor.getString(cursor.getColumnIndex("SYNOPSIS"))
                    LogUtils.d(LogUtils.TAG, "EPGFragment--getDataFromCursor evt_desc=$evt_desc evt_name=$evt_name")
                    // A null title skips the map but not the cursor step below, so the following
                    // rows are still read.
                    if (null != evt_name) {
                        val map = HashMap<String, Any>()
                        map[ITEM_EPG_TIME] = TimeUtil.refresh_event_time(evt_start, evt_end)

                        map[ITEM_EPG_EVENT_INTERVAL] = TimeUtil.get_epg_time_interval_minutes(evt_start, evt_end)
                        map[ITEM_EPG_EVENT_START_TIME] = TimeUtil.getEventStartEndTime12(evt_start,currentLocale)
                        map[ITEM_EPG_EVENT_END_TIME] = TimeUtil.getEventStartEndTime12(evt_end,currentLocale)

                        map[ITEM_EPG_EVENT_START_TIME_SEC] = evt_start

                        map[ITEM_EPG_EVENT_END_TIME_SEC] = evt_end
                        map[ITEM_EPG_CONTENT] = evt_name
                        map[ITEM_EPG_EVENT_ORIGIN_START_TIME_SEC] = itemOriginStartTime

                        val imageUrl = cursor.getString(cursor.getColumnIndex("IMAGE"))
                        val imageSize = cursor.getString(cursor.getColumnIndex("IMAGE_SIZE"))
                        LogUtils.d(LogUtils.TAG, "$TAG--getOnlineEpgProgramsListByChannel imageUrl=$imageUrl")
                        map[ITEM_EPG_PROGRAM_IMAGE_URL] = imageUrl
                        map[ITEM_EPG_PROGRAM_IMAGE_SIZE] = imageSize

                        if (null != evt_desc) {
                            map[ITEM_EPG_DESC] = evt_desc
                        }
                        resultArray.add(map)
                        // The method pauses 10 ms after each added programme, so 100 programmes
                        // add at least one second to the call and block the calling thread for
                        // that time.
                        SystemClock.sleep(10)
                    }
                    // Assigning hasNext at the end of each pass is what ends the do-while once the
                    // last row has been read.
                    hasNext = cursor.moveToNext()
                } catch (e: Exception) {
                    e.printStackTrace()
                    break
                }
            } while (hasNext)
        } finally {
            if (!cursor.isClosed) {
                cursor.close()
            }
        }
        return resultArray
    }

    /**
     * Returns true when at least one channel_detail row exists for the channel GN_ID, and false
     * when none does or the table is missing.
     */
    fun ifChannelInfoHasExistInDb(channelGNID : String):Boolean{
        val isExist = checkTableExists(TABLE_CHANNEL_DETAIL)
        if (!isExist) {
            return false
        }
        val db = readableDatabase
        // The orderBy argument is placed after ORDER BY, so "TVCHANNEL_GN_ID limit 1" also adds
        // LIMIT 1 and at most one row is fetched.
        val cursor = db.query(TABLE_CHANNEL_DETAIL, null,"TVCHANNEL_GN_ID=?",arrayOf(channelGNID),null,null,"TVCHANNEL_GN_ID limit 1")
        val moveToFirst = cursor.moveToFirst()
        if(!cursor.isClosed){
            cursor.close()
        }
        return moveToFirst
    }

    /**
     * Returns the provider or channel list stamp. With isTVGuide true it reads postal_provider,
     * otherwise gracenote_channels. "1000000000" is returned as is when the table is missing or
     * empty.
     */
    fun getProvidersAndChannelsStamp(isTVGuide : Boolean):String{
        var providerStamp = "1000000000"
        if(isTVGuide){
            val isExist = checkTableExists(TABLE_POSTAL_PROVIDER)
            if (!isExist) {
                return providerStamp
            }
            val db = readableDatabase
            // "stamp limit 1" orders by stamp as text and keeps one row, so the lowest stamp in
            // text order is returned. For example, with "1700" and "1600" stored, the result is
            // "1600".
            val cursor = db.query(TABLE_POSTAL_PROVIDER, arrayOf("stamp"),null,null,null,null,"stamp limit 1")
            if(cursor.moveToFirst()){
                providerStamp = cursor.getString(cursor.getColumnIndex("stamp"))
            }
            if(!cursor.isClosed){
                cursor.close()
            }
        }else{
            val isExist = checkTableExists(TABLE_GRACENOTE_CHANNELS)
            if (!isExist) {
                return providerStamp
            }
            val db = readableDatabase
            val cursor = db.query(TABLE_GRACENOTE_CHANNELS, arrayOf("STAMP"),null,null,null,null,"STAMP limit 1")
            if(cursor.moveToFirst()){
                providerStamp = cursor.getString(cursor.getColumnIndex("STAMP"))
            }
            if(!cursor.isClosed){
                cursor.close()
            }
        }
        LogUtils.d(LogUtils.TAG, "$TAG--getProvidersAndChannelsStamp $providerStamp")
        return providerStamp
    }

    /**
     * Returns a programme stamp with the same default and the same lowest-first ordering as
     * getProvidersAndChannelsStamp. In the TVGuide branch, the rows are limited to the given
     * channel.
     */
    fun getChannelEPGStampByChannelGNID(isTVGuide : Boolean,channelGNID: String):String{

        if(isTVGuide){
            var channelEPGStamp = "1000000000"

            val isExist = checkTableExists(TABLE_CHANNEL_DETAIL)
            if (!isExist) {
                return channelEPGStamp
            }
            val db = readableDatabase
            val cursor = db.query(TABLE_CHANNEL_DETAIL,
                    arrayOf("stamp"),
                    "TVCHANNEL_GN_ID=?",
                    arrayOf(channelGNID.toString()),
                    null,
                    null,
                    "stamp limit 1")

            if(cursor.moveToFirst()){
                channelEPGStamp = cursor.getString(cursor.getColumnIndex("stamp"))
            }

            if(!cursor.isClosed){
                cursor.close()
            }
            return channelEPGStamp
        }else{
            var channelEPGStamp = "1000000000"


            val isExist = checkTableExists(TABLE_GRACENOTE_CHANNEL_DETAIL)
            if (!isExist) {
                return channelEPGStamp
            }
            val db = readableDatabase
            // This branch has no selection, so the stamp comes from the whole
            // gracenote_channel_detail table and channelGNID takes no part.
            val cursor = db.query(TABLE_GRACENOTE_CHANNEL_DETAIL,
                    arrayOf("stamp"),
                    null,
                    null,
                    null,
                    null,
                    "stamp limit 1")

            if(cursor.moveToFirst()){
                channelEPGStamp = cursor.getString(cursor.getColumnIndex("stamp"))
            }

            if(!cursor.isClosed){
                cursor.close()
            }

            LogUtils.d(LogUtils.TAG,"$TAG--getChannelEPGStampByChannelGNID  $channelEPGStamp")
            return channelEPGStamp
        }
    }


    /**
     * Maps a channel's major and minor numbers to its CHANNEL_GN_ID from postal_channels. It
     * returns null when the table is missing or no row matches.
     */
    fun queryOnlineEpgChannelGNIDForTVGuide(major : Int,minor : Int):String?{
        val isExist = checkTableExists(TABLE_POSTAL_CHANNELS)
        if (!isExist) {
            return null
        }
        val sqliteDatabase = readableDatabase
        val query = sqliteDatabase.query(true,
                TABLE_POSTAL_CHANNELS,
                arrayOf("CHANNEL_GN_ID"), "major=? and minor=?",
                arrayOf(major.toString(), minor.toString()), null, null, null, "1")
        val moveToFirst = query.moveToFirst()
        if (!moveToFirst) {
            return null
        }
        var channelGNID: String?
        try {
            channelGNID = query.getString(query.getColumnIndex("CHANNEL_GN_ID"))
        } finally {
            query.close()
        }
        return channelGNID
    }

    /**
     * Maps a DVB network, transport stream and service ID triplet to a Gracenote channel GN_ID. It
     * returns null when the table is missing or nothing matches.
     */
    fun queryOnlineEpgChannelGNIDForGRNT(ts_id : Int, network_id : Int, ServiceId : Int):String?{
        LogUtils.d(LogUtils.TAG, "$TAG--queryOnlineEpgChannelGNIDForGRNT ts_id=$ts_id network_id=$network_id ServiceId=$ServiceId")
        val isExist = checkTableExists(TABLE_GRACENOTE_CHANNELS)
        if (!isExist) {
            return null
        }
        val sqliteDatabase = readableDatabase
        val query = sqliteDatabase.query(true,
                TABLE_GRACENOTE_CHANNELS,
                arrayOf("GN_ID"), "DVBIDS LIKE ?",
                arrayOf("%,$network_id,$ts_id,$ServiceId:%"), null, null, null, "1")
        val moveToFirst = query.moveToFirst()
        if (!moveToFirst) {
            return null
        }
        val count = query.count
        LogUtils.d(LogUtils.TAG, "$TAG--queryOnlineEpgChannelGNIDForGRNT $count")
        val channelGNID : String?
        try {
            channelGNID = query.getString(query.getColumnIndex("GN_ID"))
        } finally {
            query.close()
        }
        return channelGNID
    }

    /**
     * This is the Gracenote form of saveOnlineEpgChannelAssignMap, with the same empty-ID guards
     * and the same choice between insert and update keyed on LOCAL_CHANNEL_ID, but it stores no
     * provider ID.
     */
    fun saveOnlineEpgChannelAssignMapForGRNT(localChannelID :String,channelGNID : String){
        LogUtils.d(LogUtils.TAG, "$TAG--saveOnlineEpgChannelAssignMap " + localChannelID + " " + channelGNID + " ")
        val isExist = checkTableExists(TABLE_CHANNEL_WITH_LOCAL_MAP_GRNT)
        if (!isExist) {
            return
        }
        if(TextUtils.isEmpty(localChannelID)||TextUtils.isEmpty(channelGNID)){
            return
        }
        val values = ContentValues()
        values.put("CHANNEL_GN_ID",channelGNID.trim())
        val db = readableDatabase
        val cursor = db.query(TABLE_CHANNEL_WITH_LOCAL_MAP_GRNT,
                arrayOf("CHANNEL_GN_ID", "LOCAL_CHANNEL_ID"),
                "LOCAL_CHANNEL_ID=?",
                arrayOf(localChannelID), null, null, null)
        if (!cursor.moveToFirst()) {//未关联过 添加
            cursor.close()
            values.put("LOCAL_CHANNEL_ID",localChannelID.trim())
            val sqliteDB = writableDatabase
            val insert = sqliteDB.insert(TABLE_CHANNEL_WITH_LOCAL_MAP_GRNT, null, values)
            LogUtils.d(LogUtils.TAG, "$TAG--saveOnlineEpgChannelAssignMapForGRNT insert=$insert")
        } else {//已经关联过 更新
            cursor.close()
            val sqliteDB = writableDatabase
            val update = sqliteDB.update(TABLE_CHANNEL_WITH_LOCAL_MAP_GRNT, values,
                    "LOCAL_CHANNEL_ID=?",
                    arrayOf(localChannelID))
            LogUtils.d(LogUtils.TAG, "$TAG--saveOnlineEpgChannelAssignMapForGRNT update=$update")
        }
    }

    /**
     * Returns the distinct CHANNEL_GN_ID values of every stored mapping, from the TVGuide or
     * Gracenote mapping table. The list is empty when that table is missing or has no rows.
     */
    fun getAllHasAssignedChannels(isTVGuide : Boolean):List<String>{
        val result = ArrayList<String>()
        if(isTVGuide){
            val isExist = checkTableExists(TABLE_CHANNEL_WITH_LOCAL_MAP)
            if (!isExist) {
                return result
            }
        }else{
            val isExist = checkTableExists(TABLE_CHANNEL_WITH_LOCAL_MAP_GRNT)
            if (!isExist) {
                return result
            }
        }

        var cursor : Cursor? = null
        if(isTVGuide){
            cursor = readableDatabase.query(true,TABLE_CHANNEL_WITH_LOCAL_MAP, arrayOf("CHANNEL_GN_ID"),null,null,null,null,null,null,null)
        }else{
            cursor = readableDatabase.query(true,TABLE_CHANNEL_WITH_LOCAL_MAP_GRNT, arrayOf("CHANNEL_GN_ID"),null,null,null,null,null,null,null)
        }
        if(cursor == null){
            return result
        }
        if (!cursor.moveToFirst()) {
            return result
        }
        do{
            val channelGNID = cursor.getString(cursor.getColumnIndex("CHANNEL_GN_ID"))
            result.add(channelGNID)
        }while (cursor.moveToNext())
        cursor.close()
        return result
    }

    /**
     * Removes every programme row of one channel from channel_detail or from
     * gracenote_channel_detail, chosen by isTVGuide. It does nothing when the table is missing,
     * and the logged value is the number of rows deleted.
     */
    fun deleteOldEPGDataByChannelID(channelGNID: String,isTVGuide : Boolean){
        var delete = -1
        if(isTVGuide){
            val isExist = checkTableExists(TABLE_CHANNEL_DETAIL)
            if (!isExist) {
                return
            }
            val sqliteDatabase = writableDatabase
            delete = sqliteDatabase.delete(TABLE_CHANNEL_DETAIL, "TVCHANNEL_GN_ID=?", arrayOf(channelGNID))
        }else if(!isTVGuide){
            val isExist = checkTableExists(TABLE_GRACENOTE_CHANNEL_DETAIL)
            if (!isExist) {
                return
            }
            val sqliteDatabase = writableDatabase
            delete = sqliteDatabase.delete(TABLE_GRACENOTE_CHANNEL_DETAIL, "TVCHANNEL_GN_ID=?", arrayOf(channelGNID))
        }
        LogUtils.d(LogUtils.TAG, "$TAG--deleteOldEPGDataByChannelID delete=$delete")
    }

    /**
     * Returns the row count of the named table, or 0 when no row comes back. It makes no
     * checkTableExists call, so the table must exist, otherwise the raw query fails and its
     * exception reaches the caller.
     */
    fun getSize(table : String):Int{
        val cursor = readableDatabase.rawQuery("SELECT count(*) FROM  $table", null)
        val moveToFirst = cursor.moveToFirst()
        LogUtils.d(LogUtils.TAG,"$TAG--getSize moveToFirst=$moveToFirst")
        if (moveToFirst) {
            // The result column has no alias, so SQLite names it "count(*)", and that is the name
            // looked up here. The value is read as a string and then parsed to Int.
            val item = cursor.getColumnIndex("count(*)")
            val totalSize = cursor.getString(item)
            LogUtils.d(LogUtils.TAG,"$TAG--getSize totalSize=$totalSize")
            return totalSize.toInt()
        }
        return 0
    }


}
