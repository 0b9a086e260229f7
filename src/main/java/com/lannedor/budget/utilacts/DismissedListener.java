/*
 * Callback that receives a dismissed dialog's interface, as LayoutDialog uses it.
 */
package com.lannedor.budget.utilacts;

import android.content.DialogInterface;

public interface DismissedListener {

    void onDismissed(DialogInterface dialogInterface);
}
