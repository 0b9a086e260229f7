/*
 * Seeds the list ShareSheet checks with contains() to decide which ACTION_SEND apps appear in its
 * grid; entries are full package names plus short strings such as "sms".
 */
package com.lannedor.budget.util;

class DefaultSharePackages extends PartialMatchList {

    final ShareSheet sheet;

    DefaultSharePackages(ShareSheet sheet) {
        super(sheet);
        this.sheet = sheet;
        add("org.telegram.messenger");
        add("com.whatsapp");
        add("com.google.android.apps.babel");
        add("com.google.android.talk");
        add("com.google.android.apps.plus");
        add("com.google.android.gm");
        add("com.android.email");
        add("mms");
        add("sms");
        add("conversation");
    }
}
