// Stand-in for the CanDo market app's payment screen, which com.lannedor.market.payment.PURCHASE
// opens (another app on a device; a billing service): it answers unpaid, the user having paid nothing.
package com.lannedor.stubs.market;

import android.app.Activity;
import android.os.Bundle;

public class PaymentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
