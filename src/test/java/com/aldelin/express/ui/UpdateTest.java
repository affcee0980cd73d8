package com.aldelin.express.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ProgressBar;

import com.aldelin.express.Host;
import com.aldelin.express.R;
import com.aldelin.express.util.StorageUtil;
import com.aldelin.express.wiget.update.UpdateDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /** Home, with a newer version in the server's settings than the installed versionCode 1. */
    private static HomeActivity homeWithANewerVersion() {
        Host.server().settings().setProperty("version.appVersionNo", "2");
        HomeActivity home = Host.login("courier", "123456");
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update instanceof UpdateDialog && update.isShowing());
        update.findViewById(R.id.update_ok).performClick();
        return home;
    }

    private static ProgressBar bar() {
        return (ProgressBar) ShadowDialog.getLatestDialog().findViewById(R.id.my_progress_update);
    }

    @After
    public void sameVersionAgain() {
        Host.server().settings().setProperty("version.appVersionNo", "1");
    }

    @Test
    public void okDownloadsTheNewerApkWithTheBarMovingThenAsksToInstallIt() throws Exception {
        HomeActivity home = homeWithANewerVersion();
        ProgressBar bar = bar();
        Set<Integer> seen = new TreeSet<>();
        Host.waitFor(() -> {
            seen.add(bar.getProgress());
            return shadowOf(home).peekNextStartedActivity() != null;
        });

        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/express.apk")),
                Files.readAllBytes(Paths.get(install.getData().getPath())));
        assertTrue("the bar moved: " + seen, seen.size() > 3 && seen.contains(100));
        assertTrue(home.isFinishing());
    }

    @Test
    public void cancelStopsTheDownload() throws Exception {
        HomeActivity home = homeWithANewerVersion();
        ProgressBar bar = bar();
        Host.waitFor(() -> bar.getProgress() > 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.my_progress_cancel).performClick();

        int[] rounds = {0};
        Host.waitFor(() -> ++rounds[0] > 60);
        assertNull(shadowOf(home).getNextStartedActivity());
        File apk = StorageUtil.getUpdateFile(home, "express.apk");
        assertTrue(apk.length() < Files.size(Paths.get("stubs/server/express.apk")));
    }
}
