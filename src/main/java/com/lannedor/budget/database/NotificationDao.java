/*
 * Stores PendingMessage objects as rows of tblNotify through the database connection inherited
 * from BaseDao. Each message is written as text and parsed back into a ProtocolMessage on read.
 * Several fields go to columns with different names: status goes to DestClassID, sent to
 * ShowOnStartup, notified to Invisible and errorCode to Status. Insert failures are swallowed and
 * reported as 0, while updates and deletes report whether any row matched the id.
 */
package com.lannedor.budget.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannedor.budget.communication.PendingMessage;
import com.lannedor.c.a.message.ProtocolMessage;

import java.util.ArrayList;
import java.util.List;

public class NotificationDao extends BaseDao
{

    /**
     * The order of these names fixes the cursor indexes 0 to 5 that fromCursor reads, so
     * reordering them breaks that mapping.
     */
    private String[] columns = new String[]
            {
                    "Id",
                    "Message",
                    "DestClassID",
                    "ShowOnStartup",
                    "Invisible",
                    "Status"
            };

    public NotificationDao(Context context)
    {
        super(context);
    }

    /**
     * SQLite assigns the Id. The method returns the new row id, or 0 when building the values or
     * the insert throws, because AUTOINCREMENT ids start at 1.
     */
    public long insertMessage(PendingMessage message)
    {
        long insertId = 0;
        try
        {
            ContentValues values = new ContentValues();
            // With no message the Message column is left out and stored as NULL.
            if (message.getMessage() != null)
                values.put("Message", message.getMessage()
                        .toString());
            values.put("DestClassID", message.getStatus());
            values.put("ShowOnStartup", message.isSent() ? 1 : 0);
            values.put("Invisible", message.isNotified() ? 1 : 0);
            // errorCode is kept in the Status column, the same column updateStatus overwrites.
            values.put("Status", message.getErrorCode());
            insertId = database.insertOrThrow("tblNotify",
                    null, values);
        } catch (Exception ignored)
        {
        }

        return insertId;
    }

    /**
     * Uses the caller's id instead of an assigned one. An id that already exists violates the
     * primary key, and the method then returns 0.
     */
    public long insertMessageWithId(PendingMessage message)
    {
        long insertId = 0;
        try
        {
            ContentValues values = new ContentValues();
            if (message.getMessage() != null)
                values.put("Message", message.getMessage()
                        .toString());
            values.put("DestClassID", message.getStatus());
            values.put("ShowOnStartup", message.isSent() ? 1 : 0);
            values.put("Invisible", message.isNotified() ? 1 : 0);
            values.put("Status", message.getErrorCode());
            values.put("Id", message.getId());
            insertId = database.insertOrThrow("tblNotify",
                    null, values);
        } catch (Exception ignored)
        {
        }

        return insertId;
    }

    /**
     * Only the Message column changes. It returns false when no row has this id.
     */
    public boolean updateMessage(long id, ProtocolMessage message)
    {
        ContentValues values = new ContentValues();

        values.put("Message", message.toText());

        int updated = database
                .update("tblNotify", values, "Id=?", new String[]
                        { "" + id });
        return updated > 0;
    }

    /**
     * The Status column written here is read back by fromCursor as errorCode, not as status.
     */
    public boolean updateStatus(long id, int status)
    {
        ContentValues values = new ContentValues();
        values.put("Status", status);

        int updated = database.update("tblNotify", values,
                "Id=?", new String[]
                { "" + id });
        return updated > 0;
    }

    public boolean deleteMessage(long id)
    {
        int deleted = database.delete("tblNotify",
                "Id=?", new String[]
                { "" + id });
        return deleted > 0;
    }

    /**
     * Rows come back in ascending Id order. If reading a row throws, the rows collected so far are
     * still returned and the cursor is still closed.
     */
    public List<PendingMessage> getAllMessages()
    {
        List<PendingMessage> list = new ArrayList<>();
        Cursor cursor = database.query("tblNotify", columns,
                null, null, null, null, "Id");
        if (cursor != null)
        {
            try
            {
                if (cursor.moveToFirst())
                    do
                    {
                        list.add(fromCursor(cursor));
                    } while (cursor.moveToNext());
            } catch (Exception ignore)
            {
            }
            cursor.close();
        }
        return list;
    }

    private PendingMessage fromCursor(Cursor cursor)
    {
        PendingMessage notification = new PendingMessage();
        notification.setId(cursor.getLong(0));
        notification.setMessage(parseMessage(cursor.getString(1)));
        notification.setStatus(cursor.getInt(2));
        notification.setSent(cursor.getInt(3) > 0);
        // Flags are stored as 0 or 1, so this test and the one above behave the same way.
        notification.setNotified(cursor.getInt(4) >= 1);
        notification.setErrorCode(cursor.getInt(5));
        return notification;
    }

    /**
     * Returns null when ProtocolMessage construction throws, so a PendingMessage read back can carry a
     * null message.
     */
    private ProtocolMessage parseMessage(String s)
    {
        ProtocolMessage message = null;
        try
        {
            message = new ProtocolMessage(s, true);
        } catch (Exception ignore)
        {

        }
        return message;
    }
}
