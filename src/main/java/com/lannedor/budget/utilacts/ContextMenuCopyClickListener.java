/*
 * Click handler for the header copy icon that delegates to ContextMenuDialog.onCopy; it is built
 * only through the static factory, because the constructor is private.
 */
package com.lannedor.budget.utilacts;

import android.view.View;

final class ContextMenuCopyClickListener implements View.OnClickListener {

    private final ContextMenuDialog owner;

    private ContextMenuCopyClickListener(ContextMenuDialog owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(ContextMenuDialog owner) {
        return new ContextMenuCopyClickListener(owner);
    }

    @Override
    public void onClick(View v) {
        owner.onCopy(v);
    }

}
