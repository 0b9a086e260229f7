package com.lannedor.budget;

import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.Manifest;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lannedor.budget.database.BaseDao;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric takes this class in place of BudgetApplication and first does what a device does
 * before the app starts: it registers the app's account authenticator from the manifest and gives
 * the installed package its signing certificate (the app derives its storage key from it); it also
 * grants the manifest's normal permissions the app checks (a device grants them at install).
 * Robolectric keeps static fields from test to test, so the screen-off lock listener, which a new
 * process starts without, is cleared, and the app's one static database helper gets its tables made
 * anew: each test starts on a fresh install.
 */
public class TestBudgetApplication extends BudgetApplication {
    @Override
    public void onCreate() {
        shadowOf(AccountManager.get(this)).addAuthenticator(
                new AuthenticatorDescription("com.lannedor.account.authentication", getPackageName(), 0, 0, 0, 0));
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[] { new Signature("3082010a0282010100c0ffee") };
        shadowOf(this).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        BudgetBaseActivity.actionScreenOffReceiver = null;
        BudgetBaseActivity.lockListenerIntent = null;
        freshDatabase();
        super.onCreate();
    }

    private static void freshDatabase() {
        try {
            Field field = BaseDao.class.getDeclaredField("helper");
            field.setAccessible(true);
            SQLiteOpenHelper helper = (SQLiteOpenHelper) field.get(null);
            if (helper == null)
                return;
            SQLiteDatabase db = helper.getWritableDatabase();
            db.execSQL("PRAGMA foreign_keys=OFF");
            try (Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'"
                    + " AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata'", null)) {
                while (tables.moveToNext())
                    db.execSQL("DROP TABLE \"" + tables.getString(0) + "\"");
            }
            helper.onCreate(db);
            db.execSQL("PRAGMA foreign_keys=ON");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
