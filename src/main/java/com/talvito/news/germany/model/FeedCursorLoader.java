/*
 * Runs a filtered query on the feed table in the background and keeps the latest cursor, handing
 * it back at once when loading restarts. A new load runs only when nothing is cached or a content
 * change was flagged. Each replaced or cancelled cursor is closed, and onReset closes both the
 * cursor and the helper.
 */
package com.talvito.news.germany.model;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

/**
 * Reads rows of the feed table off the main thread.
 */
public class FeedCursorLoader extends AsyncTaskLoader<Cursor> {

    private final String selection;
    private final String[] selectionArgs;
    private final String sortOrder;

    /**
     * Made on the first background load and reused by later ones until onReset closes it.
     */
    private FeedDatabaseHelper databaseHelper;
    private Cursor cursor;

    /**
     * sortOrder is only a direction ("ASC" or "DESC"); it applies to the catalogue's stored order.
     */
    public FeedCursorLoader(Context context, String selection, String[] selectionArgs, String sortOrder) {
        super(context);
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.sortOrder = sortOrder;
    }

    @Override
    public Cursor loadInBackground() {
        if (this.databaseHelper == null) {
            this.databaseHelper = new FeedDatabaseHelper(getContext());
        }
        // The direction is appended to _id, so DESC gives "_id DESC", which lists the catalogue in
        // reverse.
        Cursor cursor = this.databaseHelper.getReadableDatabase().query(FeedDatabaseHelper.TABLE_FEED, null,
                this.selection, this.selectionArgs, null, null, "_id " + this.sortOrder);
        // Counting fills the cursor window here rather than on the main thread.
        cursor.getCount();
        return cursor;
    }

    @Override
    public void deliverResult(Cursor cursor) {
        // The old cursor is closed only after the new one is delivered, and not when the cached
        // cursor is simply delivered again.
        Cursor old = this.cursor;
        this.cursor = cursor;
        if (isStarted()) {
            super.deliverResult(cursor);
        }
        if (old != null && old != cursor) {
            old.close();
        }
    }

    @Override
    protected void onStartLoading() {
        if (this.cursor != null) {
            deliverResult(this.cursor);
        }
        // A cached cursor is shown first; a flagged change still triggers a fresh query behind it.
        if (takeContentChanged() || this.cursor == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(Cursor cursor) {
        // A cancelled load's cursor never reaches deliverResult, so it is closed here.
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    protected void onReset() {
        onStopLoading();
        if (this.cursor != null) {
            this.cursor.close();
            this.cursor = null;
        }
        if (this.databaseHelper != null) {
            this.databaseHelper.close();
            this.databaseHelper = null;
        }
    }
}
