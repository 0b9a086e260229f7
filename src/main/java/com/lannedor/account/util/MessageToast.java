/*
 * Wraps a Toast with a custom inflated layout, so a message can be shown at the default place, at
 * given coordinates or at an anchor view's location. The default gravity and offsets are captured
 * at construction, so show(int) can restore them after a positioned show.
 */
package com.lannedor.account.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lannedor.account.R;

public class MessageToast
{

	Toast toast;
	TextView txtMessage;
	int defGravity, defX, defY;

	public MessageToast(Context context, String message)
	{

		View view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.toast_msg, null);
		txtMessage = (TextView) view.findViewById(R.id.txtMessage);
		txtMessage.setText(message);

		toast = new Toast(context);
		defGravity = toast.getGravity();
		defX = toast.getXOffset();
		defY = toast.getYOffset();
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(view);
	}

	public MessageToast setMessage(String message)
	{
		txtMessage.setText(message);
		return this;
	}

	public void show(int x, int y, int length)
	{
		// TOP|LEFT makes x and y offsets from the top-left corner.
		toast.setGravity(Gravity.TOP | Gravity.LEFT, x, y);
		toast.setDuration(length);
		toast.show();
	}

	public void show(View anchorView, int length)
	{
		int[] loc = new int[2];
		anchorView.getLocationInWindow(loc);
		// Keeps the default gravity, so the anchor's window coordinates act as offsets from that
		// gravity rather than as absolute positions.
		toast.setGravity(defGravity, loc[0], loc[1]);
		toast.setDuration(length);
		toast.show();
	}

	public void show(int length)
	{
		toast.setGravity(defGravity, defX, defY);
		toast.setDuration(length);
		toast.show();
	}

	public void dismiss()
	{
		toast.cancel();
	}

	public void setText(String text)
	{
		if (txtMessage != null)
			txtMessage.setText(text);
	}

	public static MessageToast makeText(Context context, String msg)
	{
		return new MessageToast(context, msg);
	}

	public static MessageToast makeText(Context context, int msgId)
	{
		return new MessageToast(context, context.getString(msgId));
	}

}
