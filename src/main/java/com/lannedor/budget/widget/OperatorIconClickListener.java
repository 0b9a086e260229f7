/*
 * Forwards clicks on ContactChooser's operator icon to showOperatorPicker, which opens a bottom
 * sheet of operators. The chooser installs this listener in its constructor, and showOperatorIcon
 * removes it.
 */
package com.lannedor.budget.widget;

import android.view.View;

final class OperatorIconClickListener implements View.OnClickListener {
    private final ContactChooser contactChooser;

    private OperatorIconClickListener(ContactChooser contactChooser) {
        this.contactChooser = contactChooser;
    }

    public static View.OnClickListener createFor(ContactChooser contactChooser) {
        return new OperatorIconClickListener(contactChooser);
    }

    @Override
    public void onClick(View view) {
        this.contactChooser.showOperatorPicker(view);
    }
}
