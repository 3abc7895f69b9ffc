/*
 * A single test that prints the launcher activity's screen. It launches the app the way the
 * launcher does, then walks the decor view. It prints the activity's class name, every visible
 * text, and the label of each visible touchable Button.
 */
package com.jd.exam;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import org.junit.Test;

/**
 * Starts the app in its host: Robolectric builds the launcher activity from the manifest, and this
 * prints what its first screen shows. Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
public class AppStart extends AppTest {

    @Test
    public void firstScreen() throws Exception {
        // launch() runs the activity through setup, so its views exist before they are read.
        Activity first = launch();
        waitFor("the first screen", () -> true);
        View root = first.getWindow().getDecorView();
        System.out.println("== " + first.getClass().getSimpleName() + " ==");
        System.out.print(texts(root));
        // getTouchables only returns views that can be tapped, and the visibility check drops
        // buttons that are present but hidden.
        for (View button : root.getTouchables()) {
            if (button instanceof Button && button.getVisibility() == View.VISIBLE) {
                System.out.println("[button] " + ((Button) button).getText());
            }
        }
    }
}
