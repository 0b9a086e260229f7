package com.lannedor.ui.popup;

import android.graphics.drawable.Drawable;

/**
 * One entry of an item-list BalloonPopup. The id is passed to the listener set with
 * BalloonPopup.setListener, the badge to the one set with setOnItemClickListener.
 */
public class BalloonItem {

	private int id;
	private int badge;
	private String title;
	private String detail;
	private Drawable icon;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getBadge() {
		return badge;
	}

	public void setBadge(int badge) {
		this.badge = badge;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
}
