package phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * README's start: the app on the Robolectric phone, first run. The permission prompt is answered
 * Allow, "Let's go" is tapped, then the steps of -Dsteps (";"-separated, see Phone.play) are played.
 * Prints the texts of the screen it reaches and writes a PNG of it (-Dshot, default target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void run() throws Exception {
        Phone phone = Phone.start();
        phone.click("letsgo");
        for (String step : System.getProperty("steps", "").split(";")) {
            if (!step.trim().isEmpty()) {
                System.out.println("> " + step.trim());
                phone.play(step);
            }
        }
        System.out.println(phone.describe());
        File shot = new File(System.getProperty("shot", "target/screen.png"));
        phone.screenshot(shot);
        System.out.println("screenshot: " + shot.getAbsolutePath());
    }
}
