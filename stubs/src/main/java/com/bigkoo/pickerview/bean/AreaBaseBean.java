// Stand-in for the AreaBaseBean of the app's Android-PickerView fork (com.bigkoo.pickerview.bean):
// one row of area_table (id, name, parent_id).
package com.bigkoo.pickerview.bean;

import android.database.Cursor;

public class AreaBaseBean {
    private String id;
    private String name;
    private String parent_id;

    /** 从 area_table 的当前行读取 id、name、parent_id */
    public AreaBaseBean(Cursor cursor) {
        id = read(cursor, "id", 0);
        name = read(cursor, "name", 1);
        parent_id = read(cursor, "parent_id", 2);
    }

    private static String read(Cursor cursor, String column, int fallback) {
        int index = cursor.getColumnIndex(column);
        if (index < 0) {
            index = fallback;
        }
        return cursor.getString(index);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getParent_id() {
        return parent_id;
    }

    @Override
    public String toString() {
        return name;
    }
}
