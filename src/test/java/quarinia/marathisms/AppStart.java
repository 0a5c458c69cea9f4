/*
 * Starts the stub server, then launches MainActivity and waits for the server's replies. It then
 * prints the title, every tab label, and every visible non-empty text in the view tree, and
 * renders the window into a 1080 by 1920 PNG. Native graphics mode makes drawing produce real
 * pixels, so the saved image shows the actual screen.
 */
package quarinia.marathisms;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import quarinia.marathishayari.R;

/**
 * The README's start: launches MainActivity the way the launcher does, with the stub server
 * in-process, prints what the main screen shows and writes target/screen.png. An example, not a
 * test: `mvn test` does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The server must be running before the activity starts, so the fragments' first requests
        // get answers.
        TestServer.start();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // This gives the asynchronous replies time to reach the views before anything is read from
        // them.
        TestServer.settle(3000);
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab " + i + ": " + tabs.getTabAt(i).getText());
        }
        View root = activity.getWindow().getDecorView();
        print(root);
        // The decor view is measured and laid out at exactly the bitmap's size before drawing,
        // because drawing uses the sizes that layout assigns.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream fails if the target directory does not exist under the working
        // directory.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/screen.png");
    }

    /**
     * Walks the tree depth first. A view that is INVISIBLE or GONE is skipped together with all of
     * its children, and TextViews with empty text print nothing.
     */
    private void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
