/*
 * Drives the app under Robolectric for the UI tests, against the stub server. server() starts that
 * server once, and start() registers the fake media provider, forgets earlier screens and opens
 * the login screen; login() builds on start() to reach Home. open(), next() and back() share the
 * screens map from each activity opened here to its controller, which back() needs in order to
 * take a finished screen through its lifecycle before handing its result to the caller. waitFor()
 * keeps running the main looper, where the server's answers are handled, so asynchronous steps can
 * finish while a test waits for them.
 */
package com.aldelin.express;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aldelin.express.ui.HomeActivity;
import com.aldelin.express.ui.LoginActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import server.ExpressServer;

/**
 * The host's part for the tests: the company server from stubs/, the main looper on which the
 * server's answers arrive, and the screens that the app starts.
 */
public final class Host {
    /**
     * Static so every test in the same JVM reuses the one running server; nothing here stops it.
     */
    private static ExpressServer server;
    /**
     * Holds only activities opened through open(); back() on an activity that is not in this map
     * gets null from remove and fails there.
     */
    private static final Map<Activity, ActivityController<?>> screens = new HashMap<>();

    private Host() {
    }

    /** The server from stubs/, started once for all tests. */
    public static ExpressServer server() {
        // The first call reads the settings file and starts the server; later calls return that
        // same instance.
        if (server == null) {
            try {
                server = new ExpressServer(Paths.get("stubs/server/settings.properties"));
                server.start();
            } catch (IOException e) {
                // Wrapped unchecked so tests need not declare IOException.
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Runs the main looper until the condition holds (at most 15 s). */
    public static void waitFor(BooleanSupplier condition) {
        // The condition is tested before each round, so a condition that already holds returns
        // without idling; 750 rounds of a 20 ms sleep make the 15 s limit, and time spent in
        // idle() comes on top of that.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == 750) {
                throw new AssertionError("the app did not get there in time");
            }
            // Runs every task queued on the main looper, then sleeps so that threads off the main
            // looper can progress before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The text of the newest toast. */
    public static String toast() {
        // The toast carries the app's own layout, so its text sits in mytoast_text; with no toast
        // shown yet, getLatestToast gives null and this throws.
        Object view = ShadowToast.getLatestToast().getView();
        return ((TextView) ((View) view).findViewById(R.id.mytoast_text)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        // Searches the decor view so that any TextView anywhere in the window's layout is found.
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View view, int id) {
        // The id must name a TextView, or the cast fails.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static void click(Activity activity, int id) {
        // performClick runs the listener at once on this thread; anything the listener posts or
        // starts on another thread needs waitFor.
        activity.findViewById(id).performClick();
    }

    /**
     * Opens a screen as Android does. View animations run only while views are drawn, as on a
     * device (the loading dialog's spinner turns for ever).
     */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ShadowView.setUseRealViewAnimations(true);
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out when this returns.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Recorded so that back() can later pause, stop and destroy this screen.
        screens.put(controller.get(), controller);
        return controller.get();
    }

    /** The screen that from started last, which must be of the given type, opened as Android does. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the queue, so each started screen can be
        // opened only once; no start at all gives null and this throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** Closes the finished screen and hands its result back to the screen that started it. */
    public static void back(Activity caller, Activity finished) {
        // The finished screen must have called finish() already; its controller is taken out of
        // the map, and its result code and data are delivered to the caller's onActivityResult,
        // matched to the request by the intent it was started with.
        assertEquals(true, finished.isFinishing());
        screens.remove(finished).pause().stop().destroy();
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** Taps row position of a list, once the list has its rows. */
    public static void pick(Activity screen, int listId, int position) {
        ListView list = (ListView) screen.findViewById(listId);
        // A list is ready for position p once it has p + 1 rows, e.g. position 4 waits for 5 rows.
        waitFor(() -> list.getCount() > position);
        // The row view is built from the adapter rather than taken from the list's children, and
        // position doubles as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * Plays the camera app for the photo that the tapped view asks for: writes a picture into the
     * file given as EXTRA_OUTPUT and answers RESULT_OK.
     */
    public static void photo(Activity screen, int viewId) {
        // The click must start an image-capture intent; the asserts stop the test if it starts
        // anything else.
        click(screen, viewId);
        Intent request = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            // The app's own logo becomes the photo, written over any existing file at the path the
            // app named.
            Files.copy(Paths.get("src/main/res/mipmap/logo.png"), Paths.get(output.getPath()),
                    StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The result carries no data intent, so the app finds the picture only through the file it
        // named.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, null);
    }

    /**
     * The device's media provider, as far as a camera intent of an app that targets 22 needs it:
     * Android turns the file: output into the uri that scan_file answers.
     */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // The only method this fake answers: the bundle holds a file: uri for the path given
            // as arg.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args,
                String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The app's start: the launcher screen, as Android opens it. */
    public static LoginActivity start() {
        // The server comes first so that the login request has something to answer it.
        server();
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // Screens from an earlier test are dropped so that back() finds only this test's
        // controllers.
        screens.clear();
        return open(LoginActivity.class, null);
    }

    /** Logs in from the app's start and opens Home as the app does. */
    public static HomeActivity login(String userName, String password) {
        // The login screen starts Home only after the server has answered, hence the first wait;
        // the second wait lasts until Home's first load has closed its loading dialog.
        LoginActivity login = start();
        ((TextView) login.findViewById(R.id.login_username)).setText(userName);
        ((TextView) login.findViewById(R.id.login_password)).setText(password);
        click(login, R.id.login_btn);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        HomeActivity home = next(login, HomeActivity.class);
        waitFor(() -> !home.loadingDialog.isShowing());
        return home;
    }
}
