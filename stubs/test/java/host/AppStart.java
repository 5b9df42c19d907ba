// The app's start under Robolectric: launches it, runs the steps given in -Dsteps (e.g. "tap 240,400; key BACK; wait 2; pause; resume"; the README lists them all) and prints each screen shown with its texts, the board, and what Android shows.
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
                    float[] at = numbers(words[1]);
                    host.tap(at[0], at[1], seconds(words, 2, 0));
                    break;
                case "drag":
                    float[] from = numbers(words[1]);
                    float[] to = numbers(words[2]);
                    host.drag(from[0], from[1], to[0], to[1], seconds(words, 3, 0.5));
                    break;
                case "key":
                    host.key(KeyEvent.class.getField("KEYCODE_" + words[1].toUpperCase()).getInt(null), seconds(words, 2, 0));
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
                case "account":
                    host.account(words[1]);
                    break;
                case "network":
                    host.network(words[1].equals("on"));
                    break;
                case "signin":
                    host.answerSignIn(words.length > 1 ? words[1] : null);
                    break;
                default:
                    throw new IllegalArgumentException("unknown step: " + step.trim());
            }
            host.frames(1);
            host.printChanges();
            if (host.activity().isFinishing()) {
                System.out.println("the app closed");
                break;
            }
        }
        if (!host.activity().isFinishing()) {
            System.out.println("at the end:");
            host.printScreen();
        }
        host.finish();
        adserver.AdServer.stop();
    }

    private static float[] numbers(String xy) {
        String[] parts = xy.split(",");
        return new float[] {Float.parseFloat(parts[0]), Float.parseFloat(parts[1])};
    }

    /** The optional seconds at words[index], else the default. */
    private static double seconds(String[] words, int index, double otherwise) {
        return words.length > index ? Double.parseDouble(words[index]) : otherwise;
    }
}
