/*
 * One menu entry holding its result id, icon resource and title; it starts enabled, and
 * ContextMenuDialog.refresh lists only enabled entries.
 */
package com.lannedor.budget.utilacts;

class ContextMenuItem {

    final ContextMenuDialog owner;

    int id;
	int icon;
	String title;
	boolean enabled;

    public ContextMenuItem(ContextMenuDialog owner, int id, int icon, String title) {
        this.owner = owner;
        this.enabled = true;
		this.id = id;
		this.icon = icon;
		this.title = title;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public int getId() {
		return id;
	}

	public int getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}

}
