/*
 * Keeps transfer archive entries in the ArchiveTransfer table through the inherited database
 * handle. insert writes a TransferItem with its channel and state stored as enum names. getAll,
 * getRecent and findById query with the columns array, newest DateTime first, and rebuild items in
 * fromCursor, which parses those names back and tags each item with archive type 1. These three
 * close their cursor in a finally block even when mapping a row throws, and the outer catch prints
 * the error and returns what was gathered.
 */
package com.lannedor.budget.archive;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannedor.budget.archive.row.ArchiveRow;
import com.lannedor.budget.archive.row.ChannelType;
import com.lannedor.budget.archive.row.TransactionStatus;
import com.lannedor.budget.archive.row.TransferItem;

import java.util.ArrayList;
import java.util.List;

public class TransferDao extends ArchiveDaoBase
{
	/**
	 * fromCursor reads by index in this order: type is index 9, status index 10, optionalCode
	 * index 11.
	 */
	public static final String[] columns = new String[] {"Id", "source", "Amount", "DateTime", "UserFlag", "Dest", "DestName", "DocNo", "PayCode", "type", "status", "optionalCode"};

	public TransferDao(Context context)
	{
		super(context);
	}

	/**
	 * Id is omitted so the table assigns it; returns the new row id, and a failed insert throws
	 * instead of returning -1.
	 */
	public long insert(TransferItem item)
	{
		final ContentValues values = new ContentValues();
		values.put("source", item.getSource());
		values.put("Amount", item.getAmount());
		values.put("DateTime", item.getDateTime());
		values.put("UserFlag", item.getUserFlag());
		values.put("Dest", item.getDest());
		values.put("DestName", item.getDestName());
		values.put("DocNo", item.getDocNo());
		values.put("PayCode", item.getPayCode());
		values.put("type", item.getChannel().name());
		values.put("status", item.getState().name());
		values.put("optionalCode", item.getOptionalCode());

		return database.insertOrThrow("ArchiveTransfer", null, values);
	}

	/**
	 * The where clause "1" matches every row, so this empties the table.
	 */
	public void close()
	{//delete all
		database.delete("ArchiveTransfer", "1", null);
	}

	public void delete(int id)
	{
		database.delete("ArchiveTransfer", "Id=?", new String[] {"" + id});
	}

	public List<ArchiveRow> getAll()
	{
		final List<ArchiveRow> items = new ArrayList<>();

		try
		{
			Cursor cursor = database.query("ArchiveTransfer", columns, null, null, null, null, "DateTime DESC");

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
	 * Returns at most the three newest transfers, fewer when the table holds fewer.
	 */
	public List<ArchiveRow> getRecent()
	{
		final List<ArchiveRow> items = new ArrayList<>();

		try
		{
			Cursor cursor = database.query("ArchiveTransfer", columns, null, null, null, null, "DateTime DESC");

			if (cursor != null)
			{
				int counter = 0;
				try
				{
					while (cursor.moveToNext())
					{
						items.add(fromCursor(cursor));
						// counter reaches 3 right after the third row is added, which ends the
						// loop.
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
	 * The text is stored as given. fromCursor passes this column to TransactionStatus.valueOf, so
	 * only a constant name of that enum, such as a value from name() as insert uses, keeps the row
	 * readable.
	 */
	public void updateStatus(int id, String status)
	{
		final ContentValues values = new ContentValues();
		values.put("status", status);
		database.update("ArchiveTransfer", values, "Id=?", new String[] {"" + id});
	}

	/**
	 * Gives 0 when nothing matches or the query fails; because rows are newest first and id is
	 * overwritten each step, duplicates of a DocNo yield the oldest row's Id.
	 */
	public int findIdByDocNo(String docNo)
	{
		int id = 0;
		try
		{
			Cursor cursor = database.query("ArchiveTransfer", columns, "DocNo=?", new String[] {"" + docNo}, null, null,
					"DateTime DESC");

			if (cursor != null)
			{
				while (cursor.moveToNext())
				{
					id = cursor.getInt(0);
				}
				cursor.close();
			}
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}

		return id;

	}

	/**
	 * Both enum columns are parsed with valueOf, which throws on unknown text; in getAll and
	 * getRecent that ends the loop and the rows read before it are returned.
	 */
	private TransferItem fromCursor(Cursor cursor)
	{
		final TransferItem item = new TransferItem();
		item.setId(cursor.getInt(0));
		item.setSource(cursor.getString(1));
		item.setAmount(cursor.getString(2));
		item.setDateTime(cursor.getString(3));
		item.setUserFlag(cursor.getInt(4));
		item.setDest(cursor.getString(5));
		item.setDestName(cursor.getString(6));
		item.setDocNo(cursor.getString(7));
		item.setPayCode(cursor.getString(8));
		// archive type code of transfer rows
		item.setArchiveType(1);
		item.setType(ChannelType.valueOf(cursor.getString(9)));
		item.setStatus(TransactionStatus.valueOf(cursor.getString(10)));
		item.setOptionalCode(cursor.getString(11));
		return item;
	}

	/**
	 * A missing Id or a failed query returns an empty TransferItem rather than null.
	 */
	public ArchiveRow findById(long Id)
	{
		TransferItem ti = new TransferItem();
		try
		{
			Cursor cursor = database.query("ArchiveTransfer", columns, "Id=?", new String[] {"" + Id}, null, null,
					"DateTime DESC");
			if (cursor != null)
			{
				try
				{
					if (cursor.moveToFirst())
					{
						ti = fromCursor(cursor);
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

		return ti;
	}

	public void updateOptionalCode(int id, String optionalCode)
	{
		final ContentValues values = new ContentValues();
		values.put("optionalCode", optionalCode);
		database.update("ArchiveTransfer", values, "Id=?", new String[] {"" + id});
	}
}
