/*
 * Stores and reads Tejarat pay archive rows in the ArchiveTejaratPay table through the database
 * handle inherited from ArchiveDaoBase. insert turns a TejaratPayRow into column values. getAll,
 * getRecent and findById query with the columns array, newest DateTime first, and pass each cursor
 * position to fromCursor, which rebuilds a row by column index and tags it with archive type 12.
 * The other methods look up an Id by DocNo, change optionalCode, or delete one row or the whole
 * table.
 */
package com.lannedor.budget.archive;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannedor.budget.archive.row.ArchiveRow;
import com.lannedor.budget.archive.row.TejaratPayRow;
import com.lannedor.budget.archive.row.TransactionStatus;

import java.util.ArrayList;
import java.util.List;

public class TejaratPayDao extends ArchiveDaoBase
{
	/**
	 * fromCursor reads by position, so index 0 must stay Id and index 13 optionalCode; adding or
	 * moving a name here must be matched there.
	 */
	public static final String[] columns = new String[] {"Id", "source", "Amount", "DateTime", "UserFlag", "paymentRef",
	        "DocNo", "transactionSerial", "invoiceNumber", "status", "statusDesc", "storeName", "storeImageID", "optionalCode"};

	public TejaratPayDao(Context context)
	{
		super(context);
	}

	/**
	 * Id is left out so the table assigns it; the result is the new row id, and insertOrThrow
	 * throws an SQLException rather than returning -1 when the insert fails.
	 */
	public long insert(TejaratPayRow item)
	{
		final ContentValues values = new ContentValues();
		values.put("source", item.getSource());
		values.put("Amount", item.getAmount());
		values.put("DateTime", item.getDateTime());
		values.put("UserFlag", item.getUserFlag());
		values.put("paymentRef", item.getPaymentRef());
		values.put("DocNo", item.getDocNo());
		values.put("transactionSerial", item.getTransactionSerial());
		values.put("invoiceNumber", item.getInvoiceNumber());
		// fromCursor parses this column with TransactionStatus.valueOf, so the stored text must
		// match a constant name of that enum or reading the row throws.
		values.put("status", item.getPayee().name());
		values.put("statusDesc", item.getStatusDesc());
		values.put("storeName", item.getStoreName());
		values.put("storeImageID", item.getStoreImageId());
		values.put("optionalCode", item.getOptionalCode());

		return database.insertOrThrow("ArchiveTejaratPay", null, values);
	}

	/**
	 * The where clause "1" is true for every row, so this removes all rows of the table rather
	 * than releasing the database.
	 */
	public void close()
	{//delete all
		database.delete("ArchiveTejaratPay", "1", null);
	}

	public void delete(int id)
	{
		database.delete("ArchiveTejaratPay", "Id=?", new String[] {"" + id});
	}

	public List<ArchiveRow> getAll()
	{
		final List<ArchiveRow> items = new ArrayList<>();

		try
		{
			// On any exception the stack trace is printed and the rows collected so far are
			// returned.
			Cursor cursor = database.query("ArchiveTejaratPay", columns, null, null, null, null, "DateTime DESC");

			if (cursor != null)
			{
				while (cursor.moveToNext())
				{
					items.add(fromCursor(cursor));
				}
				cursor.close();
			}
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}

		return items;

	}

	/**
	 * Same query as getAll but stops early, so the result holds the three newest entries, or fewer
	 * when the table has fewer rows.
	 */
	public List<ArchiveRow> getRecent()
	{
		final List<ArchiveRow> items = new ArrayList<>();

		try
		{
			Cursor cursor = database.query("ArchiveTejaratPay", columns, null, null, null, null, "DateTime DESC");

			if (cursor != null)
			{
				int counter = 0;
				while (cursor.moveToNext())
				{
					items.add(fromCursor(cursor));
					// The pre-increment counts the row just added: after the third add counter is
					// 3 and the loop breaks.
					if (++counter >= 3)
					{
						break;
					}
				}
				cursor.close();
			}
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}

		return items;
	}

	/**
	 * Each index must line up with the columns array used by the query that produced the cursor.
	 */
	private TejaratPayRow fromCursor(Cursor cursor)
	{
		final TejaratPayRow item = new TejaratPayRow();
		item.setId(cursor.getInt(0));
		item.setSource(cursor.getString(1));
		item.setAmount(cursor.getString(2));
		item.setDateTime(cursor.getString(3));
		item.setUserFlag(cursor.getInt(4));
		item.setPaymentRef(cursor.getString(5));
		item.setDocNo(cursor.getString(6));
		item.setTransactionSerial(cursor.getString(7));
		item.setInvoiceNumber(cursor.getString(8));
		item.setStatus(TransactionStatus.valueOf(cursor.getString(9)));
		item.setStatusDesc(cursor.getString(10));
		item.setStoreName(cursor.getString(11));
		item.setStoreImageId(cursor.getString(12));
		item.setOptionalCode(cursor.getString(13));
		// archive type code of Tejarat pay rows
		item.setArchiveType(12);
		return item;
	}

	/**
	 * Returns 0 when no row matches or the query fails. Rows come newest first and every step
	 * overwrites id, so with two rows for the same DocNo the Id of the older one is returned.
	 */
	public int findIdByDocNo(String docNo)
	{
		int id = 0;
		try
		{
			Cursor cursor = database.query("ArchiveTejaratPay", columns, "DocNo=?", new String[] {"" + docNo}, null, null,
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
	 * When no row has this Id, or the query fails, the caller gets a freshly constructed
	 * TejaratPayRow instead of null.
	 */
	public ArchiveRow findById(long Id)
	{
		TejaratPayRow row = new TejaratPayRow();
		try
		{
			Cursor cursor = database.query("ArchiveTejaratPay", columns, "Id=?", new String[] {"" + Id}, null, null,
			        "DateTime DESC");
			if (cursor != null)
			{
				if (cursor.moveToFirst())
				{
					row = fromCursor(cursor);
				}
				cursor.close();
			}
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}

		return row;
	}

	public void updateOptionalCode(int id, String optionalCode)
	{
		final ContentValues values = new ContentValues();
		values.put("optionalCode", optionalCode);
		database.update("ArchiveTejaratPay", values, "Id=?", new String[] {"" + id});
	}
}
