package com.Evtatro.tvservice;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

/**
 * Serves the TV service's tables read-only at DVBClient.TABLE_EVENT (evt_table) and
 * DVBClient.TABLE_CHANNEL (srv_table). The service fills them in the database file DB_NAME.
 */
public class DVBDataProvider extends ContentProvider {
    public static final String AUTHORITY = "com.Evtatro.tvservice.DVBDataProvider";
    public static final String DB_NAME = "dvb.db";

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        MATCHER.addURI(AUTHORITY, "evt_table", 1);
        MATCHER.addURI(AUTHORITY, "srv_table", 2);
    }

    private DVBDatabase database;

    @Override
    public boolean onCreate() {
        database = new DVBDatabase(getContext(), DB_NAME);
        return true;
    }

    /**
     * The sort order is passed on as it is, so callers may end it with a "limit n" clause.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return database.getReadableDatabase().query(getTable(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read-only: " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only: " + uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only: " + uri);
    }

    private static String getTable(Uri uri) {
        switch (MATCHER.match(uri)) {
            case 1:
                return "evt_table";
            case 2:
                return "srv_table";
            default:
                throw new IllegalArgumentException("unknown uri " + uri);
        }
    }
}
