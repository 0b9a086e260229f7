/*
 * Settings button that logs an analytics event and exports data through ExcelExporter; on success
 * it shows a short toast and puts an open-folder icon on the right side of btnExportXLS.
 */
package com.lannedor.budget.activities;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lannedor.budget.R;
import com.lannedor.budget.util.ExcelExporter;
import com.lannedor.budget.utilacts.ToastMessage;

class ExportExcelListener implements View.OnClickListener {
	final SettingsAct activity;

	ExportExcelListener(final SettingsAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.sendToAnalyticsEvent("Settings", "ExportExcel", "export", 0L);
		final boolean ok = ExcelExporter.exportToExcel();
		// On a false result nothing is shown and the button keeps its icon.
		if (ok) {
			new ToastMessage(activity.getString(R.string.exportXLSSuccess))
					.showFor(Toast.LENGTH_SHORT);
			((Button) activity.findViewById(R.id.btnExportXLS))
					.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.open_folder, 0);
		}
	}
}
