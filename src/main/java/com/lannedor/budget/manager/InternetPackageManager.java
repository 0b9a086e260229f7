package com.lannedor.budget.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannedor.budget.internetpackages.parsers.Package;

import java.util.ArrayList;
import java.util.List;
import com.lannedor.budget.ServerConfig;
import com.lannedor.budget.database.BaseDao;

/**
 * Data access for the InternetPackagesBookMark table.
 */
public class InternetPackageManager extends BaseDao {
    private static InternetPackageManager instance;

    public static synchronized InternetPackageManager getInstance() {
        if (instance == null) {
            instance = new InternetPackageManager(ServerConfig.getInstance().getContext());
            instance.open();
        }
        return instance;
    }


    /**
     * fromCursor reads these by position 0 to 9, so their order must match the Package constructor
     * arguments.
     */
    private String[] columns = new String[] {
            "ID",
            "PackageType",
            "PackageOperator",
            "PackageTitle",
            "PackageDesc",
            "PackageAmount",
            "PackageSize",
            "PackageProfileID",
            "PackageSizeTag",
            "PackagePriceTag"};

    //region Constructor & Variables

    public InternetPackageManager(Context context) {
        super(context);
    }

    //endregion

    //region Public Methods

    public List<Package> getPackages(int type){
        String whereClause = "PackageType=?";
        String[] whereArgs = new String[]{"" + type};
        Cursor cursor = database.query("InternetPackagesBookMark", columns, whereClause, whereArgs , null, null, null);
        List<Package> packages = new ArrayList<>();
        // Returns an empty list when no bookmark has this type.
        if(cursor.moveToFirst()){
            do{
                Package _package = fromCursor(cursor);
                packages.add(_package);
            }while(cursor.moveToNext());
        }
        cursor.close();
        return packages;
    }

    public Package getPackage(int mciOpProfileId, int amount) {
        String whereClause = "PackageProfileID=? AND PackageAmount=?";
        String[] whereArgs = new String[] { "" + mciOpProfileId, "" + amount };
        Cursor cursor = database.query("InternetPackagesBookMark", columns, whereClause, whereArgs, null, null, null);
        Package _package = null;
        // Only the first match is returned. The method returns null when none matches.
        if(cursor.moveToFirst()){
            _package = fromCursor(cursor);
        }
        cursor.close();
        return _package;
    }

    public int savePackage(int type, Package _package) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("PackageType", type);
        contentValues.put("PackageOperator", _package.getOperator());
        contentValues.put("PackageTitle", _package.getTitle());
        contentValues.put("PackageDesc", _package.getDesc());
        contentValues.put("PackageAmount", _package.getAmount());
        contentValues.put("PackageSize", _package.getSizePerMB());
        contentValues.put("PackageProfileID", _package.getProfileId());
        contentValues.put("PackageSizeTag", _package.getSizeTag());
        contentValues.put("PackagePriceTag", _package.getPriceTag());
        // ID is not supplied, so the database assigns it. insertOrThrow throws on failure instead
        // of returning -1.
        long id = database.insertOrThrow("InternetPackagesBookMark", null, contentValues);
        // The row id is narrowed from long to int.
        return (int)id;
    }

    public void deletePackage(int id) {
        String whereClause = "ID=?";
        String[] whereArgs = new String[] { "" + id };
        database.delete("InternetPackagesBookMark", whereClause, whereArgs);
    }

    //endregion

    //region Private Methods

    private Package fromCursor(Cursor cursor){
        // ID and PackageType are read as ints and every other column as a string, in the order of
        // the columns array.
        return new Package(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9));
    }

    //endregion

}
