/*
 * Answer handler for the feedback prompt. Accepting opens a fixed download address in a viewing
 * activity through the parent listener's activity; rejecting does nothing.
 */
package com.lannedor.budget;

import android.content.Intent;
import android.net.Uri;

import com.lannedor.budget.utilacts.ActionListener;

class FeedbackDialogListener implements ActionListener {
  final MenuItemClickListener parent;

  FeedbackDialogListener(MenuItemClickListener parent) {
    this.parent = parent;
  }

  @Override
  public void onAccept() {
    parent.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://downloads.example/apps/feedback.apk")));
  }

  @Override
  public void onReject() {
    // ignore
  }
}
