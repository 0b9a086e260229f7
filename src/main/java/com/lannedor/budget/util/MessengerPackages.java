package com.lannedor.budget.util;

import java.util.ArrayList;

/**
 * A list prefilled, in insertion order, with three fixed application package names for the given
 * ShareSheet.
 */
class MessengerPackages extends ArrayList<String> {

    final ShareSheet sheet;

    MessengerPackages(ShareSheet sheet) {
        this.sheet = sheet;
        add("org.telegram.messenger");
        add("com.whatsapp");
        add("com.viber.voip");
    }

}
