/*
 * Saves and lists rows of the Account table using TransactionInfo as the carrier. Title goes to
 * Name, amount to Balance, count to Type, code to Establish and timestamp to InitBalance.
 * fromCursor maps them back and puts the row Id into kind. The db handle comes from BaseDao and is
 * set only by open(), so open must succeed before insert or getAll.
 */
package com.lannedor.budget.database2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannedor.budget.f.info.TransactionInfo;

import java.util.ArrayList;
import java.util.List;

public class AccountDao extends BaseDao
{
	private String[] columns = {"Id", "Name", "Balance", "Type", "Establish", "InitBalance"};

	public AccountDao(Context context)
	{
		super(context);
	}
	
	/**
	 * Returns the new Id cast to int, or -1 when anything throws, including a null db because open
	 * was not called.
	 */
	public int insert(TransactionInfo item)
	{
		try
		{
			final ContentValues values = new ContentValues();
			values.put("Name", item.getTitle());
			values.put("Balance", item.getAmount());
			values.put("Type", item.getCount());
			values.put("Establish", item.getCode());
			values.put("InitBalance", item.getTimestamp());

			return (int) db.insertOrThrow("Account", null, values);
		}
		catch (Exception e)
		{

		}

		return -1;
	}

	public List<TransactionInfo> getAll()
	{
		final List<TransactionInfo> items = new ArrayList<TransactionInfo>();

		try
		{
			// The where clause 1=1 selects every row and no order is given; errors are swallowed
			// and the list built so far is returned.
			Cursor cursor = db.query("Account", columns, "1=1", null, null, null, null);

			if (cursor != null)
			{
				// moveToFirst is false on an empty table, so the do/while never reads from an
				// invalid position.
				if (cursor.moveToFirst())
				{
					do
					{
						items.add(fromCursor(cursor));
					}
					while (cursor.moveToNext());
				}

				cursor.close();
			}
		}
		catch (Exception e)
		{

		}

		return items;
	}

	private TransactionInfo fromCursor(Cursor cursor)
	{
		final TransactionInfo item = new TransactionInfo();
		item.setKind(cursor.getInt(0));
		item.setTitle(cursor.getString(1));
		item.setAmount(cursor.getLong(2));
		item.setCount(cursor.getInt(3));
		item.setCode(cursor.getString(4));
		item.setTimestamp(cursor.getLong(5));
		return item;
	}
}
