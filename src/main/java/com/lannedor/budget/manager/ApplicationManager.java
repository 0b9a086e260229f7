package com.lannedor.budget.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannedor.budget.applications.AppItem;

import java.util.ArrayList;
import java.util.List;
import com.lannedor.budget.ServerConfig;
import com.lannedor.budget.database.BaseDao;

public class ApplicationManager extends BaseDao {
    private static ApplicationManager instance;

    public static synchronized ApplicationManager getInstance() {
        if (instance == null) {
            instance = new ApplicationManager(ServerConfig.getInstance().getContext());
            instance.open();
        }
        return instance;
    }


    /**
     * Column order here fixes the indexes used in readApp: 0 is Id and 12 is AppIndexInList, and
     * readApp reads neither.
     */
    private String[] columns = new String[]{
            "Id",
            "AppId",
            "AppPrice",
            "AppName",
            "AppPersianName",
            "AppRateAverage",
            "AppVersionName",
            "AppVersionCode",
            "AppNameSpace",
            "AppIconURL",
            "AppType",
            "AppIsNew",
            "AppIndexInList"};

    public ApplicationManager(Context context) {
        super(context);
    }

    public boolean insertApplication(AppItem application, int index) {
        ContentValues values = new ContentValues();

        values.put("AppId", application.getId());
        values.put("AppPrice", application.getPrice());
        values.put("AppName", application.getName());
        values.put("AppPersianName", application.getPersianName());
        values.put("AppRateAverage", application.getRate());
        values.put("AppVersionName", application.getVersionName());
        values.put("AppVersionCode", application.getVersionCode());
        values.put("AppNameSpace", application.getNamespace());
        values.put("AppIconURL", application.getIconUrl());
        values.put("AppType", application.getGroup());
        values.put("AppIsNew", application.isNew() ? 1 : 0);
        values.put("AppIndexInList", index);
        return database.insertOrThrow("Application", null, values) == -1 ? false : true;
    }

    /**
     * Same as insertApplication, except the new flag is always stored as 0.
     */
    public boolean addApplication(AppItem application, int index) {
        ContentValues values = new ContentValues();
        values.put("AppId", application.getId());
        values.put("AppPrice", application.getPrice());
        values.put("AppName", application.getName());
        values.put("AppPersianName", application.getPersianName());
        values.put("AppRateAverage", application.getRate());
        values.put("AppVersionName", application.getVersionName());
        values.put("AppVersionCode", application.getVersionCode());
        values.put("AppNameSpace", application.getNamespace());
        values.put("AppIconURL", application.getIconUrl());
        values.put("AppType", application.getGroup());
        values.put("AppIsNew", 0);
        values.put("AppIndexInList", index);
        return database.insertOrThrow("Application", null, values) == -1 ? false : true;
    }

    public void deleteApplicationByName(String id) {
        ContentValues values = new ContentValues();
        values.put("AppIsNew", 0);
        database.update("Application",
                values,
                "AppId=?",
                new String[]{id});
    }

    /**
     * Clears the new flag on every app in the group at once.
     */
    public void deleteApplicationById(int groupId) {
        ContentValues values = new ContentValues();
        values.put("AppIsNew", 0);
        database.update("Application",
                values,
                "AppType=?",
                new String[]{"" + groupId});
    }


    /**
     * New apps come first, then higher AppIndexInList values. Rows that readApp cannot read are
     * skipped. The result is null only when the cursor is null.
     */
    public List<AppItem> getApplicationsByStatus(int type) {
        List<AppItem> applications = null;
        Cursor cursor = database.query(
                "Application",
                columns,
                "AppType=?",
                new String[]{"" + type},
                null,
                null,
                "AppIsNew DESC,AppIndexInList DESC");
        if (cursor != null) {
            int counter = 0;
            applications = new ArrayList<>();
            while (cursor.moveToNext()) {
                AppItem temp = readApp(cursor);
                if (temp != null) {
                    applications.add(counter, temp);
                    counter++;
                }
            }
            cursor.close();
        }
        return applications;
    }

    public AppItem[] getApplicationArray() {
        AppItem[] applications = null;
        Cursor cursor = database.query(
                "Application",
                columns,
                null,
                null,
                null,
                null,
                "AppIsNew DESC,AppIndexInList DESC");
        if (cursor != null) {
            int counter = 0;
            // The array is sized to the row count before reading. A row that readApp rejects
            // leaves a null slot at the end, so callers must allow for nulls.
            applications = new AppItem[cursor.getCount()];
            while (cursor.moveToNext()) {
                AppItem temp = readApp(cursor);
                if (temp != null) {
                    applications[counter] = temp;
                    counter++;
                }
            }
            cursor.close();
        }
        return applications;
    }

    public List<AppItem> getApplications() {
        List<AppItem> applications = new ArrayList<>();
        // Uses the same ordering as getAppsByType. This method never returns null, even when the
        // cursor is missing.
        Cursor cursor = database.query("Application", columns, null, null, null, null, "AppIsNew DESC,AppIndexInList DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                AppItem temp = readApp(cursor);
                if (temp != null) {
                    applications.add(temp);
                }
            }
            cursor.close();
        }
        return applications;
    }

    public int getApplicationCount() {
        int count = 0;
        // Returns 0 when no app is flagged new or when the cursor is null.
        Cursor cursor = database.rawQuery(
                "SELECT count(*) FROM Application WHERE AppIsNew=?",
                new String[]{"1"});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);

            }
            cursor.close();
        }
        return count;
    }

    /**
     * Returns the first matching row, or null when no app has this namespace.
     */
    public AppItem getApplication(String nameSpace) {
        AppItem temp = null;
        Cursor cursor = database.query("Application",
                columns,
                "AppNameSpace=?",
                new String[]{nameSpace},
                null,
                null,
                null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                temp = readApp(cursor);
            }
            cursor.close();
        }
        return temp;
    }

    public void clearApplications() {
        // The where clause 1=1 matches every row in the table.
        database.delete("Application", "1=1", null);
    }

    public void deleteApplication(String nameSpace) {
        database.delete("Application", "AppNameSpace=?", new String[]{nameSpace});
    }

    /**
     * Any exception while reading yields null instead of being thrown, and callers skip null
     * results. Indexes follow the columns array.
     */
    AppItem readApp(Cursor cursor) {
        AppItem temp;
        try {
            temp = new AppItem();
            temp.setId(cursor.getString(1));
            temp.setPrice(cursor.getString(2));
            temp.setName(cursor.getString(3));
            temp.setPersianName(cursor.getString(4));
            temp.setRate(cursor.getString(5));
            temp.setVersionName(cursor.getString(6));
            temp.setVersionCode(cursor.getString(7));
            temp.setNamespace(cursor.getString(8));
            temp.setIconUrl(cursor.getString(9));
            temp.setGroup(cursor.getInt(10));
            temp.setNew(cursor.getInt(11) != 0);
        } catch (Exception e) {
            e.printStackTrace();
            temp = null;
        }
        return temp;
    }

}
