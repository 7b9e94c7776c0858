/*
 * Shows one message from Splash's shared list at a time, starting at the index MainActivity passed
 * in the position extra. Buttons and horizontal swipes move that index through showNextMsg and
 * showBackMsg. These stop at either end and try an interstitial ad on every second move in the
 * same direction. The icons copy the shown text, share it through a chooser, or send it to one
 * messaging app's package. As in MainActivity, a one-second timer cycles the background through
 * three drawables, and onDestroy cancels it.
 */
package gardanix.gravity.com;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SmsSwap extends AppCompatActivity {
    Context context;
    /**
     * Back moves since the last ad try; reset to 0 each time it reaches 2.
     */
    int leftswap = 0;
    /**
     * Forward moves since the last ad try, counted apart from leftswap.
     */
    int rightswap = 0;
    Button btnNext, btnBack;
    /**
     * Index into listSms of the message on screen.
     */
    int position;
    ImageView ivCopy, ivShare, ivWhatsapp;
    /**
     * Text of the current message, read again from the text view before each share so it matches
     * what is shown.
     */
    String msgCopied;
    ArrayList<String> listSms = new ArrayList<>();
    TextView tvSmsTextview;
    /**
     * Least horizontal travel, in pixels, that onTouchEvent counts as a swipe.
     */
    static final int MIN_DISTANCE = 15;
    InterstitialAd mInterstitialAd;
    boolean landingAdShown;
    private float x1, x2;

    LinearLayout llsmsswaper;

    Timer t;
    int[] backgroundImages = {
            R.drawable.home,
            R.drawable.splash,
            R.drawable.one};
    int seconds = 0;
    int i = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_swap);
        // Must run first: it sets context, which showmsg and the click handlers use, and binds the
        // views they write to.
        findid();
        setSmsList();
        // A missing extra defaults to index 0, the first message.
        position = getIntent().getIntExtra("position", 0);
        showmsg(position);
        CommonFunction.setStatusBarColor(this);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBackMsg();
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNextMsg();
            }
        });

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp(context);
            }
        });
        ivCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyMsg(context);
            }
        });
        ivWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWhatsApp(context);
            }
        });
        showAds();
        // Read after showmsg, so it holds the starting message.
        msgCopied = tvSmsTextview.getText().toString();
        time();

    }

    private void time() {
        // Same cycle as MainActivity: the tenth tick, about nine seconds in, sets the first
        // background, and seconds returns to 0 after the third.
        t = new Timer();
        t.scheduleAtFixedRate(new TimerTask() {
                                  @Override
                                  public void run() {
                                      // Ticks arrive on the timer thread and are posted to the UI
                                      // thread, where seconds and the layout are changed.
                                      runOnUiThread(new Runnable() {
                                          @Override
                                          public void run() {
                                              seconds = seconds + 1;
                                              try {
                                                  if (seconds == 10) {
                                                      llsmsswaper.setBackgroundResource(backgroundImages[0]);
                                                  } else if (seconds == 20) {
                                                      llsmsswaper.setBackgroundResource(backgroundImages[1]);
                                                  } else if (seconds == 30) {
                                                      llsmsswaper.setBackgroundResource(backgroundImages[2]);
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
        t.cancel();
    }

    private void shareToWhatsApp(Context context) {
        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
        whatsappIntent.setType("text/plain");
        // Limits the send to one package; when no activity there handles the intent, startActivity
        // throws ActivityNotFoundException and a toast reports it.
        whatsappIntent.setPackage("com.whatsapp");
        msgCopied = tvSmsTextview.getText().toString();
        whatsappIntent.putExtra(Intent.EXTRA_TEXT, msgCopied);

        try {
            context.startActivity(whatsappIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context,
                    "You not have Whatsapp", Toast.LENGTH_SHORT).show();
        }

    }

    private void setSmsList() {
        // Clears the list this activity held before pointing it at Splash's shared list, which is
        // itself left intact.
        listSms.clear();
        listSms = Splash.getListSms();
    }

    private void showNextMsg() {
        // Moves only while not on the last index; with five messages, position stops at 4.
        if (position != listSms.size() - 1) {
            position++;
            rightswap++;
            // Every second forward move tries an ad: from 0, the move to 1 counts 1 and the move
            // to 2 counts 2 and tries one. Back moves do not add to this count.
            if (rightswap == 2) {
                displayAd();
                rightswap = 0;
            }
            showmsg(position);
        }
    }

    private void showBackMsg() {
        // Stops at index 0; like forward moves, every second back move tries an ad.
        if (position != 0) {
            position--;
            leftswap++;
            if (leftswap == 2) {
                displayAd();
                leftswap = 0;
            }
            showmsg(position);
        }
    }

    /**
     * Reads the message at the given index. An empty string leaves the previous text on screen, so
     * msgCopied and the shares keep using that text.
     */
    private void showmsg(int position) {
        String msg = "" + listSms.get(position).toString();
        if (!msg.equalsIgnoreCase("")) {
            Typeface font = Typeface.createFromAsset(getAssets(), (context.getResources().getString(R.string.smsswapfont)));
            tvSmsTextview.setTypeface(font);
            tvSmsTextview.setText(msg);
        }
    }

    private void copyMsg(Context context) {
        ClipboardManager cm = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the text view's content, which is the message showmsg last set.
        cm.setText(tvSmsTextview.getText());
        Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show();
    }

    private void findid() {
        context = this;
        TextView tvTitle_Toolbar = findViewById(R.id.tvTitle_Toolbar);
        Typeface font = Typeface.createFromAsset(getAssets(), (context.getResources().getString(R.string.homefont)));
        tvTitle_Toolbar.setTypeface(font);
        tvTitle_Toolbar.setText(context.getResources().getString(R.string.toolbartext));
        llsmsswaper = findViewById(R.id.llsmsswaper);
        tvSmsTextview = findViewById(R.id.tvSmsswap);
        btnNext = findViewById(R.id.btnNext);
        btnBack = findViewById(R.id.btnBack);
        ivCopy = findViewById(R.id.ivCopy);
        ivShare = findViewById(R.id.ivShare);
        ivWhatsapp = findViewById(R.id.ivWhatsapp);
    }

    private void displayAd() {
        // Shows only an ad that has finished loading; otherwise the move passes with no ad, and
        // the caller still resets its counter.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * The close listener requests a new ad, so displayAd has one ready for the next count of two.
     */
    private void showAds() {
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
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
        //show add
        mInterstitialAd.show();
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        //banner add
        AdView mAdView = findViewById(R.id.adView);


        // The banner request marks the emulator and one listed device as test devices.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("737916878D0614776ECDBEB381586EB9")
                .build();
        mAdView.loadAd(adRequest);
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("737916878D0614776ECDBEB381586EB9")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Swipe detection: x1 is taken on press and x2 on release, and only their horizontal gap
        // is compared.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x1 = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                x2 = event.getX();
                float deltaX = x2 - x1;
                // Travel of 15 pixels or less is ignored. For example, press at 100 and release at
                // 140 gives 40; x2 is larger, so the finger moved right and the previous message
                // shows.
                if (Math.abs(deltaX) > MIN_DISTANCE) {
                    if (x2 > x1) {
                        showBackMsg();
                    } else {
                        showNextMsg();
                    }
                }
                break;
        }
        // Activity.onTouchEvent only receives touches that no view consumed, and the event still
        // goes on to the default handling.
        return super.onTouchEvent(event);
    }

    /**
     * Shares the current message text through a system chooser, with the app name as subject; any
     * failure is only logged.
     */
    public void shareApp(Context context) {
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
            msgCopied = tvSmsTextview.getText().toString();
            i.putExtra(Intent.EXTRA_TEXT, msgCopied);
            context.startActivity(Intent.createChooser(i, "Share with pepole nearby"));

        } catch (Exception e) {
            Log.e("error", ("." + e));
        }

    }


}
