package com.peldevik.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.peldevik.sdk.server.SdkServerStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * What the host does around the SDK under Robolectric: the server stand-in, the game's activity,
 * the activities the SDK starts, and waiting for the SDK's background work.
 */
public class GameHost {
    private static SdkServerStandIn server;

    /** The server stand-in, started once; each host begins with it empty. */
    public static synchronized SdkServerStandIn server() throws Exception {
        if (server == null) {
            server = new SdkServerStandIn().start();
        }
        server.reset();
        freshProcess();
        return server;
    }

    /** The SDK keeps singletons in static fields; each run is a new process with a new application. */
    static void freshProcess() throws Exception {
        String[][] singletons = {
                {"com.peldevik.sdk.login.account.LoginApi", "instance"},
                {"com.peldevik.sdk.login.account.LoginApi", "context"},
                {"com.peldevik.sdk.login.account.AccountDbHelper", "instance"},
                {"com.peldevik.sdk.login.account.LoginRequestFactory", "getInstance"},
                {"com.peldevik.sdk.login.account.RequestBuilder", "instance"},
                {"com.peldevik.sdk.common.util.NetRequester", "instance"},
                {"com.peldevik.sdk.usercache.UserStore", "instance"},
                {"com.peldevik.sdk.migration.legacy.LegacyDb", "instance"},
                {"com.peldevik.sdk.login.DragonControllerView", "instance"},
                {"com.peldevik.sdk.login.DragonMenuView", "instance"}};
        for (String[] singleton : singletons) {
            java.lang.reflect.Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        com.peldevik.sdk.login.DragonMenuView.showing = false;
        com.peldevik.sdk.common.config.SdkConfig.isLoggedIn = false;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The device has its storage mounted and the game's user granted what the SDK asks for. */
    public static void grantPermissions() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Runs the main looper until the condition holds; the SDK's tasks run on their own threads and
     * its timers on the looper's clock, which moves on 100 ms each round.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int round = 0; round < 400; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
            later(100);
        }
        throw new AssertionError("timed out waiting");
    }

    private static long lastTap;

    /** A player's tap: the SDK's pages take one tap in two seconds of the real clock. */
    public static void tap(View view) throws InterruptedException {
        long wait = lastTap + 2100 - System.currentTimeMillis();
        if (wait > 0) {
            Thread.sleep(wait);
        }
        lastTap = System.currentTimeMillis();
        view.performClick();
    }

    /** Moves the looper's clock on, running what falls due. */
    public static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Starts the activity that the SDK started last, as the system would. */
    public static <T extends Activity> T follow(Class<T> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        while (intent != null && (intent.getComponent() == null
                || !type.getName().equals(intent.getComponent().getClassName()))) {
            intent = shadowOf(app()).getNextStartedActivity();
        }
        if (intent == null) {
            throw new AssertionError("not started: " + type.getName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends View> T view(Activity activity, String id) {
        return view(activity.getWindow().getDecorView(), id);
    }

    public static <T extends View> T view(View root, String id) {
        return root.findViewById(root.getResources().getIdentifier(id, "id", app().getPackageName()));
    }

    /** Draws the view at a phone's size into a PNG under target/. */
    public static File savePng(View view, String name) throws Exception {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }
}
