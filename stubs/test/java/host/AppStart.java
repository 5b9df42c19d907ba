// The app's start under Robolectric: launches it, runs the steps given in -Dsteps (e.g. "tap 240,400; key BACK; wait 2; pause; resume") and prints each screen shown with its texts.
package host;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        adserver.AdServer.start();
        AppHost host = AppHost.launch();
        host.printScreens();
        host.printScreen();
        host.waitForNewScreen(60);
        for (String step : System.getProperty("steps", "").split(";")) {
            String[] words = step.trim().split("\\s+");
            if (words[0].isEmpty()) continue;
            System.out.println("> " + step.trim());
            switch (words[0]) {
                case "tap":
                    String[] xy = words[1].split(",");
                    host.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
                    break;
                case "key":
                    host.key(KeyEvent.class.getField("KEYCODE_" + words[1].toUpperCase()).getInt(null));
                    break;
                case "wait":
                    host.waitSeconds(Double.parseDouble(words[1]));
                    break;
                case "pause":
                    host.pause();
                    break;
                case "resume":
                    host.resume();
                    break;
                default:
                    throw new IllegalArgumentException("unknown step: " + step.trim());
            }
            host.frames(1);
            host.printChanges();
        }
        System.out.println("at the end:");
        host.printScreen();
        host.finish();
        adserver.AdServer.stop();
    }
}
