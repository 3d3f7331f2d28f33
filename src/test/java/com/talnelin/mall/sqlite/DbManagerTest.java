/*
 * Opens the bundled region database through DbManager and reads area_table. It checks 15 rows in
 * all and children linked to their parent by parent_id. It also checks that a second open returns
 * the same SQLiteDatabase instance, so the import is not repeated.
 */
package com.talnelin.mall.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The area picker of the goods page reads all of area_table (GoodsInfoAdapter.getAreaInfoFromDb). */
@RunWith(RobolectricTestRunner.class)
public class DbManagerTest {

    @Test
    public void bundledRegionsAreImportedOnceAndLinkedByParentId() {
        SQLiteDatabase db = DbManager.openDatabase();
        // An empty selection with an empty argument array selects every row.
        Cursor all = db.query("area_table", new String[]{"id", "name", "parent_id"}, "", new String[]{},
                null, null, null);
        assertEquals(15, all.getCount());
        all.close();

        // Takes the children of id 21, ordered by id, so the first two names come out in a fixed
        // order.
        Cursor districts = db.query("area_table", new String[]{"name"}, "parent_id = ?", new String[]{"21"},
                null, null, "id");
        districts.moveToFirst();
        assertEquals("东城区", districts.getString(0));
        districts.moveToNext();
        assertEquals("海淀区", districts.getString(0));
        districts.close();

        // assertSame rather than assertEquals: the second call must hand back the instance that is
        // already open.
        assertSame(db, DbManager.openDatabase());
    }
}
