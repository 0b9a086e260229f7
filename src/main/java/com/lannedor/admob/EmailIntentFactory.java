package com.lannedor.admob;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

class EmailIntentFactory {

	/*
	 * Builds an intent that opens an e-mail app with the address, subject and body filled in.
	 * Uses a mailto: intent, which only e-mail apps handle; when none does, falls back to a
	 * chooser of apps that send message/rfc822.
	 */
	public static Intent createEmailIntent(Context context, String address, String subject, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Uri.encode(address)));
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		List<?> resolves = context.getPackageManager().queryIntentActivities(intent, 0);
		if (resolves != null && resolves.size() > 0)
			return intent;

		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("message/rfc822");
		send.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
		send.putExtra(Intent.EXTRA_SUBJECT, subject);
		send.putExtra(Intent.EXTRA_TEXT, body);
		return Intent.createChooser(send, null);
	}
}
