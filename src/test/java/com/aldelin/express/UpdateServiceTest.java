/*
 * Checks UpdateService end to end against the stub server. download() starts the service for a
 * file under the server's download path, runs onStartCommand by hand and waits until the service
 * has stopped itself, and the tests then read the notification it left and any activity it
 * started. A file the server has gives the finished title, an installer intent for the saved file
 * and the same bytes as the stub's copy; a file it lacks gives the failure title and no started
 * activity.
 */
package com.aldelin.express;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.aldelin.express.util.ApiUrls;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    /** Starts UpdateService as Android does for an intent with downUrl, and waits until it stops. */
    private static UpdateService download(String file) {
        // The server must be up before the service asks it for the file.
        Host.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateService.class)
                .putExtra("downUrl", ApiUrls.BASE_URL + "download/" + file);
        // Only create() is run through the controller; onStartCommand is called directly so that
        // its return value can be asserted, with start id 1.
        UpdateService service = Robolectric.buildService(UpdateService.class, intent).create().get();
        // started again after its process is ended, the service gets this intent once more
        assertEquals(Service.START_REDELIVER_INTENT, service.onStartCommand(intent, 0, 1));
        // Host.waitFor runs the main looper until the service has called stopSelf, whether the
        // download succeeded or failed.
        Host.waitFor(() -> shadowOf(service).isStoppedBySelf());
        return service;
    }

    private static CharSequence notificationTitle() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The service's notification is read under id 0; if nothing was posted under that id this
        // is null and the lookup throws.
        return shadowOf(manager).getNotification(0).extras.getCharSequence(Notification.EXTRA_TITLE);
    }

    @Test
    public void theServiceDownloadsTheUpdateThenOpensItsInstaller() throws Exception {
        UpdateService service = download("express.apk");

        assertEquals("下载完成", notificationTitle());
        Intent install = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The installer must open the very file the service wrote, compared by path.
        assertEquals(service.apkFile.getPath(), install.getData().getPath());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/express.apk")),
                Files.readAllBytes(service.apkFile.toPath()));
    }

    @Test
    public void aFileTheServerDoesNotHaveIsReportedAsAFailedDownload() {
        UpdateService service = download("missing.apk");

        assertEquals("下载失败", notificationTitle());
        assertNull(shadowOf(service).getNextStartedActivity());
    }
}
