package com.lannedor.ui.popup;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannedor.budget.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup anchored to a view. It shows either a given content view, or a list of BalloonItems laid
 * out in the given orientation (LinearLayout.VERTICAL or HORIZONTAL).
 */
public class BalloonPopup {

	private final Context context;
	private final View content;
	private final int orientation;
	private final List<BalloonItem> items = new ArrayList<>();
	private PopupWindow popupWindow;
	private DialogActionListener listener;
	private DialogActionListener itemClickListener;
	private PopupCallback popupCallback;
	private boolean cancelable = true;

	public BalloonPopup(Context context, View content) {
		this.context = context;
		this.content = content;
		this.orientation = LinearLayout.VERTICAL;
	}

	public BalloonPopup(Context context, int orientation) {
		this.context = context;
		this.content = null;
		this.orientation = orientation;
	}

	public void addItem(BalloonItem item) {
		items.add(item);
	}

	public void setListener(DialogActionListener listener) {
		this.listener = listener;
	}

	public void setOnItemClickListener(DialogActionListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void setPopupCallback(PopupCallback popupCallback) {
		this.popupCallback = popupCallback;
	}

	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	/** Shows the popup below the anchor. */
	public void show(View anchor) {
		createWindow().showAsDropDown(anchor);
	}

	/** Shows the popup over the anchor, at the anchor's position on the screen. */
	public void showAt(View anchor) {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		createWindow().showAtLocation(anchor, Gravity.TOP | Gravity.START, location[0], location[1]);
	}

	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing())
			popupWindow.dismiss();
	}

	public boolean isShowing() {
		return popupWindow != null && popupWindow.isShowing();
	}

	private PopupWindow createWindow() {
		dismiss();
		View view = content != null ? content : buildItemList();
		if (view.getParent() instanceof ViewGroup)
			((ViewGroup) view.getParent()).removeView(view);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, cancelable);
		popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.balloon_background));
		popupWindow.setOutsideTouchable(cancelable);
		if (popupCallback != null)
			popupCallback.configure(popupWindow);
		return popupWindow;
	}

	private View buildItemList() {
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(orientation);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
				context.getResources().getDisplayMetrics());
		for (int i = 0; i < items.size(); i++) {
			final BalloonItem item = items.get(i);
			final int position = i;
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(padding, padding, padding, padding);
			if (item.getIcon() != null) {
				ImageView icon = new ImageView(context);
				icon.setImageDrawable(item.getIcon());
				icon.setPadding(padding, 0, padding, 0);
				row.addView(icon);
			}
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(LinearLayout.VERTICAL);
			if (item.getTitle() != null)
				texts.addView(createText(item.getTitle(), R.color.balloon_title));
			if (item.getDetail() != null)
				texts.addView(createText(item.getDetail(), R.color.balloon_detail));
			row.addView(texts);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemClick(position, item);
				}
			});
			list.addView(row);
		}
		return list;
	}

	private TextView createText(String text, int colorId) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setTextColor(ContextCompat.getColor(context, colorId));
		return view;
	}

	private void onItemClick(int position, BalloonItem item) {
		if (listener != null)
			listener.onDialogAction(this, position, item.getId());
		if (itemClickListener != null)
			itemClickListener.onDialogAction(this, position, item.getBadge());
		if (listener != null)
			dismiss();
	}
}
