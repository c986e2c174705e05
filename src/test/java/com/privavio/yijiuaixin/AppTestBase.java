/*
 * Base class for the Robolectric app tests. It picks one port per JVM, starts a StandInServer on
 * it before each test, stops it after, and resets the default EventBus. Its helpers start
 * activities, click, poll the main looper, check started intents and flatten visible text. OkHttp
 * answers on its own threads, so the helpers idle the main looper themselves to run the posted
 * callbacks.
 */
package com.privavio.yijiuaixin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privavio.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

/** Starts a fresh stand-in server for each test; the app's host settings point at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Resolved once when the class loads, so every test and subclass in the JVM shares one port.
     */
    protected static final int PORT = port();

    protected StandInServer server;

    private static int port() {
        String host = System.getProperty("privavio.host");
        if (host != null) {
            return Integer.parseInt(host.substring(host.lastIndexOf(':') + 1));
        }
        // Port 0 lets the OS pick a free port. The socket closes again when this block ends,
        // before the server binds the port. All three properties get the same address, so host,
        // Weibo and WeChat settings all name this server.
        try (ServerSocket s = new ServerSocket(0)) {
            String address = "http://127.0.0.1:" + s.getLocalPort();
            System.setProperty("privavio.host", address);
            System.setProperty("weibo.api", address);
            System.setProperty("wx.api", address);
            return s.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void startServer() {
        server = StandInServer.start(PORT);
        // Granted again before each test, since every test runs with a new application.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** Ends the server; screens of this test left open must not hear the next test's events. */
    @After
    public void stopServer() throws ReflectiveOperationException {
        server.stop();
        // Clearing EventBus's private static defaultInstance makes getDefault build a new bus, so
        // subscribers this test's activities registered are dropped.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Idles the main looper until the condition holds, as OkHttp answers on its own threads. */
    protected static void waitUntil(BooleanSupplier condition) {
        // Up to 500 rounds of idling plus a 20 ms sleep, about 10 s, before the final assert fails
        // with condition not reached.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        // setup runs create, start, postCreate, resume and visible, so the returned activity is on
        // screen.
        return controller.setup().get();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** The next activity the app started, checked against the class expected. */
    protected static Intent nextStarted(Class<?> cls) {
        // getNextStartedActivity removes the intent from the queue, so each start is checked once;
        // a null intent or another class fails the assert.
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("expected " + cls.getSimpleName() + " but got " + intent,
                intent != null && cls.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    protected static void click(Activity act, int id) {
        act.findViewById(id).performClick();
        // Idling runs work the click posted to the main looper, but not answers still pending on
        // OkHttp threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // Invisible and gone views are skipped along with their whole subtree. Each TextView,
        // which includes buttons and edit texts, adds its text and a newline, in child order.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** The text of the dialog shown last, waiting for one to appear. */
    protected static String dialogText() {
        // Waiting for a showing dialog keeps an earlier, dismissed dialog from being read; the
        // text comes from the dialog window's whole decor view.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        return text(d.getWindow().getDecorView());
    }
}
