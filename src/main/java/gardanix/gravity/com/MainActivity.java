/*
 * Lists every message Splash loaded, one row each, and opens the chosen one in SmsSwap by passing
 * its index. onCreate runs setup in a fixed order: it binds the views, requests the ads, attaches
 * the adapter to the shared list, and starts a one-second timer. The timer cycles the page
 * background through three drawables. Each tick is posted to the UI thread, so seconds and the
 * layout are only changed there, and onDestroy stops the timer.
 */
package gardanix.gravity.com;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity {
    Context context = this;
    ListView lvSmsListing;
    InterstitialAd mInterstitialAd;
    boolean landingAdShown;
    /**
     * Seconds since the last background change; ticks count it from 1 up to 30 and then set it
     * back to 0.
     */
    int seconds = 0;
    int i = 0;
    TextView tvTitleToolbar;
    public static ImageView ivImageAdapter;
    Timer t;
    /**
     * Backgrounds in display order: index 0 at ten seconds, 1 at twenty, 2 at thirty.
     */
    int[] backgroundImages = {
            R.drawable.home,
            R.drawable.splash,
            R.drawable.one};
    LinearLayout llmainactivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every step shares one try, so a failure in any step skips the steps after it and is only
        // logged.
        try {
            setContentView(R.layout.activity_main);
            findId();
            showAds();
            // This is Splash's static list itself, not a copy, so the adapter shows what Splash
            // last parsed.
            ArrayList<String> listSms = Splash.getListSms();
            // With an empty list no adapter is set and the list view stays empty.
            if (listSms.size() > 0) {
                ListAdapter lA = new ListAdapter(listSms);
                lvSmsListing.setAdapter(lA);
            }
            CommonFunction.setStatusBarColor(this);
            seconds = 0;
            time();
        } catch (Exception e) {
            Log.e("error main a", "." + e);
        }
    }

    private void time() {
        t = new Timer();
        // Delay 0 and period 1000 ms: the first tick sets seconds to 1 at once, so the tenth tick,
        // about nine seconds later, sets the first background.
        t.scheduleAtFixedRate(new TimerTask() {
                                  @Override
                                  public void run() {
                                      // Timer runs its task on its own thread, and views may only
                                      // be changed on the UI thread, so each tick is posted there.
                                      runOnUiThread(new Runnable() {
                                          @Override
                                          public void run() {
                                              seconds = seconds + 1;
                                              try {
                                                  if (seconds == 10) {
                                                      llmainactivity.setBackgroundResource(backgroundImages[0]);
                                                  } else if (seconds == 20) {
                                                      llmainactivity.setBackgroundResource(backgroundImages[1]);
                                                  } else if (seconds == 30) {
                                                      llmainactivity.setBackgroundResource(backgroundImages[2]);
                                                      // Reset after the third image so the cycle repeats:
                                                      // home at 10 s, splash at 20 s, one at 30 s, then
                                                      // counting again from zero.
                                                      seconds = 0;
                                                  }
                                              } catch (Exception e) {
                                                  Log.e("error main activity", "." + e);
                                              }
                                          }
                                      });
                                  }
                              }

                , 0, 1000);
    }

    /**
     * Stops the background timer, whose thread would otherwise outlive the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onCreate's setup may have failed before time() ran.
        if (t != null) {
            t.cancel();
        }
    }

    /**
     * The listener is attached before the first load is requested, so onAdLoaded is in place when
     * that load finishes.
     */
    private void showAds() {
        //interstial add for showing add every time on landing
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitialad));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The landing ad shows once its first load has finished.
                if (!landingAdShown) {
                    landingAdShown = true;
                    mInterstitialAd.show();
                }
            }

            @Override
            public void onAdClosed() {
                // Starts loading the next ad after one closes; since landingAdShown is already
                // true, onAdLoaded does not show that ad.
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
        //show add
        mInterstitialAd.show();
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        //adview
        AdView mAdView = findViewById(R.id.adView);


        // The banner request marks the emulator and one listed device as test devices, which
        // receive test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("737916878D0614776ECDBEB381586EB9")
                .build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Builds a fresh request with the same test devices each time and loads it into the single
     * interstitial; it runs once at setup and again after every close.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("737916878D0614776ECDBEB381586EB9")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Binds views and sets the toolbar font. It must run before showAds and time, which use adView
     * and llmainactivity.
     */
    private void findId() {
        tvTitleToolbar = findViewById(R.id.tvTitle_Toolbar);
        Typeface font = Typeface.createFromAsset(getAssets(), (context.getResources().getString(R.string.homefont)));
        tvTitleToolbar.setTypeface(font);
        tvTitleToolbar.setText(context.getResources().getString(R.string.toolbartext));
        lvSmsListing = findViewById(R.id.lvSmsListing);
        llmainactivity = findViewById(R.id.llmainactivity);
    }

    /**
     * Adapter over the message strings; the list passed in is kept by reference, not copied.
     */
    public class ListAdapter extends BaseAdapter {
        ArrayList<String> listSms = new ArrayList<>();

        public ListAdapter(ArrayList<String> listSms) {
            this.listSms = listSms;
        }

        @Override
        public int getCount() {
            return listSms.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View smsRow, ViewGroup parent) {
            // A new row is inflated on each call, and smsRow is not reused.
            View singlerowAdapterview = null;
            try {
                Application app = getApplication();
                LayoutInflater singlerowinflater = (LayoutInflater) app.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                singlerowAdapterview = singlerowinflater.inflate(R.layout.listadapter, parent, false);
                // Prefixing an empty string makes a String; an empty message leaves the row's text
                // view as the layout set it.
                String msg = "" + listSms.get(position).toString();
                if (!msg.equalsIgnoreCase("")) {
                    TextView smsTextview;
                    Typeface font = Typeface.createFromAsset(getAssets(), (context.getResources().getString(R.string.listfont)));
                    smsTextview = singlerowAdapterview.findViewById(R.id.tvSms);
                    smsTextview.setTypeface(font);
                    smsTextview.setText(msg);
                }
                // The listener captures this row's position, and SmsSwap reads it from the
                // position extra to open the same message.
                singlerowAdapterview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            startActivity(new Intent(MainActivity.this, SmsSwap.class).putExtra("position", position));
                        } catch (Exception e) {
                            Log.e("error main row adapter", "." + e);
                        }
                    }
                });
            } catch (Exception e) {
                Log.e("error", (".catch " + e));
            }
            return singlerowAdapterview;
        }
    }
}
