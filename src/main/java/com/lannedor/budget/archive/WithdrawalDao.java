/*
 * Keeps withdrawal archive entries in the ArchiveWithdrawal table through the inherited database
 * handle. insert writes a WithdrawalItem, storing its code in the optionalCode column. findById,
 * getAll and getRecent query with the columns array, newest DateTime first, and rebuild items in
 * fromCursor, which tags them with archive type 7. These close their cursor in finally blocks, and
 * query errors are printed rather than thrown.
 */
package com.lannedor.budget.archive;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannedor.budget.archive.row.ArchiveRow;
import com.lannedor.budget.archive.row.WithdrawalItem;

import java.util.ArrayList;
import java.util.List;

public class WithdrawalDao extends ArchiveDaoBase
{
	/**
	 * fromCursor depends on this order: Through is index 5 and optionalCode index 6.
	 */
	public static final String[] columns = new String[] {"Id", "source", "Amount", "DateTime", "UserFlag", "Through", "optionalCode"};

	public WithdrawalDao(Context context)
	{
		super(context);
	}

	/**
	 * Returns the id the table assigns; insertOrThrow throws on failure instead of returning -1.
	 */
	public long insert(WithdrawalItem item)
	{
		final ContentValues values = new ContentValues();
		values.put("source", item.getSource());
		values.put("Amount", item.getAmount());
		values.put("DateTime", item.getDateTime());
		values.put("UserFlag", item.getUserFlag());
		values.put("Through", item.getThrough());
		values.put("optionalCode", item.getCode());

		return database.insertOrThrow("ArchiveWithdrawal", null, values);
	}

	/**
	 * A missing Id or a failed query returns an empty WithdrawalItem, not null.
	 */
	public WithdrawalItem findById(long Id)
	{
		WithdrawalItem wi = new WithdrawalItem();
		try
		{
			Cursor cursor = database.query("ArchiveWithdrawal", columns, "Id=?", new String[] {"" + Id}, null, null,
					"DateTime DESC");
			if (cursor != null)
			{
				try
				{
					if (cursor.moveToFirst())
					{
						wi = fromCursor(cursor);
					}
				}
				finally
				{
					cursor.close();
				}
			}
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}

		return wi;
	}

	/**
	 * The where clause "1" matches every row, so this deletes the whole table's contents.
	 */
	public void close()
	{//delete all
		database.delete("ArchiveWithdrawal", "1", null);
	}

	public void delete(int id)
	{
		database.delete("ArchiveWithdrawal", "Id=?", new String[] {"" + id});
	}

	public List<ArchiveRow> getAll()
	{
		final List<ArchiveRow> items = new ArrayList<>();

		try
		{
			Cursor cursor = database.query("ArchiveWithdrawal", columns, null, null, null, null, "DateTime DESC");

			if (cursor != null)
			{
				try
				{
					while (cursor.moveToNext())
					{
						items.add(fromCursor(cursor));
					}
				}
				finally
				{
					cursor.close();
				}
			}
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}

		return items;

	}

	/**
	 * At most the three newest withdrawals are returned; the counter stops the loop after the
	 * third add.
	 */
	public List<ArchiveRow> getRecent()
	{
		final List<ArchiveRow> items = new ArrayList<>();

		try
		{
			Cursor cursor = database.query("ArchiveWithdrawal", columns, null, null, null, null, "DateTime DESC");

			if (cursor != null)
			{
				int counter = 0;
				try
				{
					while (cursor.moveToNext())
					{
						items.add(fromCursor(cursor));
						if (++counter >= 3)
						{
							break;
						}
					}
				}
				finally
				{
					cursor.close();
				}
			}
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}

		return items;

	}

	/**
	 * The code is read back from optionalCode at index 6, the same column updateOptionalCode
	 * changes.
	 */
	private WithdrawalItem fromCursor(Cursor cursor)
	{
		final WithdrawalItem item = new WithdrawalItem();
		item.setId(cursor.getInt(0));
		item.setSource(cursor.getString(1));
		item.setAmount(cursor.getString(2));
		item.setDateTime(cursor.getString(3));
		item.setUserFlag(cursor.getInt(4));
		item.setThrough(cursor.getString(5));
		item.setCode(cursor.getString(6));
		// archive type code of withdrawal rows
		item.setArchiveType(7);
		return item;
	}

	public void updateOptionalCode(int id, String optionalCode)
	{
		final ContentValues values = new ContentValues();
		values.put("optionalCode", optionalCode);
		database.update("ArchiveWithdrawal", values, "Id=?", new String[] {"" + id});
	}

}
