/*
 * Move-right button handler: reports the fixed id 1033 with the dialog's tag, then closes the
 * menu.
 */
package com.lannedor.budget.utilacts;

import android.view.View;

class ContextMenuMoveRightListener implements View.OnClickListener {

    final ContextMenuDialog owner;

    ContextMenuMoveRightListener(ContextMenuDialog owner) {
        this.owner = owner;
    }

    @Override
	public void onClick(View v) {
		owner.listener.onResult(1033, owner.tag);
		owner.dialog.dismiss();
	}

}
