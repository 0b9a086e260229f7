package com.lannedor.budget.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannedor.budget.applications.retrofit.parsers.Tab;

import java.util.ArrayList;
import java.util.List;

public class ApplicationTabDao extends BaseDao {

    private String[] columns = new String[] {
            "TabID",
            "TabTitle",
            "AppsLink"
    };

    public ApplicationTabDao(Context context) {
        super(context);
    }

    public boolean insertTab(Tab tab) {
        ContentValues values = new ContentValues();
        values.put("TabID", tab.tabID);
        values.put("TabTitle", tab.title);
        values.put("AppsLink", tab.link);

        // insertOrThrow throws on failure instead of returning -1.
        return database.insertOrThrow("ApplicationTab", null, values) != -1;
    }

    /**
     * Tabs come back sorted by TabID ascending. Rows that readTab cannot read are left out, and
     * the list is empty, never null, when there are no rows.
     */
    public List<Tab> getAllTabs() {
        List<Tab> tabs = new ArrayList<>();
        Cursor cursor = database.query(
                "ApplicationTab",
                columns,
                null,
                null,
                null,
                null,
                "TabID ASC");

        if (cursor != null) {
            while (cursor.moveToNext()) {
                Tab temp = readTab(cursor);
                if (temp != null) {
                    tabs.add(temp);
                }
            }
            cursor.close();
        }
        return tabs;
    }

    public void deleteAllTabs() {
        database.delete("ApplicationTab", "1=1", null);
    }

    /**
     * Indexes 0 to 2 follow the columns array order: TabID, TabTitle, AppsLink. Any read error
     * gives null in place of throwing.
     */
    Tab readTab(Cursor cursor) {
        Tab temp;
        try {
            temp = new Tab();
            temp.tabID = cursor.getString(0);
            temp.title = cursor.getString(1);
            temp.link = cursor.getString(2);
        } catch (Exception e) {
            e.printStackTrace();
            temp = null;
        }
        return temp;
    }

}
