/*
 * Wraps one private SharedPreferences file, MobileBankingPrefs, in a process-wide object with
 * typed getters and setters for app settings. getInstance returns the single static instance.
 * loadPreferences must run once with ServerConfig's context before any other method, because the
 * preferences field starts null. Passwords are stored as hex ciphertext keyed by the app
 * signature, server public keys are stored as a pair with a version, and one counter is keyed by
 * the signed-in username. Most setters commit synchronously; the Taraboard, fingerprint,
 * public-key and encryption-flag setters use apply, which writes in the background.
 */
package com.lannedor.budget;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lannedor.account.AsrUser;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.util.XxteaCipher;
import com.lannedor.c.a.message.RsaKey;

public class AppPreferences {

    /**
     * Created eagerly, but it holds no preferences until loadPreferences runs.
     */
    private static AppPreferences instance = new AppPreferences();
    /**
     * The key strings below are the stored identifiers, so renaming one orphans any value already
     * saved under the old name.
     */
    public final String prefsFileName = "MobileBankingPrefs";
    public final String communicationMethodKey = "CommunicationMethod";
    public final String fontSizeKey = "FontSize";
    public final String serverIpPortKey = "ServerIPPort";
    public final String firstRunKey = "FirstRun";
    public final String showShareNotifNumKey = "ShowShareNotifNum";
    public final String registerCodeKey = "RegisterCode";
    public final String showCanDoUsernameKey = "ShowCanDoUsername";
    public final String passwordKey = "Password";
    public final String fingerprintBackupPasswordKey = "FingerprintBackupPassword";
    public final String fingerprintAuthenticationEnablingKey = "FingerprintAuthenticationEnabling";
    public final String accCardPassSaveKey = "AccCardPassSave";
    public final String showAdsKey = "ShowAds";
    public final String mbUseDialogSeenKey = "MBUseDialogSeen";
    public final String notifyWithSoundKey = "NotifyWithSound";
    public final String showOtherSmsNoneArchivesKey = "ShowOtherSMSNoneArchives";
    public final String showBankSmsInMessageArchivesKey = "ShowBankSmsInMessageArchives";
    public final String seenUpdateBalanceGuideKey = "SeenUpdateBalanceGuide";
    public final String expenseImportDontShowHelpKey = "ExpenseImportDontShowHelp";
    public final String pushTransactionEnabledKey = "PushTransactionEnabled";
    /**
     * Null until loadPreferences assigns it; every accessor below dereferences it without a check.
     */
    private SharedPreferences preferences;

    public AppPreferences() {
        preferences = null;
    }

    public static AppPreferences getInstance() {
        return instance;
    }

    public void loadPreferences() {
        preferences = ServerConfig.getInstance().getContext().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
    }

    /**
     * Read-modify-write: a stored 2 becomes 3, and an absent key is read as 0, so the first call
     * stores 1.
     */
    public void incrementSeenUpdateBalanceGuide() {
        preferences.edit().putInt(seenUpdateBalanceGuideKey, getSeenUpdateBalanceGuide() + 1).commit();
    }

    public int getSeenUpdateBalanceGuide() {
        return preferences.getInt(seenUpdateBalanceGuideKey, 0);
    }

    /**
     * A missing or whitespace-only value yields CM_GPRS; any other stored text must exactly match
     * a constant name, because Enum.valueOf throws IllegalArgumentException for anything else.
     */
    public CommunicationMode getCommunicationMethod() {
        String communicationMethod = preferences.getString(communicationMethodKey, "");
        if (communicationMethod.trim().length() == 0) {
            return CommunicationMode.CM_GPRS;
        }
        return CommunicationMode.valueOf(communicationMethod);
    }

