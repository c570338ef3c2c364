/*
 * Checks the catalogue written when the database is first created: its row count, its order and
 * its parent links.
 */
package com.talvito.news.germany.model;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedCatalogueTest {

    @Test
    public void importWritesOutlinesInDocumentOrderUnderTheirParents() {
        FeedDatabaseHelper helper = new FeedDatabaseHelper(RuntimeEnvironment.getApplication());
        List<String> rows = new ArrayList<>();
        // The left join shows each row's parent name, or the bare parentid -1 for top-level rows,
        // which have no parent row.
        try (Cursor c = helper.getReadableDatabase().rawQuery("SELECT coalesce(p.name, f.parentid), f.name, f.url,"
                + " f.invisible FROM feed f LEFT JOIN feed p ON p._id = f.parentid ORDER BY f._id", null)) {
            while (c.moveToNext()) {
                rows.add(c.getString(0) + " > " + c.getString(1) + " " + c.getString(2) + " " + c.getInt(3));
            }
        }
        helper.close();
        // There are twelve rows; the second top-level entry sits at index 4, so the first has
        // three children at indexes 1 to 3.
        assertEquals(12, rows.size());
        assertEquals("-1 > tagesschau https://www.tagesschau.de/xml/rss2/ 0", rows.get(0));
        assertEquals("tagesschau > Inland https://www.tagesschau.de/inland/index~rss2.xml 0", rows.get(1));
        assertEquals("-1 > SPIEGEL https://www.spiegel.de/schlagzeilen/index.rss 0", rows.get(4));
    }
}
