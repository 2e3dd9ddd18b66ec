/*
 * The launcher: runs the app from Splash under Robolectric, the host, with the stand-in servers
 * and the C2DM stand-in (AppHost), and acts on the current screen with the steps given in the
 * system property "taps" (space separated), in the dialog on top if one shows:
 *   ID           taps the view with that id name (ID#K: the K-th view with that id)
 *   ID:N         taps row N of the list ID (list:N is the side menu; on the ticket's pager, line N
 *                of the column shown); ID:N:CELL taps the view CELL in that row
 *   ID=TEXT      types TEXT into a field (_ stands for a space)
 *   back         presses Back
 *   push=TEXT    a push message with TEXT arrives (C2dmStandIn.deliver; _ stands for a space)
 *   notification taps the latest notification (sends its content intent)
 * After the start and after each step it prints the screen's visible texts (and the notifications
 * shown) and writes a screenshot to the build's screens folder. -Dcontent=DIR serves another copy
 * of the documents.
 *
 *   mvn -B test -Dtest=StartApp -Dtaps="button_info_legal textViewOmitir"
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import se.emilsjolander.stickylistheaders.WrapperView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private AppHost host;

    @Test
    public void run() throws Exception {
        // -Dcontent=DIR serves another copy of the documents (e.g. a config with DEBUG set)
        host = AppHost.start(new File(System.getProperty("content", "stubs/content")));
        try {
            host.launch();
            // the splash ends after its time and once the data and the push registration are in
            host.runUntil(() -> !host.current().getClass().getSimpleName().equals("Splash"), 30000);
            host.run(1500);
            show("start");
            String taps = System.getProperty("taps", "").trim();
            int n = 0;
            for (String tap : taps.isEmpty() ? new String[0] : taps.split("\\s+")) {
                tap(tap);
                host.run(2000);
                if (host.current() == null) {
                    System.out.println("[" + ++n + "-" + tap + "] the app has closed");
                    break;
                }
                show(++n + "-" + tap.replace(':', '_'));
            }
        } finally {
            host.stop();
        }
    }

    private void tap(String tap) throws Exception {
        if (tap.startsWith("push=")) {
            host.c2dm.deliver(tap.substring(5).replace('_', ' '));
            return;
        }
        if (tap.equals("notification")) {
            List<Notification> shown = shadowOf(notifications()).getAllNotifications();
            shown.get(shown.size() - 1).contentIntent.send();
            return;
        }
        if (tap.equals("back")) {
            Dialog dialog = dialog();
            if (dialog != null) {
                dialog.onBackPressed();
            } else {
                host.back();
            }
            return;
        }
        String[] parts = tap.split(":");
        if (parts.length == 1 && tap.contains("=")) {
            ((TextView) find(tap.substring(0, tap.indexOf('=')))).setText(tap.substring(tap.indexOf('=') + 1).replace('_', ' '));
            return;
        }
        View view = find(parts[0]);
        if (view == null) {
            throw new IllegalArgumentException("no view " + parts[0] + " on " + host.current().getClass().getSimpleName());
        }
        if (parts.length == 1) {
            if (view.hasOnClickListeners()) {
                view.performClick();
            } else {
                // a finger's tap, for views that act on touches (a ticket row in Mis quinielas)
                long now = android.os.SystemClock.uptimeMillis();
                float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
                view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
                view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
            }
            return;
        }
        int row = Integer.parseInt(parts[1]);
        if (view instanceof ViewPager) {
            ViewPager pager = (ViewPager) view;
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * (pager.getWidth() + pager.getPageMargin())) {
                    view = pager.getChildAt(i);
                }
            }
        }
        if (view instanceof ExpandableListView) {
            row = ((ExpandableListView) view).getFlatListPosition(ExpandableListView.getPackedPositionForGroup(row));
        }
        AdapterView<?> list = view instanceof StickyListHeadersListView
                ? ((StickyListHeadersListView) view).getWrappedList() : (AdapterView<?>) view;
        if (list instanceof AbsListView) {
            ((AbsListView) list).setSelection(row);
        }
        host.step();
        View rowView = list.getChildAt(row - list.getFirstVisiblePosition());
        if (rowView instanceof WrapperView) {
            rowView = ((WrapperView) rowView).getItem();
        }
        if (parts.length == 3) {
            rowView.findViewById(host.current().getResources().getIdentifier(parts[2], "id", host.current().getPackageName())).performClick();
            return;
        }
        if (rowView != null && rowView.hasOnClickListeners()) {
            rowView.performClick(); // a row that handles its own taps (Resultados)
            return;
        }
        list.performItemClick(rowView, row, list.getItemIdAtPosition(row));
    }

    private View find(String name) {
        if (name.contains("#")) {
            int k = Integer.parseInt(name.substring(name.indexOf('#') + 1));
            Activity activity = host.current();
            int id = activity.getResources().getIdentifier(name.substring(0, name.indexOf('#')), "id", activity.getPackageName());
            List<View> found = new ArrayList<>();
            all(dialog() != null ? dialog().getWindow().getDecorView() : activity.getWindow().getDecorView(), id, found);
            return found.size() >= k ? found.get(k - 1) : null;
        }
        Activity activity = host.current();
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        if (id == 0) {
            id = activity.getResources().getIdentifier(name, "id", "android");
        }
        Dialog dialog = dialog();
        View view = dialog != null ? dialog.findViewById(id) : null;
        view = view != null ? view : activity.getWindow().getDecorView().findViewById(id);
        // a name both android and the app hold: android's (list:N is the side menu), else the app's
        int androidId = activity.getResources().getIdentifier(name, "id", "android");
        View androidView = androidId == 0 ? null : activity.getWindow().getDecorView().findViewById(androidId);
        return androidView != null ? androidView : view;
    }

    private static void all(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    private static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    private void show(String step) throws Exception {
        Activity activity = host.current();
        StringBuilder texts = new StringBuilder();
        View decor = activity.getWindow().getDecorView();
        collect(decor, texts);
        Dialog dialog = dialog();
        if (dialog != null) {
            texts.append(" | dialog:");
            collect(dialog.getWindow().getDecorView(), texts);
        }
        if (ShadowToast.getLatestToast() != null) {
            texts.append(" | toast: ").append(ShadowToast.getTextOfLatestToast());
        }
        System.out.println("[" + step + "] " + activity.getClass().getSimpleName() + ":" + texts);
        for (Notification notification : shadowOf(notifications()).getAllNotifications()) {
            System.out.println("    notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + ": " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        for (Intent intent : host.external) {
            System.out.println("    started outside the app: " + intent);
        }
        host.external.clear();

        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            canvas.translate((decor.getWidth() - window.getWidth()) / 2f, (decor.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, step + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private NotificationManager notifications() {
        return (NotificationManager) host.current().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" «").append(((TextView) view).getText().toString().replace('\n', ' ')).append('»');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
