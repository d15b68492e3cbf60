package b1.mobile.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import b1.mobile.android.activity.LogonActivity;
import b1.mobile.android.activity.MainActivity;

/**
 * Starts the app under Robolectric (README, "Starting the app"): the stub server on loopback, the
 * launcher activity from the manifest, then the server settings, the logon screen and the main
 * screen. Prints each screen's texts and saves a screenshot of each in target/screens/.
 * Not a test: run it with  mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppDriver app = AppDriver.start();
        try {
            LogonActivity logon = app.launch();
            show("server settings", logon);
            app.enterServer(logon);
            show("logon", logon);
            MainActivity main = app.logonToMain(logon);
            AppDriver.pump(2000);
            show("main", main);
        } finally {
            app.stop();
        }
    }

    private static void show(String name, Activity activity) throws Exception {
        System.out.println("==== " + name + " screen\n" + AppDriver.screen(activity));
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name.replace(' ', '-') + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
