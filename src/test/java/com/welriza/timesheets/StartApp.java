/*
 * Builds the main screen at a fixed phone size of 360 by 640 dp and prints the toolbar, the
 * current page and the four values of the control page. It then draws the window into a bitmap and
 * saves it as a PNG file.
 */
package com.welriza.timesheets;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as its launcher would (README: "Start the app") and prints what its first screen
 * shows; with Robolectric's native graphics it also writes target/screen.png. Left out of the
 * test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View screen = main.getWindow().getDecorView();
        System.out.println("Toolbar:  " + MainActivity.toolbar.getTitle() + " / " + MainActivity.toolbar.getSubtitle());
        System.out.println("Page:     " + TabFragment.viewPager.getCurrentItem());
        // Names are padded to nine characters so the values line up in a column; a name longer
        // than nine would make repeat throw.
        for (int id : new int[]{R.id.month, R.id.month_p, R.id.week, R.id.salary})
            System.out.println(main.getResources().getResourceEntryName(id) + ":" + " ".repeat(9 - main.getResources().getResourceEntryName(id).length())
                    + ((TextView) ControlFragment.rootView.findViewById(id)).getText());
        // The decor view needs a real size here, because createBitmap throws on a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist,
        // or opening the stream fails.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen:   target/screen.png");
    }
}
