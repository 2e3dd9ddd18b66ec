package com.gi.laquiniela.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gi.laquiniela.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

import standin.AppHost;

/** What the ticket tests do on the round screen, as a user would: taps, texts, dialogs. */
final class TicketScreen {

    final AppHost host;

    TicketScreen(AppHost host) {
        this.host = host;
    }

    /** Opens the side menu with its icon and taps its row. */
    static void openMenuRow(AppHost host, int row) throws InterruptedException {
        host.current().findViewById(R.id.actionBarPrimaryContainer).performClick();
        host.run(500);
        ListView menu = (ListView) host.current().findViewById(android.R.id.list);
        menu.performItemClick(menu.getChildAt(row), row, row);
        host.run(1000);
    }

    /**
     * A copy of the stand-in's documents, whose round files a test may swap; its round reloads
     * once an hour, so that no timed reload falls amid a test's taps.
     */
    static File contentCopy() throws IOException {
        File dir = AppHost.contentCopy();
        File config = new File(dir, "content.example/data/quiniela/quiniela_android_config_v2.json");
        String text = new String(Files.readAllBytes(config.toPath()), "UTF-8");
        Files.write(config.toPath(), text.replace("\"RefreshModelTime\": 60", "\"RefreshModelTime\": 3600").getBytes("UTF-8"));
        return dir;
    }

    /** Serves the round document `from` under the name `to` (both in the content folder). */
    static void serve(File content, String from, String to) throws IOException {
        File dir = new File(content, "content.example/data/quiniela");
        Files.copy(new File(dir, from).toPath(), new File(dir, to).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    Activity activity() {
        return host.current();
    }

    String text(int id) {
        return ((TextView) activity().findViewById(id)).getText().toString();
    }

    /** Runs until the round is on screen (the hits label is filled once the columns are built). */
    void waitForRound() throws InterruptedException {
        assertTrue(host.runUntil(() -> activity().findViewById(R.id.textViewAciertos) != null
                && text(R.id.textViewAciertos).contains(" de ") && !loading(), 60000));
    }

    /** Whether the loading view covers the screen. */
    boolean loading() {
        View loading = activity().findViewById(R.id.loadingView);
        return loading != null && loading.getVisibility() == View.VISIBLE;
    }

    ViewPager pager() {
        return (ViewPager) activity().findViewById(R.id.pager);
    }

    /** Lets the pager finish its scroll (the host draws nothing, so the scroll is stepped here). */
    void settle() throws InterruptedException {
        ViewPager pager = pager();
        for (int i = 0; i < 100 && pager.getScrollX() != pager.getCurrentItem() * (pager.getWidth() + pager.getPageMargin()); i++) {
            host.run(20);
            pager.computeScroll();
        }
        host.run(100);
    }

    /** The column on screen: the pager's page under its scroll position. */
    ExpandableListView column() {
        ViewPager pager = pager();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                return (ExpandableListView) page;
            }
        }
        throw new AssertionError("no page at " + pager.getScrollX());
    }

    /** The row of the given line (0..14) in the column on screen, scrolled into view. */
    View row(int line) throws InterruptedException {
        ExpandableListView list = column();
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(line));
        View row = list.getChildAt(flat - list.getFirstVisiblePosition());
        if (row == null) {
            list.setSelection(flat);
            host.step();
            row = list.getChildAt(flat - list.getFirstVisiblePosition());
        }
        assertNotNull(row);
        return row;
    }

    /** Taps a sign cell (row_quiniela_bet_1, _x, _2, or a pleno cell) of a line. */
    void tap(int line, int cell) throws InterruptedException {
        row(line).findViewById(cell).performClick();
        host.run(150);
    }

    /** Taps a line itself, which opens or closes its details. */
    void open(int line) throws InterruptedException {
        ExpandableListView list = column();
        View row = row(line);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(line));
        list.performItemClick(row, flat, list.getItemIdAtPosition(flat));
        host.run(300);
    }

    /** The view just under a line's row: its details, once opened. */
    View details(int line) {
        ExpandableListView list = column();
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(line, 0));
        return list.getChildAt(flat - list.getFirstVisiblePosition());
    }

    /** The drawable resource an image shows ("" for none or a downloaded one). */
    String drawable(View view) {
        Drawable drawable = ((ImageView) view).getDrawable();
        int res = drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
        return res <= 0 ? "" : activity().getResources().getResourceEntryName(res);
    }

    /** The digit image of a sign cell of a line (white, green or red). */
    String sign(int line, int cell, int digit) throws InterruptedException {
        return drawable(row(line).findViewById(cell).findViewById(digit));
    }

    /** The icons of the action bar's buttons, left to right. */
    List<String> bar() {
        ViewGroup zone = (ViewGroup) activity().findViewById(R.id.actionBarButtonZone);
        List<String> icons = new ArrayList<String>();
        for (int i = 0; i < zone.getChildCount(); i++) {
            icons.add(drawable(zone.getChildAt(i).findViewById(R.id.actionBarButton)));
        }
        return icons;
    }

    void tapBar(String icon) throws InterruptedException {
        ViewGroup zone = (ViewGroup) activity().findViewById(R.id.actionBarButtonZone);
        int i = bar().indexOf(icon);
        assertTrue(icon + " in " + bar(), i >= 0);
        zone.getChildAt(i).findViewById(R.id.actionBarButton).performClick();
        host.run(500);
    }

    void tap(int id) throws InterruptedException {
        activity().findViewById(id).performClick();
        host.run(500);
    }

    /** The dialog on top, if one shows. */
    Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts of the dialog on top ("" when none shows). */
    String dialogTexts() {
        Dialog dialog = dialog();
        StringBuilder texts = new StringBuilder();
        if (dialog != null) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts.toString();
    }

    void tapInDialog(int id) throws InterruptedException {
        dialog().findViewById(id).performClick();
        host.run(500);
    }

    /** Types a name in the save dialog and taps its OK. */
    void saveAs(String name) throws InterruptedException {
        Dialog save = QuinielaRoundFragment.saveDialog;
        assertTrue(save.isShowing());
        ((EditText) save.findViewById(R.id.editTextNameTicket)).setText(name);
        save.findViewById(R.id.buttonSaveOk).performClick();
        host.run(500);
    }

    /** Opens the saved tickets' list and picks the named one. */
    void pickSaved(String name) throws InterruptedException {
        tap(R.id.layoutTexSavedTicket);
        ListView list = (ListView) activity().findViewById(R.id.listViewSlideQuiniela);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.textViewSavedTicketSlide)).getText().toString().equals(name)) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                host.run(500);
                waitForRound();
                return;
            }
        }
        throw new AssertionError("no saved ticket " + name);
    }

    /** The text of the TextView with that id under parent. */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The visible texts under a view, in order. */
    static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        collect(view, texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" «").append(((TextView) view).getText()).append('»');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
