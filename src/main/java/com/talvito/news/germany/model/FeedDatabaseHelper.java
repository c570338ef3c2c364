package com.talvito.news.germany.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talvito.news.germany.opml.OpmlOutline;
import com.talvito.news.germany.opml.OpmlReader;

import java.io.InputStream;
import java.util.List;

/**
 * The feed catalogue: filled from the bundled OPML file when the database is first created.
 */
public class FeedDatabaseHelper extends SQLiteOpenHelper {

    public static final String TABLE_FEED = "feed";
    static final String CATALOGUE_ASSET = "feeds.opml";

    private final Context context;

    public FeedDatabaseHelper(Context context) {
        super(context, "feeds.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_FEED + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, url TEXT,"
                + " mobile TEXT, parentid INTEGER NOT NULL, invisible INTEGER NOT NULL DEFAULT 0)");
        try (InputStream in = this.context.getAssets().open(CATALOGUE_ASSET)) {
            // -1 is the parent of the top level, as FeedItemActivity asks for it by default.
            insertOutlines(db, OpmlReader.read(in).outlines, -1);
        } catch (Exception e) {
            // The catalogue ships with the app, so an unreadable one is a broken build.
            throw new IllegalStateException("Cannot read " + CATALOGUE_ASSET, e);
        }
    }

    /**
     * Rows are inserted in document order, so _id order is the catalogue's order.
     */
    private void insertOutlines(SQLiteDatabase db, List<OpmlOutline> outlines, long parentId) {
        for (OpmlOutline outline : outlines) {
            ContentValues values = new ContentValues();
            values.put("name", outline.text);
            values.put("url", outline.xmlUrl);
            values.put("parentid", parentId);
            insertOutlines(db, outline.outlines, db.insertOrThrow(TABLE_FEED, null, values));
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only one version exists so far.
    }
}
