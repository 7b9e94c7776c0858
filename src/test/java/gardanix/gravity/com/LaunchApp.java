package gardanix.gravity.com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;

import feed.FeedServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here, from its launcher screen, with the feed
 * stand-in serving stubs/messages.txt: `mvn -q test -Dtest=LaunchApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        FeedServer feed = new FeedServer(Paths.get("stubs/messages.txt"));
        CommonFunction.url = feed.url();
        Splash splash = (Splash) start(launcherIntent());
        Intent next = nextScreen(splash);
        System.out.println("Splash loaded " + Splash.listSms.size() + " messages from " + CommonFunction.url);
        Activity home = start(next);
        System.out.println(home.getClass().getSimpleName() + " shows: "
                + ((TextView) home.findViewById(R.id.tvSmshome)).getText() + " | "
                + ((TextView) home.findViewById(R.id.tvMorehome)).getText());
        feed.stop();
    }

    /** The intent that the device's launcher sends for this app. */
    static Intent launcherIntent() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /** Builds the screen that an intent names, as Android does when it is started. */
    static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper until the activity starts another screen, for up to ten seconds. */
    static Intent nextScreen(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }
}
