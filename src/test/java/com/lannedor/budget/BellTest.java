package com.lannedor.budget;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lannedor.budget.activities.FlowAct;
import com.lannedor.budget.communication.CommunicationMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import static com.lannedor.budget.Bank.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A balance reply that arrives while FlowAct is not open waits under the bell, which opens FlowAct with it. */
@RunWith(RobolectricTestRunner.class)
public class BellTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homePullToRefreshReplyOpensFlowFromTheBell() throws Exception {
        // the refresh starts when the pull's animation ends, which takes drawn frames
        System.setProperty("robolectric.useRealDrawTraversals", "true");
        try {
            accountInApp(CommunicationMode.CM_GPRS);
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            pull(home.swipeRefreshLayout);
            waitFor(() -> home.swipeRefreshLayout.isRefreshing() && org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                    && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.getPass_edtPassword) != null);
            enterPin(ACCOUNT_PIN);
            assertFlowOpensFromTheBell(home);
        } finally {
            System.clearProperty("robolectric.useRealDrawTraversals");
        }
    }

    @Test
    public void replyAfterLeavingFlowOpensFlowFromTheBell() throws Exception {
        accountInApp(CommunicationMode.CM_SMS);
        ActivityController<FlowAct> flow = Robolectric.buildActivity(FlowAct.class).setup();
        flow.get().findViewById(R.id.flow_lytBalance).performClick();
        enterPin(ACCOUNT_PIN);
        flow.get().findViewById(R.id.btnBackHome).performClick();
        Intent home = shadowOf(flow.get()).getNextStartedActivity();
        flow.pause().stop().destroy();
        assertFlowOpensFromTheBell(Robolectric.buildActivity(HomeActivity.class, home).setup().get());
    }

    private static void assertFlowOpensFromTheBell(HomeActivity home) throws Exception {
        waitFor(() -> bell() != null);
        assertEquals(Arrays.asList("Balance and statement result", "Close"), AppStart.texts(bell().getContentView()));
        ((ViewGroup) bell().getContentView()).getChildAt(0).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        FlowAct flow = Robolectric.buildActivity(FlowAct.class, next).setup().get();
        assertEquals("+15,250,000", text(flow, R.id.flow_txtBalance));
        assertEquals(Arrays.asList("03/05/12 09:15", "1,000,000", "Rials", "Bill payment"), line(flow, 1));
    }

    private static PopupWindow bell() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup : null;
    }

    /** A finger drags down the view and lets go. */
    private static void pull(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 50; y <= 650; y += 50)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 650, 0));
    }
}
