package com.lannedor.budget;

import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.Manifest;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.telephony.TelephonyManager;

import com.lannedor.budget.activities.Payment;
import com.lannedor.budget.applications.ApplicationsList;
import com.lannedor.budget.database.BaseDao;
import com.lannedor.budget.network.RetrofitClient;
import com.lannedor.budget.tejaratpay.TejaratPayClient;
import com.lannedor.stubs.ads.AdServer;
import com.lannedor.stubs.bank.BankServer;
import com.lannedor.stubs.donation.DonationServer;
import com.lannedor.stubs.tejaratpay.TejaratPayServer;
import com.lannedor.stubs.cando.CanDoServer;
import com.lannedor.stubs.content.ContentServer;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.locks.LockSupport;
import java.util.stream.Stream;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.shadows.ShadowSensor;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric takes this class in place of BudgetApplication and first does what a device does
 * before the app starts. Each start is a new process: the app's singletons left by an earlier test
 * in this JVM are dropped, no activity of the app is open, the screen-off lock listener is not
 * registered and the app's tables are made anew. It registers the app's account authenticator from
 * the manifest, gives the installed package its signing certificate (the app derives its storage
 * key from it), grants the manifest's normal permissions the app checks (a device grants them at
 * install), gives the SIM its number (the one the bank's customer in ledger.txt registered) and the
 * device its accelerometer; spinners report a new selection after layout, as on a device, not from
 * inside setSelection, and Retrofit hands results to the main thread, as on a device. After the
 * app's own start it starts the bank server replacement (fresh books) and points the app's settings
 * at it: the internet channel's URL, the server host of the internet package lists, the port of the
 * merchant information other apps' purchases fetch and the bank's public key (BankSmsShadow carries
 * the SMS channel); it starts the donation server replacement (projects anew) and points the
 * donation client's base URL at its port, the Tejarat Pay servers' replacement, with the Tejarat
 * Pay client's URLs set to it, and the content servers' replacement (partner apps, Home's tip and
 * social links, the update check) on the ports the code's URLs name, the ad server replacement, and
 * the push back end (PushBackEnd: Apache Vysper on the push client's port).
 */
public class TestBudgetApplication extends BudgetApplication implements TestLifecycleApplication {
    static final String SIM_NUMBER = "09123456789";
    /** Static fields of the app's classes that hold an app object: singletons and shared helpers. */
    private static List<Field> singletons;

    @Override
    public void onCreate() {
        newProcess();
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        shadowOf(AccountManager.get(this)).addAuthenticator(
                new AuthenticatorDescription("com.lannedor.account.authentication", getPackageName(), 0, 0, 0, 0));
        // the package's signing certificate, as a device has one (a self-signed certificate of the test host's own)
        try (InputStream certificate = TestBudgetApplication.class.getResourceAsStream("app-signing.der")) {
            shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                    new Signature[] { new Signature(certificate.readAllBytes()) };
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(this).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        shadowOf(getSystemService(TelephonyManager.class)).setLine1Number(SIM_NUMBER);
        BudgetBaseActivity.InstanceCount = 0;
        shadowOf(getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        BudgetBaseActivity.actionScreenOffReceiver = null;
        BudgetBaseActivity.lockListenerIntent = null;
        freshDatabase();
        retrofitOnAndroid();
        // the CanDo account server's address is the app's ServerIP setting: its stand-in on this machine, not the IP the code names
        try {
            CanDoServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        getSharedPreferences("AccountPrefs", MODE_PRIVATE).edit().putString("ServerIP", CanDoServer.address()).commit();
        super.onCreate();
        try {
            BankServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        ServerConfig.getInstance().setUrl(BankServer.url());
        // the merchant information of purchases for other apps: the bank server's port on the host the code names
        try {
            Field gateway = Payment.class.getDeclaredField("gatewayHost");
            gateway.setAccessible(true);
            gateway.set(null, "mobilebank.bank.example:" + Uri.parse(BankServer.url()).getPort());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // the internet package lists come from the server's protocol and host: the bank server's loopback port
        ServerConfig.getInstance().setProtocol("http");
        ServerConfig.getInstance().setHost(java.net.URI.create(BankServer.url()).getAuthority());
        // the donation server replacement, on the host the code names (stubs/hosts) and its own port
        try {
            DonationServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        RetrofitClient.setBaseUrl(DonationServer.baseUrl());
        // the Tejarat Pay servers' replacement, through the client's URL setters (the test address the code names is not called)
        try {
            TejaratPayServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        TejaratPayClient.setEnablingUrl(TejaratPayServer.url("tejarat"));
        TejaratPayClient.setIdentityUrl(TejaratPayServer.url("identity"));
        TejaratPayClient.setLoyaltyUrl(TejaratPayServer.url("loyalty"));
        TejaratPayClient.setSalesUrl(TejaratPayServer.url("sales"));
        // the content servers' replacement, where the code's own URLs point; what an earlier start
        // learnt from it (the latest version, the partner-app list being loaded) a new process has not
        try {
            ContentServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // the ad server replacement, where the ad client's URL points
        try {
            AdServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // the push server (a real XMPP server) on the code's port
        try {
            PushBackEnd.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        HomeActivity.latestVersionCode = -1;
        ApplicationsList.initialized = false;
        AppPreferences.getInstance().setPublicKeys(BankServer.publicModulus(), BankServer.publicExponent());
        AppPreferences.getInstance().setPublicKeyVersion(BankServer.publicKeyVersion());
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    /**
     * The app's background tasks a test leaves running (Home's tip, say) get up to 5 s to end, so that
     * none posts to the main thread of the next test, where its screen is gone.
     */
    @Override
    public void afterTest(Method method) {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (long end = System.nanoTime() + 5_000_000_000L; pool.getActiveCount() > 0 && System.nanoTime() < end; )
            LockSupport.parkNanos(10_000_000L);
    }

    /**
     * Each starts over: one of a class with a no-argument constructor is made anew (as its class
     * makes it at load), the others are left to be made on first use.
     */
    private static void newProcess() {
        try {
            if (singletons == null) {
                singletons = new ArrayList<>();
                ClassLoader loader = TestBudgetApplication.class.getClassLoader();
                Path classes = Paths.get(loader.getResource("com/lannedor/budget/BudgetApplication.class").toURI()).getParent().getParent().getParent().getParent();
                try (Stream<Path> files = Files.walk(classes.resolve("com/lannedor"))) {
                    for (Path file : (Iterable<Path>) files::iterator) {
                        String name = classes.relativize(file).toString();
                        if (!name.endsWith(".class") || name.startsWith("com/lannedor/stubs/"))
                            continue; // the bank server replacement is not part of the app
                        try {
                            Class<?> c = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, loader);
                            for (Field f : c.getDeclaredFields())
                                if (f.getType().getName().startsWith("com.lannedor.") && Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                                    f.setAccessible(true);
                                    singletons.add(f);
                                }
                        } catch (Throwable notLoadable) {
                        }
                    }
                }
            }
            for (Field f : singletons) {
                Object fresh = null;
                try {
                    Constructor<?> constructor = f.getType().getDeclaredConstructor();
                    constructor.setAccessible(true);
                    fresh = constructor.newInstance();
                } catch (Throwable lazy) {
                }
                f.set(null, fresh);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Retrofit picks its platform once, by the VM's name: on a device (Dalvik) it hands a call's
     * result to the main thread, on the JVM to OkHttp's thread. It is loaded here as on a device.
     */
    private static void retrofitOnAndroid() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, TestBudgetApplication.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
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
