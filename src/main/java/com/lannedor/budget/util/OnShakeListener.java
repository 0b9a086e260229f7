/*
 * Called by ShakeDetector each time its smoothed acceleration passes the threshold.
 */
package com.lannedor.budget.util;

public interface OnShakeListener {

    void onShake();

}
