/*
 * Robolectric tests of the start screen. `launch` builds `MainActivity` from a launcher intent and
 * drains the main looper; the dialog helpers then read the title and message of whichever
 * `AlertDialog` was shown last. `network` sets the shadow `ConnectivityManager` before a launch so
 * the app sees a chosen connection state. `startWithPublished` writes a temporary properties
 * document and points the `update.url` system property at it. `SingletonConnection.setting`
 * prefers system properties, so the update check reads that file. The `@After` method clears the
 * property so the next test falls back to `settings.properties`.
 */
package com.example.testsingleton;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts MainActivity as the launcher does. */
    static MainActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        // `setup()` runs the activity through create, start and resume. Idling the main looper
        // afterwards runs anything posted during startup, so the start dialog exists before
        // callers read it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static AlertDialog dialog() {
        // Returns whichever dialog was shown most recently. The cast throws `ClassCastException`
        // if that dialog is not an appcompat `AlertDialog`, and `title`/`message` throw on null
        // when no dialog has been shown yet.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String title(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static void assertDialog(String title, String message) {
        // Each call fetches the latest dialog again, so this checks whatever dialog is on top at
        // the moment of the assertion.
        assertEquals(title, title(dialog()));
        assertEquals(message, message(dialog()));
    }

    @After
    public void publishInstalledVersion() {
        // System properties persist for the whole JVM, so without this a published-version file
        // from one test would stay in effect for every later test.
        System.clearProperty("update.url");
    }

    @Test
    public void onlineStartScreenAndMenuButtons() {
        MainActivity main = launch();
        assertDialog("INTERNET", "CONNECTED");
        // Each menu button, clicked while online, must open the same warning dialog; the latest
        // dialog is checked after every click.
        for (int button : new int[]{R.id.btnProvaScatole, R.id.buttonSettings, R.id.buttonSupport}) {
            main.findViewById(button).performClick();
            assertDialog("Warning!", "Option still in development!");
        }
    }

    /** Sets what the device reports for the network type; null for a device without it. */
    static void network(int type, NetworkInfo.State state) {
        ConnectivityManager conMgr = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null state stores no `NetworkInfo` for that type. Otherwise the `DetailedState` is
        // looked up by the `State`'s name (`CONNECTED` gives `DetailedState.CONNECTED`), with
        // subtype 0 and available set to true.
        shadowOf(conMgr).setNetworkInfo(type, state == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.valueOf(state.name()), type, 0, true, state));
    }

    @Test
    public void wifiOnlyDeviceStartsOnline() {
        // Mobile is reported as absent, so the app must decide it is online from Wi-Fi alone.
        network(ConnectivityManager.TYPE_MOBILE, null);
        network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
        launch();
        assertDialog("INTERNET", "CONNECTED");
    }

    @Test
    public void offlineStartScreenAndMenuButtons() {
        network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED);
        network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
        MainActivity main = launch();
        assertDialog("INTERNET", "NOT CONNECTED");
        for (int button : new int[]{R.id.btnProvaScatole, R.id.buttonSettings, R.id.buttonSupport}) {
            main.findViewById(button).performClick();
            assertDialog("INTERNET CONNECTION NOT AVAILABLE", "NO");
        }
    }

    /** Points update.url at a document that publishes the given version, starts the app and waits for the check. */
    static void startWithPublished(String version) throws Exception {
        File published = File.createTempFile("version", ".properties");
        published.deleteOnExit();
        Files.write(published.toPath(), ("version=" + version + "\nurl=http://localhost/app-" + version + ".apk\n").getBytes());
        // A `file:` URI, which `URL.openStream` can read; `setting` returns this value instead of
        // the one in `settings.properties`.
        System.setProperty("update.url", published.toURI().toString());
        launch();
        // The update check runs on its own thread and posts its result to the main looper. The
        // loop therefore sleeps and idles up to 30 times (about 3 s) until the latest dialog stops
        // being the `INTERNET` one. When no update is offered it runs all 30 rounds.
        for (int i = 0; i < 30 && title(dialog()).equals("INTERNET"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void newerVersionOffersUpdate() throws Exception {
        startWithPublished("2.0");
        assertDialog("New Version Available", "Please update to new version to continue use");
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the positive button is expected to toast exactly the URL from the published
        // document.
        assertEquals("http://localhost/app-2.0.apk", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void installedVersionOffersNoUpdate() throws Exception {
        // Expects `1.0` to equal the installed `versionName`, so the listener is never called and
        // the start dialog stays on top.
        startWithPublished("1.0");
        assertDialog("INTERNET", "CONNECTED");
    }
}
