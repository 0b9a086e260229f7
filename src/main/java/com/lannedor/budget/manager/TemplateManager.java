package com.lannedor.budget.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannedor.budget.model.TrustLevel;

import java.util.ArrayList;
import java.util.List;
import com.lannedor.budget.ServerConfig;
import com.lannedor.budget.database.BaseDao;

public class TemplateManager extends BaseDao {
    private static TemplateManager instance;

    public static synchronized TemplateManager getInstance() {
        if (instance == null) {
            instance = new TemplateManager(ServerConfig.getInstance().getContext());
            instance.open();
        }
        return instance;
    }

    public TemplateManager(Context context) {
        super(context);
    }

    /**
     * The stored integer is the TrustLevel ordinal, so reordering or inserting enum constants
     * changes what existing rows mean. Returns null when the package has no row.
     */
    public TrustLevel getTemplate(String packName) {
        Cursor cursor = database.query("AppConfidence", new String[] {
                        "ConfidenceMode"},
                "PackName=?", new String[] {packName}, null, null, null);
        TrustLevel mode = null;
        if (cursor.moveToFirst()) {
            mode = TrustLevel.values()[cursor.getInt(0)];
        }
        cursor.close();
        return mode;
    }

    public List<String> getTemplateNames(TrustLevel... confidenceModes) {
        // Builds one "ConfidenceMode=?" term per mode, joined by "or". For two modes that gives
        // "ConfidenceMode=? or ConfidenceMode=?". At least one mode is required, because with none
        // the last-index write is out of bounds.
        StringBuilder query = new StringBuilder();
        String[] conditionValues = new String[confidenceModes.length];
        for (int i = 0; i < confidenceModes.length - 1; i++) {
            conditionValues[i] = "" + confidenceModes[i].ordinal();
            query.append("ConfidenceMode").append("=? or ");
        }
        conditionValues[confidenceModes.length - 1] = "" + confidenceModes[confidenceModes.length - 1].ordinal();
        query.append("ConfidenceMode").append("=?");

        Cursor cursor = database.query("AppConfidence", new String[] {"PackName"}, query.toString(), conditionValues, null, null, null);
        List<String> data = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                data.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return data;
    }

    public void saveTemplate(String packName, TrustLevel mode) {
        ContentValues values = new ContentValues();
        values.put("PackName", packName);
        values.put("ConfidenceMode", mode.ordinal());
        database.insertOrThrow("AppConfidence", null, values);
    }

    /**
     * Tries an update first and inserts only when no row matched. PackName is added to values only
     * for the insert, since the update already selects by it.
     */
    public void updateTemplate(String packName, TrustLevel mode) {
        ContentValues values = new ContentValues();
        values.put("ConfidenceMode", mode.ordinal());

        int countUpdate = database.update("AppConfidence", values,
                "PackName=?", new String[] {packName});

        if (countUpdate < 1) {
            values.put("PackName", packName);
            database.insertOrThrow("AppConfidence", null, values);
        }
    }

}
