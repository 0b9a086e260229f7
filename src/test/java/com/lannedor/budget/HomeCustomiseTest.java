package com.lannedor.budget;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.lannedor.budget.activities.FlowAct;
import com.lannedor.budget.activities.HomeShortcutActivity;
import com.lannedor.budget.activities.HomeWidgetActivity;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.manager.LimitManager;
import com.lannedor.budget.widget.HomeWidgetAdapter;
import com.lannedor.budget.widget.WidgetItemHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.lannedor.budget.Bank.accountInApp;
import static com.lannedor.budget.Bank.waitFor;
import static com.lannedor.budget.HomeTest.click;
import static com.lannedor.budget.HomeTest.settle;
import static com.lannedor.budget.HomeTest.texts;
import static com.lannedor.budget.HomeTest.widgetTitles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J30: the widget and shortcut editors change what Home shows, and the change is stored. */
@RunWith(RobolectricTestRunner.class)
public class HomeCustomiseTest {

    @Test
    public void widgetsRemovedReorderedAndEnabledShowOnHome() throws Exception {
        accountInApp(CommunicationMode.CM_GPRS);
        ChargeTest.chargeBought();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        // the aid widget's own menu removes it from Home
        home.findViewById(R.id.imgAidMenu).performClick();
        click(popup(), "Delete");
        assertEquals(Arrays.asList("", "Tip of the day", "Shortcuts", "Last transactions", "Social media"), widgetTitles(home));

        HomeWidgetActivity editor = openWidgetEditor(home);
        settle();
        RecyclerView list = editor.findViewById(R.id.rv);
        assertEquals(Arrays.asList("Financial calendar", "Tip of the day", "Shortcuts", "Last transactions", "Social media", "Help and support"), rows(list));
        // drag "Last transactions" to the top, then turn the calendar off and the aid widget on
        HomeWidgetAdapter adapter = WrapperAdapterUtils.findWrappedAdapter(list.getAdapter(), HomeWidgetAdapter.class);
        // a long press 10 px into the row (the drag manager's row coordinates) may start its drag
        assertTrue(adapter.onCheckCanStartDrag((WidgetItemHolder) list.findViewHolderForAdapterPosition(3), 3, 10, 10));
        adapter.onMoveItem(3, 0);
        settle();
        list.getLayoutManager().findViewByPosition(1).performClick();
        list.getLayoutManager().findViewByPosition(5).performClick();
        assertEquals(Arrays.asList(1, 3, 4, 6, 5), LimitManager.getInstance().getIds());

        editor.onBackPressed();
        HomeActivity back = Robolectric.buildActivity(HomeActivity.class, next(editor, HomeActivity.class)).setup().get();
        settle();
        assertEquals(Arrays.asList("Last transactions", "Tip of the day", "Shortcuts", "Social media", "Help and support"), widgetTitles(back));
    }

    @Test
    public void theLastWidgetCannotBeTurnedOff() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeWidgetActivity editor = openWidgetEditor(home);
        settle();
        RecyclerView list = editor.findViewById(R.id.rv);
        for (int i = 0; i < 6; i++)
            list.getLayoutManager().findViewByPosition(i).performClick();
        assertEquals("Keep at least one widget on the home screen", texts(ShadowToast.getLatestToast().getView()).get(0));
        assertEquals(Arrays.asList(6), LimitManager.getInstance().getIds());
    }

    @Test
    public void widgetDraggedOnHomeKeepsItsNewPlace() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        View aid = home.findViewById(R.id.lytAidContent);
        View shortcutsWidget = (View) home.findViewById(R.id.lytShortcut).getParent();
        assertTrue(aid.performLongClick());
        // the system's drag events, as the finger enters the shortcuts widget and lets go there
        home.dragListener.onDrag(shortcutsWidget, DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENTERED).setLocalState(aid).build());
        home.dragListener.onDrag(shortcutsWidget, DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENDED).setLocalState(aid).build());
        assertEquals(Arrays.asList("", "Tip of the day", "Help and support", "", "Shortcuts", "Social media"), widgetTitles(home));

        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        assertEquals(Arrays.asList("", "Tip of the day", "Help and support", "", "Shortcuts", "Social media"), widgetTitles(again));
    }

    @Test
    public void shortcutsPickedInTheEditorOpenFromHome() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        home.findViewById(R.id.imgShortcutMenu).performClick();
        click(popup(), "Edit");
        HomeShortcutActivity editor = Robolectric.buildActivity(HomeShortcutActivity.class, next(home, HomeShortcutActivity.class)).setup().get();
        ListView list = editor.findViewById(R.id.lv);
        // three are on, the most this screen width holds: a fourth is refused
        list.performItemClick(list.getChildAt(11), 11, 11);
        assertEquals("The maximum number of shortcuts is selected.", texts(ShadowToast.getLatestToast().getView()).get(0));
        list.performItemClick(list.getChildAt(0), 0, 0);
        list.performItemClick(list.getChildAt(11), 11, 11);

        editor.onBackPressed();
        HomeActivity back = Robolectric.buildActivity(HomeActivity.class, next(editor, HomeActivity.class)).setup().get();
        settle();
        assertEquals(Arrays.asList("Paya / Satna", "Balance", "Export to Excel"), texts(back.findViewById(R.id.lytShortcutContent)));
        click(back.findViewById(R.id.lytShortcutContent), "Export to Excel");
        // the export thread posts its toast once the file is closed; waiting for it keeps that post out of the next test
        waitFor(() -> texts(ShadowToast.getLatestToast().getView()).contains(back.getString(R.string.exportXLSSuccess)));
        assertEquals(1, com.lannedor.budget.util.StorageHelper.getDownloadDir().list((d, n) -> n.endsWith("-tmb.xls")).length);
        click(back.findViewById(R.id.lytShortcutContent), "Balance");
        assertEquals(FlowAct.class.getName(), shadowOf(back).getNextStartedActivity().getComponent().getClassName());
    }

    /** Home's widgets overflow the screen, so a scroll that comes to rest shows the edit button, which opens the widget editor. */
    private static HomeWidgetActivity openWidgetEditor(HomeActivity home) {
        View widgets = home.findViewById(R.id.sclWidgets);
        widgets.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0));
        widgets.scrollBy(0, 10);
        widgets.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 0, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
        assertEquals(View.VISIBLE, home.findViewById(R.id.editWidget).getVisibility());
        home.findViewById(R.id.editWidget).performClick();
        return Robolectric.buildActivity(HomeWidgetActivity.class, next(home, HomeWidgetActivity.class)).setup().get();
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static Intent next(android.app.Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            rows.add(texts(list.getChildAt(i)).get(0));
        return rows;
    }
}
