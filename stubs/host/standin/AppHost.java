/*
 * The host's part of running the app under Robolectric, as a phone runs it (launcher and tests).
 *
 * It starts the stand-in server (content and push hosts) and points the JVM's http proxy at it,
 * starts the launcher activity, and then, while the app runs, does what the device would: it
 * runs the services the app starts and answers C2DM (C2dmStandIn), delivers the main looper's
 * messages, and follows each activity the app starts: the new one is created, resumed and given
 * the window focus, the one below it loses the focus and is paused and stopped, and destroyed once
 * it has finished (the last one leaves the screen first). MainActivity is never
 * destroyed: its onDestroy ends the process. Intents for other apps are kept in `external`.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public final class AppHost {

    public final StandInServer server;
    public final PushServer pushServer;
    public final C2dmStandIn c2dm;
    /** Intents the app started for other apps (store pages, browsers, chooser, other apps). */
    public final List<Intent> external = new ArrayList<>();

    private final Application app;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private long lastStep = System.currentTimeMillis();

    private AppHost(StandInServer server) {
        this.server = server;
        this.pushServer = PushServer.install(server);
        this.app = RuntimeEnvironment.getApplication();
        this.c2dm = new C2dmStandIn(app);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    /** Starts the stand-in server on the given content folder and the host around the app. */
    public static AppHost start(File content) throws IOException {
        return new AppHost(StandInServer.start(content));
    }

    public static AppHost start() throws IOException {
        return start(new File("stubs/content"));
    }

    /** A copy of the documents in a new temporary folder, for a test that changes what is served. */
    public static File contentCopy() throws IOException {
        Path from = Paths.get("stubs/content");
        Path to = Files.createTempDirectory("content");
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files.skip(1)::iterator) {
                Files.copy(file, to.resolve(from.relativize(file).toString()));
            }
        }
        return to.toFile();
    }

    /** Starts the app from its launcher activity. */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return open(intent);
    }

    /** Starts the app once the legal note was accepted, and runs it until its main screen shows. */
    public Activity launchToMain() throws InterruptedException {
        app.getSharedPreferences("infoLegalAcepted", 0).edit().putBoolean("infoLegalAcepted", true).commit();
        launch();
        runUntil(() -> current().getClass().getSimpleName().equals("MainActivity"), 30000);
        return current();
    }

    /** The activity on top. */
    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the app until done holds or timeoutMillis pass; returns done's last value. */
    public boolean runUntil(BooleanSupplier done, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            step();
            if (done.getAsBoolean() || System.currentTimeMillis() >= end) {
                return done.getAsBoolean();
            }
            Thread.sleep(20);
        }
    }

    /** Runs the app for the given time. */
    public void run(long millis) throws InterruptedException {
        runUntil(() -> false, millis);
    }

    /** Presses Back on the activity on top. */
    public void back() {
        current().onBackPressed();
        step();
    }

    /**
     * Draws one frame of the screen, as the display does (Robolectric draws none): what runs by
     * frames, e.g. a pager settling on its page after a swipe, advances by it.
     */
    public void frame() {
        View decor = current().getWindow().getDecorView();
        ReflectionHelpers.setField(ReflectionHelpers.getField(decor, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    public void stop() {
        server.stop();
    }

    /**
     * One round of the device's work: services and C2DM, the main looper (its clock kept in step
     * with the real time, so delayed messages come due), started activities.
     */
    public void step() {
        long now = System.currentTimeMillis();
        c2dm.pump();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - lastStep));
        lastStep = now;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                open(intent);
            } else {
                external.add(intent);
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                stack.remove(i);
                if (i == stack.size() && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart().resume().windowFocusChanged(true);
                    controller.pause().stop();
                } else if (i == stack.size()) {
                    // the last one: it leaves the screen, as on a device, before its end
                    controller.windowFocusChanged(false).pause().stop();
                }
                destroy(controller);
            }
        }
        if (current() != null && current().getWindow().peekDecorView() != null) {
            dropEndedDisappearingViews(current().getWindow().peekDecorView());
        }
    }

    /**
     * Does what a device's next frame does for a view removed while it animates (the view of a
     * replaced fragment): Robolectric runs the animation by itself and clears it at its end, but
     * draws no frame, so the view would stay among its parent's disappearing children, drawn over
     * the screen and still attached. Once its animation has ended, the view goes.
     */
    private static void dropEndedDisappearingViews(View view) {
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        List<View> disappearing = ReflectionHelpers.getField(group, "mDisappearingChildren");
        for (View child : disappearing == null ? new ArrayList<View>() : new ArrayList<>(disappearing)) {
            if (child.getAnimation() == null) {
                ReflectionHelpers.callInstanceMethod(ViewGroup.class, group, "finishAnimatingView",
                        ClassParameter.from(View.class, child), ClassParameter.from(Animation.class, null));
            }
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            dropEndedDisappearingViews(group.getChildAt(i));
        }
    }

    private Activity open(Intent intent) {
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            below.windowFocusChanged(false);
            below.pause();
        }
        ActivityController<? extends Activity> controller;
        try {
            controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        stack.add(controller);
        controller.setup();
        controller.windowFocusChanged(true);
        if (below != null) {
            below.stop();
            if (below.get().isFinishing()) {
                stack.remove(below);
                destroy(below);
            }
        }
        return controller.get();
    }

    private static void destroy(ActivityController<? extends Activity> controller) {
        if (!controller.get().getClass().getSimpleName().equals("MainActivity")) {
            controller.destroy();
        }
    }
}
