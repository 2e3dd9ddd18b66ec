/*
 * The launcher: runs the app from Splash under Robolectric, the host, with the stand-in servers
 * and the C2DM stand-in (AppHost), and acts on the current screen with the taps given in the
 * system property "taps" (space separated): a view id name taps that view, NAME:N taps row N of
 * the list NAME (e.g. list:2 for the side menu), "back" presses Back. After the start and after
 * each tap it prints the screen's visible texts and writes a screenshot to target/screens/.
 *
 *   mvn -B test -Dtest=StartApp -Dtaps="button_info_legal textViewOmitir"
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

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

    private void tap(String tap) {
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
        AdapterView<?> list = view instanceof StickyListHeadersListView
                ? ((StickyListHeadersListView) view).getWrappedList() : (AdapterView<?>) view;
        if (list instanceof AbsListView) {
            ((AbsListView) list).setSelection(row);
        }
        host.step();
        View rowView = list.getChildAt(row - list.getFirstVisiblePosition());
        if (rowView instanceof se.emilsjolander.stickylistheaders.WrapperView) {
            rowView = ((se.emilsjolander.stickylistheaders.WrapperView) rowView).getItem();
        }
        if (rowView != null && rowView.hasOnClickListeners()) {
            rowView.performClick(); // a row that handles its own taps (Resultados)
            return;
        }
        list.performItemClick(rowView, row, list.getItemIdAtPosition(row));
    }

    private View find(String name) {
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

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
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
