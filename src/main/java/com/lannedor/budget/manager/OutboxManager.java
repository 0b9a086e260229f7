package com.lannedor.budget.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.lannedor.budget.ServerConfig;
import com.lannedor.budget.model.PendingMessage;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.util.XxteaCipher;
import com.lannedor.budget.database.BaseDao;

/**
 * Stores outbox entries in OutboxMessages. The Message text is kept encrypted as hex.
 */
public class OutboxManager extends BaseDao
{
    private static OutboxManager instance;

    public static synchronized OutboxManager getInstance()
    {
        if (instance == null)
        {
            instance = new OutboxManager(ServerConfig.getInstance().getContext());
            instance.open();
        }
        return instance;
    }

    /**
     * The key comes from the app signature via ServerConfig's context, not the constructor's. It
     * is computed once per instance, and rows only decrypt under the same key.
     */
    private final String encryptionKey = XxteaCipher
            .getAppSignature(ServerConfig.getInstance().getContext());
    private String[] columns = new String[]
            {
                    "Id",
                    "TransId",
                    "NotificationID",
                    "Message",
                    "SentTime"
            };

    public OutboxManager(Context context)
    {
        super(context);
    }

    public long addOutboxMessage(ScheduleWindow message)
    {
        long insertId = -1;
        try
        {
            ContentValues values = new ContentValues();

            // Field mapping: TransId is startTime, NotificationID is endTime, SentTime is
            // interval. A null title leaves the NOT NULL Message column unset, so the insert
            // throws and -1 is returned.
            values.put("TransId", message.getStartTime());
            values.put("NotificationID", message.getEndTime());
            if (message.getTitle() != null)
                values.put("Message", XxteaCipher.encryptHex(encryptionKey, message.getTitle()));
            values.put("SentTime", message.getInterval());
            insertId = database.insertOrThrow("OutboxMessages", null, values);
        } catch (Exception e)
        {
            e.printStackTrace();
            Log.i("omsg", e.toString());
            insertId = -1;
        }
        return insertId;
    }

    /**
     * Returns the first matching row. Returns null when there is no match or on any error.
     */
    public ScheduleWindow findReminder(long notificationId)
    {
        ScheduleWindow message = null;

        try
        {
            Cursor cursor = database.query("OutboxMessages", columns, "NotificationID=?",
                    new String[]
                            { "" + notificationId }, null, null, null);
            if (cursor.moveToFirst())
                message = fromCursor(cursor);
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        } catch (Exception e)
        {
            e.printStackTrace();
            message = null;
        }
        return message;
    }

    public ScheduleWindow getReminder(long notificationId)
    {
        return findReminder(notificationId);
    }

    /**
     * Reads positions 0, 1, 2 and 4 of columns, so that array's order must hold. An empty Message
     * leaves the title unset, and a decryption error returns null for the whole entry.
     */
    private ScheduleWindow fromCursor(Cursor cursor)
    {
        ScheduleWindow message = null;
        try
        {
            message = new PendingMessage();
            message.setId(cursor.getLong(0));
            message.setStartTime(cursor.getLong(1));
            message.setEndTime(cursor.getLong(2));
            String msg = cursor.getString(cursor.getColumnIndex("Message"));
            if (!TextUtils.isEmpty(msg))
                message.setTitle(XxteaCipher.decryptHex(encryptionKey, msg));
            message.setInterval(cursor.getLong(4));
        } catch (Exception e)
        {
            e.printStackTrace();
            message = null;
        }
        return message;
    }

    /**
     * The bound is inclusive: rows whose SentTime equals time are deleted as well.
     */
    public void deleteSentBefore(long time)
    {
        try
        {
            database.delete("OutboxMessages", "SentTime<=?", new String[]
                    { "" + time });
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns only the first match. Unlike findReminder, query errors propagate to the
     * caller.
     */
    public ScheduleWindow getByTransId(long transId)
    {

        ScheduleWindow message = null;
        Cursor cursor = database.query("OutboxMessages", columns, "TransId=?",
                new String[]
                        { "" + transId }, null, null, null);
        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                message = fromCursor(cursor);
            }
            cursor.close();
        }
        return message;
    }

    public void deleteByTransId(long transId)
    {
        database.delete("OutboxMessages", "TransId=?", new String[]
                { "" + transId });
    }

    public void deleteReminderAt(long notificationId)
    {
        database.delete("OutboxMessages", "NotificationID=?", new String[]
                { "" + notificationId });
    }

}
