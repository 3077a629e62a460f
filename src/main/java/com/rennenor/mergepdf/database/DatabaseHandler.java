/*
 * Stores each merge in one SQLite table as a row holding the source list, the output path and the
 * status. Every write goes through values(), which leaves out id, so SQLite assigns it on insert
 * and updates keep it. getAllConversions reads every row back into models, newest first.
 */
package com.rennenor.mergepdf.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rennenor.mergepdf.model.ConversionsModelClass;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the merges, newest first, so that the list of merged files survives a restart.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    private static final String TABLE = "conversions";

    public DatabaseHandler(Context context) {
        super(context, "mergepdf.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matters, because getAllConversions reads columns by index 0 to 3 in this
        // order. AUTOINCREMENT keeps ids from being reused, so a higher id always means a later
        // insert.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, from_path TEXT, to_path TEXT, status TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * id is not put, so an insert gets a new id and an update by id leaves it unchanged.
     */
    private ContentValues values(ConversionsModelClass conversion) {
        ContentValues values = new ContentValues();
        values.put("from_path", conversion.getFromPath());
        values.put("to_path", conversion.getToPath());
        values.put("status", conversion.getStatus());
        return values;
    }

    public void addConversion(ConversionsModelClass conversion) {
        getWritableDatabase().insert(TABLE, null, values(conversion));
    }

    public List<ConversionsModelClass> getAllConversions() {
        List<ConversionsModelClass> conversions = new ArrayList<>();
        // Null columns select every column in table order, and id DESC lists the latest insert
        // first. The try-with-resources closes the cursor even if a read throws.
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "id DESC")) {
            while (cursor.moveToNext()) {
                conversions.add(new ConversionsModelClass(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
            }
        }
        return conversions;
    }

    public void updateConversion(ConversionsModelClass conversion) {
        // Matches on the model's id. A model built with the three-argument constructor has id 0,
        // which no AUTOINCREMENT row has, so only models read back from getAllConversions reach a
        // stored row.
        getWritableDatabase().update(TABLE, values(conversion), "id = ?", new String[]{String.valueOf(conversion.getId())});
    }

    public void deleteConversion(int id) {
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
    }
}
