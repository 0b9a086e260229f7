package com.lannedor.budget.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannedor.budget.applications.retrofit.parsers.Tab;

import java.util.ArrayList;
import java.util.List;
import com.lannedor.budget.ServerConfig;
import com.lannedor.budget.database.BaseDao;

public class TabManager extends BaseDao {
    private static TabManager instance;

    public static synchronized TabManager getInstance() {
        if (instance == null) {
            instance = new TabManager(ServerConfig.getInstance().getContext());
            instance.open();
        }
        return instance;
    }


    private String[] columns = new String[] {
            "TabID",
            "TabTitle",
            "AppsLink"
    };

    public TabManager(Context context) {
        super(context);
    }

    public boolean addTab(Tab tab) {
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
    public List<Tab> getTabs() {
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

    public void clearTabs() {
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
