/*
 * Smoke-starts the app: after the stub server, the activity that the package manager gives as
 * launch intent is opened through Host, its decor view is drawn into an ARGB bitmap, and the
 * bitmap is written as PNG; NATIVE graphics mode makes that drawing produce real pixels.
 */
package com.aldelin.express;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric, its host here: the company server from stubs/, then the
 * activity that the manifest names as launcher; its screen is saved to target/start.png.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Host.server();
        // Without a launcher activity in the manifest this intent is null and the test stops at
        // the next step.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The activity class is loaded by name from the intent's component, hence the unchecked
        // cast.
        Activity screen = Host.open(
                (Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch);

        View window = screen.getWindow().getDecorView();
        // The size comes from the layout done by Host.open; a zero width or height makes
        // createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
                Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(launch.getComponent().getShortClassName() + " is up: target/start.png");
    }
}
