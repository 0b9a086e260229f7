/*
 * Handles an action on a result balloon by opening the activity registered for that message. The
 * data argument is a pending message id; -1 means there is nothing to open. The message is fetched
 * from MessageManager, and its status selects the next activity. If no activity is found, the
 * message is deleted from the outbox and the manager and an error toast is shown.
 */
package com.lannedor.budget;

import android.content.Intent;
import android.widget.Toast;

import com.lannedor.budget.activities.ActivityRegistry;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.PendingMessage;
import com.lannedor.budget.manager.OutboxManager;
import com.lannedor.budget.utilacts.ErrorToast;
import com.lannedor.ui.popup.BalloonPopup;
import com.lannedor.ui.popup.DialogActionListener;

class CommResultListener implements DialogActionListener {

	final BudgetBaseActivity activity;
	
	CommResultListener(BudgetBaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDialogAction(BalloonPopup dialog, int which, int data) {

    	if(data != -1){

			PendingMessage pendingMessage = MessageManager.getInstance().fetchMessage(data, true);

			// If data names no stored message, pendingMessage is null and this line throws.
			Class nextAct = ActivityRegistry.getInstance(activity).getActivityClass(pendingMessage.getStatus());
            if(nextAct != null){
        		// The result code is set before finish(), so the caller receives 2.
        		activity.setResult(2);
        		Intent intent = new Intent(activity, nextAct);
    
            	// Example: error code 6 or 2 sends ResponseSendError=true; error code 0 sends the
            	// response command instead. The notification id is included either way.
            	if(pendingMessage.getErrorCode() != 6 && pendingMessage.getErrorCode() != 2) {
					intent.putExtra("ResponseCommand", pendingMessage.getMessage());
					intent.putExtra("ResponseNotificationID", pendingMessage.getId());
				} else {
					intent.putExtra("ResponseSendError", true);
					intent.putExtra("ResponseNotificationID", pendingMessage.getId());
				}
	    		activity.startActivity(intent);
	    		activity.finish();
            }else{
            	//remove pending message
            	OutboxManager.getInstance().deleteReminderAt(pendingMessage.getId());
            	// The entry is removed from both stores, so it is not offered again.
            	MessageManager.getInstance().removeMessage(pendingMessage.getId());
				new ErrorToast(activity.getString(R.string.error)).show(Toast.LENGTH_SHORT);
            }
            
    	}
	}
}
