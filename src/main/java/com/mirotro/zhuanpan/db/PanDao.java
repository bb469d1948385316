/*
 * Stores pans in one SQLite table in the file zhuanpan.db, opened through SQLiteOpenHelper, with
 * each PanInfo field mapped to a column. Callers create a PanDao, call queryAll, insert, update or
 * delete, then close it; each call fetches the database on demand. Rows are matched by id, and
 * insert copies that id back into the object.
 */
package com.mirotro.zhuanpan.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved pans, one row each.
 */
public class PanDao extends SQLiteOpenHelper {

    public PanDao(Context context) {
        super(context, "zhuanpan.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT stops SQLite from giving out the ids of deleted rows again, so a stored
        // current-pan id never points at a newer pan.
        db.execSQL("CREATE TABLE pan (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, content TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<PanInfo> queryAll() {
        List<PanInfo> list = new ArrayList<>();
        // Sorted by id, so the list follows the order of insertion; try-with-resources closes the
        // cursor.
        try (Cursor c = getReadableDatabase().query("pan", null, null, null, null, null, "id")) {
            while (c.moveToNext()) {
                PanInfo pan = new PanInfo();
                pan.id = c.getInt(c.getColumnIndexOrThrow("id"));
                pan.title = c.getString(c.getColumnIndexOrThrow("title"));
                pan.content = c.getString(c.getColumnIndexOrThrow("content"));
                list.add(pan);
            }
        }
        return list;
    }

    /**
     * Saves a new pan and sets its id.
     */
    public void insert(PanInfo pan) {
        // SQLiteDatabase.insert returns the new row id, or -1 on failure, and that value is
        // narrowed to int.
        pan.id = (int) getWritableDatabase().insert("pan", null, values(pan));
    }

    public void update(PanInfo pan) {
        getWritableDatabase().update("pan", values(pan), "id = ?", new String[]{String.valueOf(pan.id)});
    }

    public void delete(PanInfo pan) {
        getWritableDatabase().delete("pan", "id = ?", new String[]{String.valueOf(pan.id)});
    }

    private static ContentValues values(PanInfo pan) {
        ContentValues values = new ContentValues();
        values.put("title", pan.title);
        values.put("content", pan.content);
        return values;
    }
}
