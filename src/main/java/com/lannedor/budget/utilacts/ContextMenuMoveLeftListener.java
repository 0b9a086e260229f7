/*
 * Move-left button handler: reports the fixed id 1032 with the dialog's tag, then closes the menu.
 */
package com.lannedor.budget.utilacts;

import android.view.View;

class ContextMenuMoveLeftListener implements View.OnClickListener {

    final ContextMenuDialog owner;

    ContextMenuMoveLeftListener(ContextMenuDialog owner) {
        this.owner = owner;
    }

    @Override
	public void onClick(View v) {
		owner.listener.onResult(1032, owner.tag);
		owner.dialog.dismiss();
	}

}
