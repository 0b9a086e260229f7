package com.lannedor.push.util;

/**
 * Formats a push message text for the one-line content of a notification: line breaks and runs
 * of white space become single spaces.
 */
public class MessageFormatter {

    public static final MessageFormatter instance = new MessageFormatter();

    MessageFormatter() {
    }

    public String format(String message) {
        if (message == null)
            return "";
        return message.replaceAll("\\s+", " ").trim();
    }
}
