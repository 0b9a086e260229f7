package com.lannedor.budget.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.lannedor.budget.model.ArchiveItem;
import com.lannedor.budget.model.TransferTarget;
import com.lannedor.budget.util.AppLog;

import java.util.ArrayList;
import java.util.List;
import com.lannedor.budget.ServerConfig;
import com.lannedor.budget.database.BaseDao;

public class AccountOwnerManager extends BaseDao
{
    private static AccountOwnerManager instance;

    public static synchronized AccountOwnerManager getInstance()
    {
        if (instance == null)
        {
            instance = new AccountOwnerManager(ServerConfig.getInstance().getContext());
            instance.open();
        }
        return instance;
    }

    private String[] columns = new String[]
            { "Id", "Name", "contactType", "UsageAs" };

    public AccountOwnerManager(Context context)
    {
        super(context);
    }

    public int insertOwner(ArchiveItem owner) throws SQLException
    {
        ContentValues values = new ContentValues();

        values.put("Name", owner.getTitle());
        values.put("contactType", owner.getSourceType());
        // Stores the enum ordinal. Reordering TransferTarget constants changes the meaning of
        // stored rows.
        values.put("UsageAs", owner.getDetail().ordinal());

        // insertOrThrow throws instead of returning -1. Row ids above Integer.MAX_VALUE would wrap
        // in this cast.
        int insertId = (int) database.insertOrThrow("Owner", null, values);
        AppLog.debug(getClass(), "Owner inserted with id: " + insertId);
        return insertId;
    }

    /**
     * When no row has this id, the cursor is empty and fromCursor throws instead of returning
     * null.
     */
    public ArchiveItem getAccount(int ownerId) throws SQLException, NullPointerException
    {
        String ownerQuery = "Id = " + ownerId;
        Cursor cursor = database.query("Owner", columns, ownerQuery, null, null, null, null);
        ArchiveItem owner;
        try
        {
            cursor.moveToFirst();

            owner = fromCursor(cursor);
        }
        finally
        {
            cursor.close();
        }
        return owner;
    }

    /**
     * Returns false when no row has this id.
     */
    public boolean updateAccountName(int ownerId, String newName)
    {
        ContentValues values = new ContentValues();
        values.put("Name", newName);
        int updatedCount = database.update("Owner", values, "Id=?",
                new String[]
                        { ownerId + "" });
        return updatedCount > 0;
    }


    /**
     * Returns an empty list when nothing matches.
     */
    public List<ArchiveItem> getOwnersByUsage(TransferTarget usage)
    {
        List<ArchiveItem> owners = new ArrayList<ArchiveItem>();

        Cursor cursor = database.query("Owner", columns, "UsageAs=?", new String[]
                { usage.ordinal() + "" }, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            ArchiveItem owner = fromCursor(cursor);
            owners.add(owner);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return owners;
    }

    public List<ArchiveItem> getOwnersByUsageAndType(TransferTarget usage, int type)
    {
        List<ArchiveItem> owners = new ArrayList<ArchiveItem>();

        Cursor cursor = database.query("Owner", columns, "UsageAs=? and contactType=?",
                new String[]
                        { usage.ordinal() + "", type + "" }, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            ArchiveItem owner = fromCursor(cursor);
            owners.add(owner);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();

        return owners;
    }

    private ArchiveItem fromCursor(Cursor cursor)
    {
        int id = cursor.getInt(0);
        String name = cursor.getString(1);
        int contactType = cursor.getInt(2);
        int usageIndex = cursor.getInt(3);

        // An ordinal outside TransferTarget.values() throws ArrayIndexOutOfBoundsException.
        return new ArchiveItem(id, name, contactType, TransferTarget.values()[usageIndex]);
    }

    /**
     * Returns the first owner with this name, or null when there is none.
     */
    public ArchiveItem findAccountByName(String name)
    {
        Cursor cursor = database.query("Owner", columns, "Name = ?",
                new String[]
                { name },
                null, null, null);
        ArchiveItem owner = null;
        if (cursor.moveToFirst())
        {
            owner = fromCursor(cursor);
        }
        cursor.close();
        return owner;
    }

    public void deleteOwnersByUsage(TransferTarget usage)
    {
        database.delete("Owner", "UsageAs=?",
                new String[]
                        { usage.ordinal() + "" });
    }

    /**
     * Cascades to the owner's Account and Card rows while foreign keys are enforced.
     */
    public void deleteOwner(int ownerId)
    {
        database.delete("Owner", "Id=?", new String[]
                { ownerId + "" });
    }

}
