/*
 * Static helpers the screens share: a network check that warns with a toast when no network is
 * active, and a status-bar tint that every activity applies in onCreate. Splash reads url as the
 * address of the message feed.
 */
package gardanix.gravity.com;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import dmax.dialog.SpotsDialog;

public class CommonFunction {

    public static String url = "http://smsfeed.example/proposeday.php?action=proposeday";
    public static SpotsDialog dialog;
    /**
     * Returns true as soon as getActiveNetworkInfo gives a non-null value. With null it shows a
     * toast and returns false, and the catch repeats both if the first toast throws.
     */
    public static boolean isInternetConnected(Splash context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            // There are no active networks.
            try {
                Toast.makeText(context, "You have no internet connection", Toast.LENGTH_SHORT).show();
                return false;
            } catch (Exception e) {
                Toast.makeText(context, "You have no internet connection", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            return true;
        }

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setStatusBarColor(Activity activity){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            Window window=activity.getWindow();
            // A window colours its status bar only when it draws the system bar backgrounds and is
            // not translucent, so both flags are set before the colour.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            try {
                window.setStatusBarColor(activity.getResources().getColor(R.color.statusbaar));
            } catch (Exception e) {
                Log.e("status bar color error",("." + e));
            }

        }
    }
}
