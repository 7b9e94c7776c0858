/*
 * Shows the home screen with two labels in a font loaded from assets. It offers two actions:
 * opening the message list screen, or opening a store page in whatever app handles the link.
 */
package gardanix.gravity.com;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

public class Home extends AppCompatActivity {
    TextView tvSmshome, tvMorehome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        tvSmshome = findViewById(R.id.tvSmshome);
        tvMorehome = findViewById(R.id.tvMorehome);
        CommonFunction.setStatusBarColor(this);
        // The font's asset path comes from the homefont string resource, which the toolbars of
        // MainActivity and SmsSwap also use.
        Typeface font = Typeface.createFromAsset(getAssets(), (getResources().getString(R.string.homefont)));
        tvSmshome.setTypeface(font);
        tvSmshome.setText("SMS");
        tvMorehome.setTypeface(font);
        tvMorehome.setText("NEW SMS");
    }

    public void more(View view) {
        String url = "https://play.google.com/store/apps/details?id=com.example"+".valentineweeksms2017&hl=en";
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(i);
    }

    /**
     * Opens MainActivity, which reads the list Splash filled before it started this screen.
     */
    public void sms(View view) {
        Intent i=new Intent(this,MainActivity.class);
        startActivity(i);
    }
}
