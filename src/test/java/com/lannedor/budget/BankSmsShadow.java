package com.lannedor.budget;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.lannedor.stubs.bank.BankServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The phone network of the test host (robolectric.properties installs it): a text the app sends
 * through SmsManager is reported to its sent intent as the radio does (RESULT_OK; a generic failure
 * for more than the 160 characters one SMS holds), and one sent to the bank's number (ServerConfig's
 * port) goes to the bank server replacement as sent from the SIM's own number (the test host gives
 * the SIM its number), whose answer comes back as a real SMS_RECEIVED broadcast of 3GPP SMS-DELIVER
 * PDUs from the bank's number.
 */
@Implements(SmsManager.class)
public class BankSmsShadow extends ShadowSmsManager {

    @Implementation
    @Override
    protected void sendTextMessage(String destination, String scAddress, String text, PendingIntent sent, PendingIntent delivered) {
        super.sendTextMessage(destination, scAddress, text, sent, delivered);
        new Handler(Looper.getMainLooper()).post(() -> deliver(destination, text, sent));
    }

    private static void deliver(String destination, String text, PendingIntent sent) {
        try {
            if (sent != null)
                sent.send(text.length() > 160 ? SmsManager.RESULT_ERROR_GENERIC_FAILURE : Activity.RESULT_OK);
        } catch (PendingIntent.CanceledException ignored) {
        }
        if (text.length() > 160 || !destination.equals(ServerConfig.getInstance().getPort()))
            return;
        String answer = BankServer.answerSms(
                RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class).getLine1Number(), text);
        if (answer != null)
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                    .putExtra("pdus", pdus(destination, answer)).putExtra("format", "3gpp"));
    }

    /** SMS-DELIVER PDUs in UCS-2, 67 characters each, joined by a concatenation header when more than one. */
    static Object[] pdus(String from, String text) {
        int parts = (text.length() + 66) / 67;
        Object[] pdus = new Object[parts];
        for (int i = 0; i < parts; i++) {
            ByteArrayOutputStream pdu = new ByteArrayOutputStream();
            pdu.write(0); // no SMSC address
            pdu.write(parts > 1 ? 0x44 : 0x04); // SMS-DELIVER, no more messages to send, user data header when split
            pdu.write(from.length()); // originating address: digit count, type, digits in swapped nibbles
            pdu.write(0x81);
            for (int j = 0; j < from.length(); j += 2)
                pdu.write((j + 1 < from.length() ? from.charAt(j + 1) - '0' : 0xF) << 4 | (from.charAt(j) - '0'));
            pdu.write(0); // protocol id
            pdu.write(8); // UCS-2
            pdu.write(new byte[]{0x42, 0x10, 0x01, 0x21, 0x43, 0x65, 0x00}, 0, 7); // 2024-01-10 12:34:56 +00
            byte[] body = text.substring(i * 67, Math.min(text.length(), i * 67 + 67)).getBytes(StandardCharsets.UTF_16BE);
            byte[] header = parts > 1 ? new byte[]{5, 0, 3, 1, (byte) parts, (byte) (i + 1)} : new byte[0];
            pdu.write(header.length + body.length);
            pdu.write(header, 0, header.length);
            pdu.write(body, 0, body.length);
            pdus[i] = pdu.toByteArray();
        }
        return pdus;
    }
}
