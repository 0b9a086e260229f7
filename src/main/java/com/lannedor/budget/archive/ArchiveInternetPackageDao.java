/*
 * Records internet package purchases in ArchiveInternetPackage and returns them as
 * InternetPackageRow objects sorted by DateTime descending. insert writes the shared archive
 * fields plus the package fields, and fromCursor reads the same columns back by index, so the
 * columns array, insert and fromCursor must change together. getById returns an empty row when
 * nothing matches, and updateOptionalCode rewrites one column in place. A prior open() on
 * ArchiveDaoBase supplies the database handle that every method uses.
 */
package com.lannedor.budget.archive;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannedor.budget.archive.row.ArchiveRow;
import com.lannedor.budget.archive.row.InternetPackageRow;

import java.util.ArrayList;
import java.util.List;

public class ArchiveInternetPackageDao extends ArchiveDaoBase {

    /**
     * Index order is what fromCursor relies on: Operator at 5 through optionalCode at 10.
     */
    public static final String[] columns = {"Id" , "source" , "Amount" , "DateTime" , "UserFlag" , "Operator" , "PackageTitle" , "PhoneNumber" , "PackageDescription" , "TrackingCode" , "optionalCode" };

    public ArchiveInternetPackageDao(Context context) {
        super(context);
    }

    public long insert(InternetPackageRow pack) {
        ContentValues values = new ContentValues();
        values.put("source", pack.getSource());
        values.put("Amount", pack.getAmount());
        values.put("DateTime", pack.getDateTime());
        values.put("UserFlag", pack.getUserFlag());

        // The column names differ from the properties: Operator keeps packageName, PackageTitle
        // keeps packageType, PhoneNumber keeps mobileNo, PackageDescription keeps packageCode and
        // TrackingCode keeps trackNo; fromCursor reads them back in this same pairing.
        values.put("Operator", pack.getPackageName());
        values.put("PackageTitle", pack.getPackageType());
        values.put("PhoneNumber", pack.getMobileNo());
        values.put("PackageDescription", pack.getPackageCode());
        values.put("TrackingCode", pack.getTrackNo());
        values.put("optionalCode", pack.getNote());

        // The new row id is returned, and insertOrThrow throws SQLException on failure.
        return database.insertOrThrow("ArchiveInternetPackage", null, values);
    }

    public void clearAll() {
        // The where clause "1" matches every row, so the table is emptied.
        database.delete("ArchiveInternetPackage", "1", null);
    }

    public void deleteById(int id) {
        database.delete("ArchiveInternetPackage", "Id=?", new String[]{"" + id});
    }

    public List<ArchiveRow> getAll() {
        List<ArchiveRow> packs = new ArrayList<ArchiveRow>();
        try {
            Cursor cursor = database.query("ArchiveInternetPackage", columns, null, null, null, null, "DateTime DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    InternetPackageRow pack = fromCursor(cursor);
                    packs.add(pack);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packs;
    }

    // Returns at most the three newest entries.
    public List<ArchiveRow> getRecent() {
        List<ArchiveRow> packs = new ArrayList<ArchiveRow>();
        try {
            Cursor cursor = database.query("ArchiveInternetPackage", columns, null, null, null, null, "DateTime DESC");
            if (cursor != null) {
                int counter = 0;
                // At most three rows are read because counter is checked before moveToNext; an
                // empty table gives an empty list.
                while (counter < 3 && cursor.moveToNext()) {
                    InternetPackageRow pack = fromCursor(cursor);
                    packs.add(pack);
                    counter++;
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packs;
    }

    private InternetPackageRow fromCursor(Cursor cursor) {
        InternetPackageRow pack = new InternetPackageRow();
        pack.setId(cursor.getInt(0));
        pack.setSource(cursor.getString(1));
        pack.setAmount(cursor.getString(2));
        pack.setDateTime(cursor.getString(3));
        pack.setUserFlag(cursor.getInt(4));

        pack.setPackageName(cursor.getString(5));
        pack.setPackageType(cursor.getString(6));
        pack.setMobileNo(cursor.getString(7));
        pack.setPackageCode(cursor.getString(8));
        pack.setTrackNo(cursor.getString(9));
        pack.setNote(cursor.getString(10));
        // Rows from this table are tagged with archive type 13.
        pack.setArchiveType(13);
        return pack;
    }

    public ArchiveRow getById(long id) {
        // If no row has this Id, or the query throws, this empty InternetPackageRow is returned
        // rather than null.
        InternetPackageRow pack = new InternetPackageRow();
        try {
            Cursor cursor = database.query("ArchiveInternetPackage", columns, "Id=?", new String[]{"" + id}, null, null, "DateTime DESC");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    pack = fromCursor(cursor);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pack;
    }

    /**
     * insert fills optionalCode from note, so this changes the value that getNote returns on the
     * next read.
     */
    public void updateOptionalCode(int id, String newCode) {
        ContentValues values = new ContentValues();
        values.put("optionalCode", newCode);
        database.update("ArchiveInternetPackage", values, "Id=?", new String[]{"" + id});
    }
}
