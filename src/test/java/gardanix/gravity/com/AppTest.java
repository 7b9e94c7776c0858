/*
 * Runs the app's screens under Robolectric using the LaunchApp helpers. Each test starts from the
 * launcher intent and lets Splash fetch messages from a FeedServer on a loopback port. It then
 * moves through Home, MainActivity and SmsSwap by clicking views and starting the intent the
 * previous screen recorded. CommonFunction.url and Splash.listSms are static, so serveFeed resets
 * both before every test. Saved copies live in the "smsPref" preferences under "arrySmsList". Ad
 * behaviour is checked by counting the log lines the ad classes write under their tags.
 */
package gardanix.gravity.com;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import feed.FeedServer;

import static gardanix.gravity.com.LaunchApp.launcherIntent;
import static gardanix.gravity.com.LaunchApp.nextScreen;
import static gardanix.gravity.com.LaunchApp.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the app does, each through the screens as the app joins them, with the feed stand-in serving
 * three messages.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Gives each test a fresh directory, removed afterwards, to hold the messages file the server
     * reads.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Created in serveFeed and stopped in stopFeed, so no server outlives its test.
     */
    private FeedServer feed;

    @Before
    public void serveFeed() throws Exception {
        // FeedServer rereads this file on every request and serves its non-blank lines, in order,
        // as the mydivm array.
        Path messages = folder.newFile("messages.txt").toPath();
        Files.write(messages, Arrays.asList("first", "second", "third"));
        feed = new FeedServer(messages);
        // Must be set before any Splash starts, because Splash fetches from this address.
        CommonFunction.url = feed.url();
        // Splash.listSms is static and would otherwise keep the previous test's messages.
        Splash.listSms.clear();
    }

    @After
    public void stopFeed() {
        feed.stop();
    }

    @Test
    public void splashLoadsTheFeedSavesItAndOpensHome() throws Exception {
        // nextScreen idles the main looper and sleeps 50 ms, up to 200 times, so the background
        // fetch can finish; it returns null if no screen is started.
        Activity splash = start(launcherIntent());
        Intent next = nextScreen(splash);

        assertEquals(Home.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList("first", "second", "third"), Splash.listSms);
        assertTrue(splash.isFinishing());
        // The saved copy must match the served body character for character.
        assertEquals("{\"mydivm\":[\"first\",\"second\",\"third\"]}", saved().getString("arrySmsList", ""));
    }

    @Test
    public void offlineSplashLoadsTheSavedCopy() throws Exception {
        // commit() writes synchronously, so the copy is in place before Splash reads it.
        saved().edit().putString("arrySmsList", "{\"mydivm\":[\"saved\"]}").commit();
        goOffline();
        Activity splash = start(launcherIntent());

        assertEquals("You have no internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("saved"), Splash.listSms);
        // On this offline path Home is already started once setup returns, so no polling through
        // nextScreen is needed.
        assertEquals(Home.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashLoadsTheSavedCopyWhenTheFeedFails() throws Exception {
        saved().edit().putString("arrySmsList", "{\"mydivm\":[\"saved\"]}").commit();
        // With any other query FeedServer answers 404 with no body, so the fetch fails and Splash
        // falls back to the saved copy.
        CommonFunction.url = feed.url().replace("action=proposeday", "action=none");
        Intent next = nextScreen(start(launcherIntent()));

        assertEquals(Home.class.getName(), next.getComponent().getClassName());
        assertEquals(Collections.singletonList("saved"), Splash.listSms);
    }

    @Test
    public void splashStaysWithNothingSavedOrAFeedWithoutMydivm() throws Exception {
        goOffline();
        // A null value removes the key, and the second copy lacks mydivm; in both cases Splash
        // starts nothing, stays open and leaves the list empty.
        for (String copy : new String[]{null, "{\"other\":[\"x\"]}"}) {
            saved().edit().putString("arrySmsList", copy).commit();
            Activity splash = start(launcherIntent());

            assertNull(shadowOf(splash).getNextStartedActivity());
            assertFalse(splash.isFinishing());
            assertTrue(Splash.listSms.isEmpty());
        }
    }

    @Test
    public void homeShowsItsLabelsAndOpensTheList() throws Exception {
        Activity home = home();
        TextView sms = home.findViewById(R.id.tvSmshome);

        assertEquals("SMS", sms.getText().toString());
        assertEquals("NEW SMS", ((TextView) home.findViewById(R.id.tvMorehome)).getText().toString());
        // Compares the typeface's family name with the string resource that names the font.
        assertFont(R.string.homefont, sms.getTypeface());
        sms.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreOpensTheStorePage() throws Exception {
        Activity home = home();
        home.findViewById(R.id.tvMorehome).performClick();

        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.valentineweeksms2017&hl=en",
                store.getDataString());
    }

    @Test
    public void listShowsOneRowAMessageAndOpensTheTappedOne() throws Exception {
        Activity list = list();
        ListView rows = list.findViewById(R.id.lvSmsListing);
        // Builds the row at position 1, the second of the three messages, with no view to reuse.
        TextView row = (TextView) rows.getAdapter().getView(1, null, rows);

        assertEquals(3, rows.getAdapter().getCount());
        assertEquals("second", row.getText().toString());
        assertFont(R.string.listfont, row.getTypeface());
        assertEquals(list.getString(R.string.toolbartext),
                ((TextView) list.findViewById(R.id.tvTitle_Toolbar)).getText().toString());
        row.performClick();
        Intent swap = shadowOf(list).getNextStartedActivity();
        assertEquals(SmsSwap.class.getName(), swap.getComponent().getClassName());
        // The tapped row's index travels in the "position" extra.
        assertEquals(1, swap.getIntExtra("position", -1));
    }

    @Test
    public void nextAndBackMoveAndStopAtBothEnds() throws Exception {
        // Trace: opened at index 1 ("second"), Next moves to 2, Next again stays at the last
        // index, two Backs reach 0, and one more Back stays there.
        Activity swap = swap(1);
        assertEquals("second", shown(swap));
        assertFont(R.string.smsswapfont, ((TextView) swap.findViewById(R.id.tvSmsswap)).getTypeface());

        swap.findViewById(R.id.btnNext).performClick();
        assertEquals("third", shown(swap));
        swap.findViewById(R.id.btnNext).performClick();
        assertEquals("third", shown(swap));
        swap.findViewById(R.id.btnBack).performClick();
        swap.findViewById(R.id.btnBack).performClick();
        assertEquals("first", shown(swap));
        swap.findViewById(R.id.btnBack).performClick();
        assertEquals("first", shown(swap));
    }

    @Test
    public void swipeLeftGoesNextRightGoesBackAndShortOnesDoNothing() throws Exception {
        Activity swap = swap(1);
        // Down at x=100 and up at x=50 is a 50 px move left, so the screen goes to the next
        // message. Going from 50 to 100 moves right and goes back. From 100 to 85 is only 15 px
        // and changes nothing.
        swipe(swap, 100, 50);
        assertEquals("third", shown(swap));
        swipe(swap, 50, 100);
        assertEquals("second", shown(swap));
        swipe(swap, 100, 85);
        assertEquals("second", shown(swap));
    }

    @Test
    public void copyPutsTheShownMessageOnTheClipboard() throws Exception {
        // Row 2 opens the third message.
        Activity swap = swap(2);
        swap.findViewById(R.id.ivCopy).performClick();

        ClipboardManager clipboard = (ClipboardManager) swap.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("third", clipboard.getText().toString());
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersTheShownMessageThroughAChooser() throws Exception {
        Activity swap = swap(0);
        swap.findViewById(R.id.ivShare).performClick();

        // The chooser wraps the real send intent in its EXTRA_INTENT extra.
        Intent chooser = shadowOf(swap).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("first", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(swap.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void whatsAppGetsTheShownMessageOrAToastWhereItIsMissing() throws Exception {
        Activity swap = swap(1);
        swap.findViewById(R.id.ivWhatsapp).performClick();

        Intent send = shadowOf(swap).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("second", send.getStringExtra(Intent.EXTRA_TEXT));

        // From here on, startActivity throws when no activity resolves the intent, so the second
        // click finds the target package missing and the screen shows a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        swap.findViewById(R.id.ivWhatsapp).performClick();
        assertEquals("You not have Whatsapp", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adsLoadAndAnInterstitialShowsOnEverySecondStep() throws Exception {
        Activity list = list();
        // AdView logs once per banner request and InterstitialAd logs once per show, so these
        // counts measure requests and shown interstitials.
        assertEquals(1, ShadowLog.getLogsForTag("AdView").size());
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());

        // Through another list screen, each with its landing ad.
        Activity swap = swap(0);
        // One shown on the first list screen, one on the second, and one on landing in SmsSwap.
        assertEquals(3, ShadowLog.getLogsForTag("InterstitialAd").size());
        swap.findViewById(R.id.btnNext).performClick();
        // The first Next shows nothing; the second one shows, bringing the count to 4.
        assertEquals(3, ShadowLog.getLogsForTag("InterstitialAd").size());
        swap.findViewById(R.id.btnNext).performClick();
        assertEquals(4, ShadowLog.getLogsForTag("InterstitialAd").size());
        // loadAd finishes through a post on the main looper, and show() does nothing until then,
        // so this idle readies the next interstitial.
        shadowOf(Looper.getMainLooper()).idle();
        swap.findViewById(R.id.btnBack).performClick();
        swap.findViewById(R.id.btnBack).performClick();
        // Two Backs add one more show, keeping the rate at every second step.
        assertEquals(5, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    @Test
    public void statusBarIsColouredAndBackgroundsChangeAfterTenSeconds() throws Exception {
        MainActivity list = (MainActivity) list();
        SmsSwap swap = (SmsSwap) swap(0);
        int statusbaar = list.getResources().getColor(R.color.statusbaar);
        assertEquals(statusbaar, list.getWindow().getStatusBarColor());
        assertEquals(statusbaar, swap.getWindow().getStatusBarColor());

        // Timer (the screens' t fields) runs on real time, not the looper clock, so the test
        // really waits. The idle then runs the work the timer handed to the main thread.
        Thread.sleep(10500);
        shadowOf(Looper.getMainLooper()).idle();
        // getCreatedFromResId shows which drawable resource the background was made from.
        assertEquals(R.drawable.home, shadowOf(list.llmainactivity.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.home, shadowOf(swap.llsmsswaper.getBackground()).getCreatedFromResId());
    }

    @Test
    public void leavingTheListOrAMessageCancelsItsTimer() throws Exception {
        // Both screens are built directly, without Splash, so they need one message to show.
        Splash.listSms.add("only");
        for (Class<? extends Activity> screen : Arrays.asList(MainActivity.class, SmsSwap.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            Activity activity = controller.get();
            Timer timer = activity instanceof MainActivity ? ((MainActivity) activity).t : ((SmsSwap) activity).t;
            // Takes each screen through onDestroy, where its timer is expected to be cancelled.
            controller.pause().stop().destroy();
            try {
                // Timer.schedule throws IllegalStateException once the timer is cancelled, so
                // catching it passes and a successful schedule fails the test.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                    }
                }, 0);
                fail(screen.getSimpleName() + "'s timer still runs");
            } catch (IllegalStateException cancelled) {
            }
        }
    }

    private Activity home() throws Exception {
        // Launcher intent, then Splash, then whatever Splash starts, which is Home when the feed
        // answers.
        return start(nextScreen(start(launcherIntent())));
    }

    private Activity list() throws Exception {
        Activity home = home();
        home.findViewById(R.id.tvSmshome).performClick();
        // Starts the intent Home recorded when its SMS label was clicked.
        return start(shadowOf(home).getNextStartedActivity());
    }

    private Activity swap(int row) throws Exception {
        Activity list = list();
        ListView rows = list.findViewById(R.id.lvSmsListing);
        // Clicking the built row view records the intent that opens SmsSwap at that row.
        rows.getAdapter().getView(row, null, rows).performClick();
        return start(shadowOf(list).getNextStartedActivity());
    }

    /**
     * The same preference file Splash reads the saved copy from and writes it to.
     */
    private static android.content.SharedPreferences saved() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("smsPref", Context.MODE_PRIVATE);
    }

    private static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app's connectivity check sees no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private static String shown(Activity swap) {
        return ((TextView) swap.findViewById(R.id.tvSmsswap)).getText().toString();
    }

    private static void swipe(Activity swap, float down, float up) {
        // Both events share y=200 and are 10 ms apart, so only the horizontal distance differs
        // between swipes; they go straight to the activity's onTouchEvent.
        swap.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, down, 200, 0));
        swap.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, up, 200, 0));
    }

    private static void assertFont(int fontString, Typeface typeface) {
        // The shadow records the font family the typeface was created with.
        assertEquals(RuntimeEnvironment.getApplication().getString(fontString),
                shadowOf(typeface).getFontDescription().getFamilyName());
    }
}
