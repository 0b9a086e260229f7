package com.lannedor.budget.utilacts;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lannedor.budget.R;
import com.lannedor.budget.ServerConfig;

/**
 * A toast message that could be shown repeatedly
 */
public class ToastMessage {
    private TextView messageView;
    Runnable repeatTask = new ToastRepeater(this);
    Handler handler;
    Toast toast;
    private int gravity;
    private int xOffset;
    private int yOffset;

    public ToastMessage(String message) {
        // Inflates with the app-wide context held by ServerConfig, so no Activity is needed to
        // build one.
        LayoutInflater inflater = (LayoutInflater) ServerConfig.getInstance().getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.toast_msg, null);
        messageView = (TextView) layout.findViewById(R.id.txtMessage);
        messageView.setText(message);
        toast = new Toast(ServerConfig.getInstance().getContext());
        // The default placement is saved here so showFor can undo a position set by showAt.
        gravity = toast.getGravity();
        xOffset = toast.getXOffset();
        yOffset = toast.getYOffset();
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
    }

    /**
     * Updates message text
     * @param message text of new message
     * @return the message itself
     */
    public ToastMessage setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    /**
     * Shows message
     * @param xOffset horizontal distance from left side of screen
     * @param yOffset vertical distance from top of screen
     * @param duration 0 for short, 1 for long and 10 for tricky one which shown repeatedly
     */
    public void showAt(int xOffset, int yOffset, int duration) {
        toast.setGravity(Gravity.TOP | Gravity.LEFT, xOffset, yOffset);
        // Duration 10 is not a Toast value: the toast is shown short and then re-shown every 1000
        // ms by ToastRepeater.
        toast.setDuration(duration == 10 ? Toast.LENGTH_SHORT : duration);
        toast.show();
        if (duration == 10) {
            if (handler == null)
                handler = new Handler();
            handler.removeCallbacks(repeatTask);
            handler.postDelayed(repeatTask, 1000);
        }
        else if (handler != null)
            handler.removeCallbacks(repeatTask);
    }

    /**
     * Shows message
     * @param duration 0 for short, 1 for long and 10 for tricky one which shown repeatedly
     */
    public void showFor(int duration) {
        toast.setGravity(gravity, xOffset, yOffset);
        toast.setDuration(duration == 10 ? Toast.LENGTH_SHORT : duration);
        toast.show();
        // Any earlier repeat is removed before posting, so only one repeat chain runs; any other
        // duration stops a running repeat.
        if (duration == 10) {
            if (handler == null)
                handler = new Handler();
            handler.removeCallbacks(repeatTask);
            handler.postDelayed(repeatTask, 1000);
        }
        else if (handler != null)
            handler.removeCallbacks(repeatTask);
    }

    /**
     * Cancels current shown message
     */
    public void cancel() {
        if (handler != null)
            handler.removeCallbacks(repeatTask);
        toast.cancel();
    }
}
