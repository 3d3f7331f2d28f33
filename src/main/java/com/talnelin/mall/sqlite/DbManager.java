package com.talnelin.mall.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talnelin.mall.MallApp;
import com.talnelin.mall.utils.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 省市区三级地址库：表 area_table(id, name, parent_id)，id 与服务器地址接口的地区 id 相同，省的 parent_id 为 1。
 * 第一次打开时由 assets/area_table.csv（首行为表头，每行 id,name,parent_id）建成数据库文件 area.db，
 * 以后直接打开该文件。
 */
public class DbManager {

    public static final String DB_NAME = "area.db";
    public static final String ASSET_NAME = "area_table.csv";

    private static SQLiteDatabase database;

    public static synchronized SQLiteDatabase openDatabase() {
        Context context = MallApp.getInstance();
        File file = context.getDatabasePath(DB_NAME);
        if (database != null && database.isOpen() && file.getPath().equals(database.getPath())) {
            return database;
        }
        if (!file.exists()) {
            build(context, file);
        }
        database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        return database;
    }

    /** 先写到临时文件，导入完成后再改名，导入失败不会留下半个库 */
    private static void build(Context context, File file) {
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        File tmp = new File(file.getPath() + ".tmp");
        tmp.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(tmp, null);
        boolean ok = false;
        try {
            db.beginTransaction();
            try {
                db.execSQL("CREATE TABLE area_table (id TEXT PRIMARY KEY, name TEXT NOT NULL, parent_id TEXT NOT NULL)");
                db.execSQL("CREATE INDEX area_parent ON area_table (parent_id)");
                SQLiteStatement insert = db.compileStatement(
                        "INSERT INTO area_table (id, name, parent_id) VALUES (?, ?, ?)");
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(context.getAssets().open(ASSET_NAME), "UTF-8"));
                try {
                    String line = reader.readLine(); // 表头
                    while ((line = reader.readLine()) != null) {
                        String[] cols = line.trim().split(",");
                        if (cols.length != 3) {
                            continue;
                        }
                        insert.bindString(1, cols[0].trim());
                        insert.bindString(2, cols[1].trim());
                        insert.bindString(3, cols[2].trim());
                        insert.executeInsert();
                        insert.clearBindings();
                    }
                } finally {
                    reader.close();
                }
                db.setTransactionSuccessful();
                ok = true;
            } finally {
                db.endTransaction();
            }
        } catch (IOException e) {
            LogUtils.e("DbManager", "import " + ASSET_NAME + ": " + e);
        } finally {
            db.close();
        }
        if (!ok || !tmp.renameTo(file)) {
            tmp.delete();
            throw new IllegalStateException("cannot build " + file + " from " + ASSET_NAME);
        }
    }
}
