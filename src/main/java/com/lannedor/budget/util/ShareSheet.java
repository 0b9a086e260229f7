/*
 * Shows a bottom-sheet grid of installed apps that accept plain-text ACTION_SEND and whose package
 * is in the allowed list, then starts the chosen app with the subject and text. Callers get a
 * sheet from getInstance and may call withAppLink or withPurchaseLink to queue a suffix. They then
 * call share, which stores the text, queries apps, builds the dialog and shows it. A tap on a grid
 * item reaches shareVia through ShareClickListener, which dismisses the dialog and launches that
 * item's intent.
 */
package com.lannedor.budget.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Telephony;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.lannedor.budget.R;
import com.lannedor.budget.ServerConfig;
import com.lannedor.budget.applications.ScrollableGridView;
import com.lannedor.budget.util.adapter.AppListAdapter;
import com.lannedor.budget.util.adapter.AppListViewHolder;
import com.lannedor.util.ListManager;

import java.util.ArrayList;
import java.util.List;

public class ShareSheet {

    private static ShareSheet instance = null;
    /**
     * Packages offered as share targets
     */
    PartialMatchList allowedPackages = new DefaultSharePackages(this);
    ArrayList<String> packageList = new MessengerPackages(this);
    /**
     * Holds query result
     */
    List<Intent> shareIntents;
    private boolean needsSuffix = false;
    private String shareSuffix;
    private String subject;
    private String text;
    private BottomSheetBehavior sheetBehavior;
    private BottomSheetDialog sheetDialog;
    Context context;
    ListManager helper;
    public static ShareSheet getInstance(Context context){
        // A cached sheet is reused only for the identical Context object; any other context
        // replaces it, dropping a queued suffix.
        if(instance == null || instance.context != context)
        {
            instance = new ShareSheet(context);
        }
        return instance;
    }

    public ShareSheet(Context context){
        this.context = context;
    }

    private View.OnClickListener itemClickListener = ShareClickListener.create(this);

    BottomSheetBehavior.BottomSheetCallback sheetCallback = new DialogHideCallback(this);

    private AdapterView.OnItemClickListener gridItemClickListener = new ItemClickLauncher(this);

    public void share(String subject, String text) {

        this.subject = subject;
        this.text = text;

        sheetBehavior = createSheet();
        if (sheetBehavior != null) {
            // Expanding before showing opens the sheet at full height rather than its collapsed
            // peek height.
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            showSheet();
        }

    }

    private BottomSheetBehavior createSheet() {

        View contentView = createContentView();
        if (contentView == null)
            return null;
        else {

            sheetDialog = new BottomSheetDialog(context);
            sheetDialog.setContentView(contentView);
            // BottomSheetDialog places the content inside its own bottom-sheet container, so the
            // behavior comes from the content's parent, which exists only after setContentView.
            BottomSheetBehavior behavior = BottomSheetBehavior.from((View) contentView.getParent());
            behavior.setBottomSheetCallback(sheetCallback);
            return behavior;
        }
    }

    private View createContentView() {

        View view = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_share_modal, null);

        // A null result means no allowed app handles the share, so no dialog is created.
        shareIntents = queryShareIntents();
        if (shareIntents == null)
            return null;

        AppListAdapter adapter = new AppListAdapter(context, R.layout.bottom_sheet_grid, new ArrayList<Intent>(shareIntents), itemClickListener);
        ((ScrollableGridView) view.findViewById(R.id.gridView)).setAdapter(adapter);

        return view;
    }

    void shareVia(View view) {

        dismiss();
        // The clicked item's tag must be the AppListViewHolder the grid adapter set, and its app
        // field is the intent that gets started.
        AppListViewHolder holder = (AppListViewHolder) view.getTag();
        context.startActivity(holder.app);
    }

    private void showSheet() {
        // The dialog is shown only for an Activity that is not finishing; for other contexts it is
        // built but never displayed.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing() == false)
                sheetDialog.show();
        }
    }

    public void dismiss() {
        if (sheetDialog != null) {
            sheetDialog.dismiss();
            sheetDialog = null;
        }
    }

    private List<Intent> queryShareIntents() {

        // The SMS package is added and the suffix appended before the intents are built, so both
        // take effect in this query's extras.
        addSmsPackage();
        appendSuffix();
        List<Intent> uniqueIntents = new ArrayList<>();
        Intent queryIntent = new Intent();
        queryIntent.setAction(Intent.ACTION_SEND);
        queryIntent.setType("text/plain");
        // Apps are looked up through the package manager of the ServerConfig context, not this
        // sheet's context.
        List<ResolveInfo> infos = ServerConfig.getInstance()
                .getContext()
                .getPackageManager()
                .queryIntentActivities(queryIntent, 0);

        if (!infos.isEmpty()) {

            for (ResolveInfo info : infos) {

                String packageName = info.activityInfo.packageName;
                if (allowedPackages.contains(packageName)) {
                    Intent shareIntent = new Intent();
                    shareIntent.setComponent(new ComponentName(packageName, info.activityInfo.name));
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.setPackage(packageName);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                    uniqueIntents.add(shareIntent);
                }

            }

            // Null here, as for an empty query result, tells createContentView there is nothing to
            // show.
            if (uniqueIntents.isEmpty()) {
                Log.i("mbank", "else");
                return null;
            }
            return uniqueIntents;
        } else {
            return null;
        }

    }

    private void addSmsPackage() {
        String package_name = "";
        // getDefaultSmsPackage exists from KitKat on; on older releases the name stays empty and
        // nothing is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            package_name = Telephony.Sms.getDefaultSmsPackage(context);
        }
        // no default SMS app yields null
        if (package_name != null && !package_name.equalsIgnoreCase(""))
            allowedPackages.add(package_name);
    }

    private void appendSuffix() {

        // The flag is cleared when used, so a suffix reaches one share only. For example,
        // withAppLink followed by share(s, "t") sends "t" followed by the suffix.
        if (needsSuffix) {
            needsSuffix = false;
            text = text + shareSuffix;
        }

    }

    public ShareSheet withAppLink() {

        needsSuffix = true;
        // The suffix joins the enter string, the share label, the enter string again and the link
        // string, all taken from resources.
        shareSuffix = context.getString(R.string.enter) +
                context.getString(R.string.share_through_tmb) +
                context.getString(R.string.enter) +
                context.getString(R.string.tejarat_mobile_banking_link);
        // Returns the static instance, which is this object only when it was obtained from
        // getInstance.
        return instance;
    }

    public ShareSheet withPurchaseLink() {

        needsSuffix = true;
        shareSuffix = context.getString(R.string.enter) +
                context.getString(R.string.purchase_share_through_tmb) +
                context.getString(R.string.enter) +
                context.getString(R.string.tejarat_mobile_banking_link);
        return instance;
    }

}