    /**
     * Stores mode.toString(), which getCommunicationMethod reads back through valueOf, so the two
     * stay compatible only while toString returns the constant name.
     */
    public void setCommunicationMethod(CommunicationMode mode) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(communicationMethodKey, mode.toString());
        editor.commit();
    }

    /**
     * Returns 2 when no size has been saved.
     */
    public int getFontSize() {
        return preferences.getInt(fontSizeKey, 2);
    }

    /**
     * A negative size is replaced by 2, so -1 is stored as 2; no upper bound is applied.
     */
    public void setFontSize(int fontSize) {
        if (fontSize < 0)
            fontSize = 2;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(fontSizeKey, fontSize);
        editor.commit();
    }

    /**
     * Stays true until setFirstRun(false) is saved; IntroInitRunnable does not start CanDoManager
     * while it is true.
     */
    public boolean isFirstRun() {
        return preferences.getBoolean(firstRunKey, true);
    }

    public void setFirstRun(boolean firstRun) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(firstRunKey, firstRun);
        editor.commit();
    }

    public int getShowShareNotifNum() {
        return preferences.getInt(showShareNotifNumKey, 0);
    }

    public void setShowShareNotifNum(int count) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(showShareNotifNumKey, count);
        editor.commit();
    }

    /**
     * The key is the current username, read again on each call, so each signed-in user keeps a
     * separate counter in the same file, starting at 0.
     */
    public int getUserCounter() {
        return preferences.getInt(AsrUser.Instance.getUsername(), 0);
    }

    public void setUserCounter(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(AsrUser.Instance.getUsername(), value);
        editor.commit();
    }

    /**
     * The id of the signed-in CanDo user (AsrUser.Instance).
     */
    public String getUserId() {
        return AsrUser.Instance.getUserId();
    }

    /**
     * Whether push messages are also handled as bank SMS. Defaults to false.
     */
    public boolean isPushTransactionEnabled() {
        return preferences.getBoolean(pushTransactionEnabledKey, false);
    }

    public void setPushTransactionEnabled(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(pushTransactionEnabledKey, value);
        editor.commit();
    }

    public boolean isShowCanDoUsername() {
        return preferences.getBoolean(showCanDoUsernameKey, false);
    }

    public void setShowCanDoUsername(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(showCanDoUsernameKey, value);
        editor.commit();
    }

    /**
     * An empty or blank stored value returns "" without decrypting; otherwise the hex text is
     * decrypted with the app signature as the key, so that signature is needed to recover it.
     */
    public String getPassword() {
        String password = preferences.getString(passwordKey, "");
        if (password == null || password.trim().length() == 0)
            return "";
        String signature = XxteaCipher.getAppSignature(ServerConfig.getInstance().getContext());
        return XxteaCipher.decryptHex(signature, password);
    }

    /**
     * Null or blank input clears the stored value to ""; any other input is encrypted with the app
     * signature and stored as hex, the form getPassword expects.
     */
    public void setPassword(String password) {
        String signature;
        if (password == null || password.trim().length() == 0) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(passwordKey, "");
            editor.commit();
        } else {
            signature = XxteaCipher.getAppSignature(ServerConfig.getInstance().getContext());
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(passwordKey, XxteaCipher.encryptHex(signature, password));
            editor.commit();
        }
    }

    public boolean isNotifyWithSound() {
        return preferences.getBoolean(notifyWithSoundKey, false);
    }

    public void setNotifyWithSound(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(notifyWithSoundKey, value);
        editor.commit();
    }

    public boolean isMBUseDialogSeen() {
        return preferences.getBoolean(mbUseDialogSeenKey, false);
    }

    public void setMBUseDialogSeen(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(mbUseDialogSeenKey, value);
        editor.commit();
    }

    public boolean isAccCardPassSave() {
        return preferences.getBoolean(accCardPassSaveKey, false);
    }

    public void setAccCardPassSave(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(accCardPassSaveKey, value);
        editor.commit();
    }

    public boolean isShowOtherSMSNoneArchives() {
        return preferences.getBoolean(showOtherSmsNoneArchivesKey, true);
    }

    public void setShowOtherSMSNoneArchives(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(showOtherSmsNoneArchivesKey, value);
        editor.commit();
    }

    public boolean isShowBankSmsInMessageArchives() {
        return preferences.getBoolean(showBankSmsInMessageArchivesKey, false);
    }

    public void setShowBankSmsInMessageArchives(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(showBankSmsInMessageArchivesKey, value);
        editor.commit();
    }

    /**
     * Uses a literal key that is not among the fields above; isShowTaraboard reads this flag as
     * true until it has been set.
     */
    public void setShowTaraboard(boolean showTaraboard){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("ShowTaraboard", showTaraboard);
        editor.apply();
    }

    public boolean isShowTaraboard(){
        return preferences.getBoolean("ShowTaraboard", true);
    }

    public boolean isFingerprintAuthenticationEnabling() {
        return preferences.getBoolean(fingerprintAuthenticationEnablingKey, false);
    }

    public void setFingerprintAuthenticationEnabling(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(fingerprintAuthenticationEnablingKey, value);
        editor.apply();
    }

    /**
     * Follows the same scheme as getPassword: blank stored text returns "", and anything else is
     * decrypted with the app signature.
     */
    public String getFingerprintBackupPassword() {
        String password = preferences.getString(fingerprintBackupPasswordKey, "");
        if (password.trim().length() == 0)
            return "";
        String signature = XxteaCipher.getAppSignature(ServerConfig.getInstance().getContext());
        return XxteaCipher.decryptHex(signature, password);
    }

    /**
     * Null or blank input clears the value; any other input is encrypted with the app signature.
     * The write is applied asynchronously, unlike setPassword.
     */
    public void setFingerprintBackupPassword(String password) {
        String signature;
        if (password == null || password.trim().length() == 0) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(fingerprintBackupPasswordKey, "");
            editor.apply();
        } else {
            signature = XxteaCipher.getAppSignature(ServerConfig.getInstance().getContext());
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(fingerprintBackupPasswordKey, XxteaCipher.encryptHex(signature, password));
            editor.apply();
        }
    }

    /**
     * Both halves go into one editor and are applied together; hasPublicKeys treats the keys as
     * present only when both are non-empty.
     */
    public void setPublicKeys(String key1, String key2) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("publicKey1", key1);
        editor.putString("publicKey2", key2);
        editor.apply();
    }

    /**
     * Missing halves come back as empty strings, so callers need hasPublicKeys to tell stored keys
     * from none.
     */
    public RsaKey getPublicKeys() {
        return new RsaKey(preferences.getString("publicKey1", ""), preferences.getString("publicKey2", ""));
    }

    /**
     * Package-private writer; the stored key text is "setMustEncryptCommunication", and reads
     * return false until it is set.
     */
    void setMustEncryptCommunication(boolean value) {
        preferences.edit().putBoolean("setMustEncryptCommunication", value).apply();
    }

    public boolean isMustEncryptCommunication() {
        return preferences.getBoolean("setMustEncryptCommunication", false);
    }

    public boolean hasPublicKeys() {
        return !TextUtils.isEmpty(preferences.getString("publicKey1", "")) && !TextUtils.isEmpty(preferences.getString("publicKey2", ""));
    }

    public void setPublicKeyVersion(int publicKey) {
        preferences.edit().putInt("publicKeyVersion", publicKey).apply();
    }

    /**
     * Returns 0 when no version has been saved.
     */
    public int getPublicKeyVersion() {
        return preferences.getInt("publicKeyVersion", 0);
    }

    /**
     * Removes only the two key strings; the saved version and the must-encrypt flag keep their
     * values.
     */
    public void clearPublicKeys() {
        preferences.edit().remove("publicKey1").remove("publicKey2").apply();
    }
}
