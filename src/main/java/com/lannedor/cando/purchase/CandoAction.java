package com.lannedor.cando.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * An action of the CanDo library, found in HandlerRegistry by its action name. start() begins
 * it for the caller; when it needs an activity result, the caller passes that result to
 * handleResult(). Result codes: 0 started, 1 failed or cancelled, 2 network error, 4 invalid
 * request, 8 done (the answer is in the result data's "result" extra).
 */
public interface CandoAction {

	String getActionName();

	CandoAction newInstance();

	PurchaseResult start(Activity caller, Intent param);

	PurchaseResult handleResult(Activity caller, int requestCode, int resultCode, Intent data);

	boolean isAvailable(Context caller);
}
