/*
 * Single SQLite store for categories and series, shared through a lazily created helper tied to
 * the application context. The catalogue is written with clearAll followed by the insert methods
 * and read back as model objects: categories ordered by id, series by name with an optional WHERE
 * clause.
 */
package com.britetro.rosetv.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import model.Category;
import model.Series;

public class AppDatabase extends SQLiteOpenHelper {

    /**
     * Only read and replaced inside the synchronized getInstance.
     */
    private static AppDatabase instance;
    private final Context context;

    private AppDatabase(Context context) {
        // Database file "rosetv.db" at version 1; onCreate builds the tables the first time it is
        // opened.
        super(context, "rosetv.db", null, 1);
        this.context = context;
    }

    public static synchronized AppDatabase getInstance(Context context) {
        // Rebuilt only when called under a different application context; otherwise all callers
        // share one helper, and keeping the application context holds no activity alive.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AppDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Category ids are text and series ids integers; category_id ties a series to a category
        // by value only, with no foreign key.
        db.execSQL("CREATE TABLE category (id TEXT PRIMARY KEY, name TEXT)");
        db.execSQL("CREATE TABLE series (id INTEGER PRIMARY KEY, name TEXT, category_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertCategory(String id, String name) {
        // INSERT OR REPLACE: a repeated id overwrites the earlier row instead of failing.
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO category VALUES (?, ?)", new Object[]{id, name});
    }

    public void insertSeries(int id, String name, String categoryId) {
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO series VALUES (?, ?, ?)", new Object[]{id, name, categoryId});
    }

    public List<Category> getCategories() {
        List<Category> categories = new ArrayList<>();
        // id is TEXT, so the order is textual: "10" sorts before "2".
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT id, name FROM category ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                categories.add(new Category(cursor.getString(0), cursor.getString(1)));
            }
        }
        return categories;
    }

    /**
     * selection is a WHERE clause whose ? placeholders take args in order, and null selects every
     * row; only id and name are read, sorted by name.
     */
    public List<Series> getSeries(String selection, String... args) {
        List<Series> series = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("series", new String[]{"id", "name"}, selection, args, null, null, "name")) {
            while (cursor.moveToNext()) {
                series.add(new Series(cursor.getInt(0), cursor.getString(1)));
            }
        }
        return series;
    }

    public void clearAll() {
        // Only rows are removed; the tables stay for the next insert.
        getWritableDatabase().execSQL("DELETE FROM category");
        getWritableDatabase().execSQL("DELETE FROM series");
    }
}
