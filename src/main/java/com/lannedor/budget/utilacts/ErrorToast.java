/*
 * Builds a long-duration toast with a custom error layout, using the application context from
 * ServerConfig. It can be shown either at its default position or at a given offset from the
 * top-left.
 */
package com.lannedor.budget.utilacts;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lannedor.budget.R;
import com.lannedor.budget.ServerConfig;

public class ErrorToast {

    private Toast toast;
    private int gravity;
    private int xOffset;
    private int yOffset;
    private TextView txtMessage;

    public ErrorToast(String message){
        LayoutInflater inflater = (LayoutInflater) ServerConfig.getInstance().getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View toastView = inflater.inflate(
                R.layout.toast_error,
                null);
        txtMessage = (TextView)toastView.findViewById(R.id.txtMessage);
        txtMessage.setText(message);

        toast = new Toast(ServerConfig.getInstance().getContext());
        // The toast's initial gravity and offsets are saved so that show can undo an earlier
        // showAt on the same instance.
        gravity = toast.getGravity();
        xOffset = toast.getXOffset();
        yOffset = toast.getYOffset();
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toastView);
    }

    /**
     * Returns this, so a message change can be chained with show.
     */
    public ErrorToast setMessage(String message){
        txtMessage.setText(message);
        return this;
    }

    public void showAt(int x, int y, int duration){
        // x and y are offsets measured from the top-left corner.
        toast.setGravity(Gravity.TOP|Gravity.LEFT, x, y);
        toast.setDuration(duration);
        toast.show();
    }

    public void show(int duration){
        toast.setGravity(gravity, xOffset, yOffset);
        toast.setDuration(duration);
        toast.show();
    }

}
