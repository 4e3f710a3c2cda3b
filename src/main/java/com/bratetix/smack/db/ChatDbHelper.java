/*
 * Stores chat messages in one SQLite table and reads them back as ChatTable objects. save inserts
 * or updates a row, query rebuilds each message from its JSON column and puts the row id back, and
 * the two load methods page backwards through a conversation or fetch newer received ones. get
 * keeps one helper per application context. The public instance methods are synchronized on that
 * helper, so lastTime and the database are touched by one thread at a time.
 */
package com.bratetix.smack.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bratetix.smack.db.table.ChatTable;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The chat messages of every conversation. A row keeps the columns queries need and the whole
 * message as JSON; every query is parameterised.
 */
public class ChatDbHelper extends SQLiteOpenHelper {
    private static ChatDbHelper instance;
    private final Context app;
    private final Gson gson = new Gson();
    /**
     * Time of the last message this helper inserted. It starts at 0 and is never read from the
     * table, so it lives only in memory.
     */
    private long lastTime;

    private ChatDbHelper(Context app) {
        super(app, "smack_chat.db", null, 1);
        this.app = app;
    }

    public static synchronized ChatDbHelper get(Context context) {
        Context app = context.getApplicationContext();
        // A different application context replaces the helper, closing the old one's database
        // first.
        if (instance == null || instance.app != app) {
            if (instance != null) {
                instance.close();
            }
            instance = new ChatDbHelper(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE chat (id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, remoteid TEXT, time INTEGER, issend INTEGER, data TEXT)");
        // Matches the conversation filter plus the time ordering that both load methods use.
        db.execSQL("CREATE INDEX chat_conv ON chat (userid, remoteid, time)");
    }

    /**
     * Does nothing for any version change; the table is only built in onCreate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * A new message (id 0) is inserted and gets its id, and a time later than any stored before;
     * a stored one is updated.
     */
    public synchronized void save(ChatTable message) {
        if (message.id <= 0) {
            // Worked case: with lastTime 1000, a message stamped 1000 becomes 1001, while one
            // stamped 1500 keeps 1500. Inserted times therefore strictly increase across all
            // conversations saved through this helper.
            message.time = Math.max(message.time, lastTime + 1);
            lastTime = message.time;
        }
        ContentValues values = new ContentValues();
        values.put("userid", message.userid);
        values.put("remoteid", message.remoteid);
        values.put("time", message.time);
        values.put("issend", message.issend ? 1 : 0);
        // The JSON is written before insert, so for a new row it holds the old non-positive id.
        // query replaces that with the column id.
        values.put("data", gson.toJson(message));
        SQLiteDatabase db = getWritableDatabase();
        if (message.id <= 0) {
            // insert returns -1 on failure, which leaves id non-positive, so a later save inserts
            // again with a fresh time.
            message.id = db.insert("chat", null, values);
        } else {
            db.update("chat", values, "id = ?", new String[]{String.valueOf(message.id)});
        }
    }

    /**
     * The newest count messages older than before, newest first.
     */
    public synchronized ArrayList<ChatTable> loadBefore(String userid, String remoteid, long before, int count) {
        // time < before excludes the boundary, so passing the oldest loaded message's time yields
        // the next older page. id DESC orders equal times.
        return query("userid = ? AND remoteid = ? AND time < ?", new String[]{userid, remoteid, String.valueOf(before)},
                "time DESC, id DESC", String.valueOf(count));
    }

    /**
     * Received messages newer than after, oldest first.
     */
    public synchronized ArrayList<ChatTable> loadReceivedAfter(String userid, String remoteid, long after) {
        // issend = 0 keeps received messages only, with no row limit.
        return query("userid = ? AND remoteid = ? AND time > ? AND issend = 0", new String[]{userid, remoteid, String.valueOf(after)},
                "time ASC, id ASC", null);
    }

    public synchronized void delete(String userid, String remoteid) {
        // Removes the whole conversation for this user only; the same remoteid under another
        // userid is untouched.
        getWritableDatabase().delete("chat", "userid = ? AND remoteid = ?", new String[]{userid, remoteid});
    }

    private ArrayList<ChatTable> query(String where, String[] args, String order, String limit) {
        ArrayList<ChatTable> list = new ArrayList<>();
        // The projection puts id at index 0 and data at 1. try-with-resources closes the cursor
        // even if parsing throws.
        try (Cursor cursor = getReadableDatabase().query("chat", new String[]{"id", "data"}, where, args, null, null, order, limit)) {
            while (cursor.moveToNext()) {
                ChatTable message = gson.fromJson(cursor.getString(1), ChatTable.class);
                message.id = cursor.getLong(0);
                list.add(message);
            }
        }
        return list;
    }
}
