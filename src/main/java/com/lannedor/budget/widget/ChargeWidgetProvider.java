package com.lannedor.budget.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.lannedor.budget.R;
import com.lannedor.budget.activities.EmptyDialogActivity;

/**
 * The home-screen charge widget: a tap opens the PIN prompt of the charge profile its
 * configuration (ShakeAndWidgetChargeStep1) saved.
 */
public class ChargeWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
        for (int id : appWidgetIds) {
            Intent intent = new Intent(context, EmptyDialogActivity.class).putExtra("APPWIDGET_ID", id);
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_charge);
            views.setOnClickPendingIntent(R.id.widgetCharge, PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            manager.updateAppWidget(id, views);
        }
    }
}
