/*
 * Keeps search suggestions in a single SQLite table behind one process-wide helper.
 * insertSuggestions adds a batch inside one transaction, and queryAll reads every row back oldest
 * first.
 */
package com.lanlevan.downloader.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The search suggestions met so far, each once, in the order first met.
 */
public class SuggestionStore extends SQLiteOpenHelper {
    private static SuggestionStore instance;

    /**
     * Synchronized so two threads cannot each build a helper. The application context is kept so
     * the singleton does not hold on to the activity that first asked for it.
     */
    public static synchronized SuggestionStore getInstance(Context context) {
        if (instance == null) {
            instance = new SuggestionStore(context.getApplicationContext());
        }
        return instance;
    }

    private SuggestionStore(Context context) {
        super(context, "suggestions.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE constraint is what lets CONFLICT_IGNORE drop repeats. The AUTOINCREMENT _id
        // records the order rows were first added.
        db.execSQL("CREATE TABLE suggestions (_id INTEGER PRIMARY KEY AUTOINCREMENT, suggestion TEXT UNIQUE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertSuggestions(ArrayList<String> suggestions) {
        SQLiteDatabase db = getWritableDatabase();
        // If any insert throws, setTransactionSuccessful is never reached and endTransaction rolls
        // the whole batch back.
        db.beginTransaction();
        try {
            for (String suggestion : suggestions) {
                ContentValues values = new ContentValues();
                values.put("suggestion", suggestion);
                // A repeat is skipped, not replaced, so its first _id stays. Inserting [a, b] and
                // then [b, c] stores a, b, c.
                db.insertWithOnConflict("suggestions", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public Cursor queryAll() {
        // Ordering by _id gives first-met order. The caller owns the returned cursor and must
        // close it.
        return getReadableDatabase().query("suggestions", new String[]{"_id", "suggestion"}, null, null, null, null, "_id");
    }
}
