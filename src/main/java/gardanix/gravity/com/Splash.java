/*
 * Loads the message list at startup and hands it to the other screens through the static listSms.
 * With a network it fetches the feed asynchronously; without one it reads the copy saved by the
 * last successful parse. JsonParsing turns either into SmsData, refills listSms in place and saves
 * the raw JSON. It then opens Home and closes this screen.
 */
package gardanix.gravity.com;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class Splash extends AppCompatActivity {
    Context context = this;
    boolean responce = false;

    /**
     * MainActivity and SmsSwap hold this same object, so it is refilled in place rather than
     * replaced.
     */
    public static ArrayList<String> listSms = new ArrayList<>();
    Thread thread;
    SharedPreferences sharedpreferences;
    /**
     * Name of the preferences file that holds the saved feed.
     */
    public static final String MyPREFERENCES = "smsPref";
    /**
     * Key under which the raw feed JSON is saved.
     */
    public static final String arrySmsList = "arrySmsList";

    public static ArrayList<String> getListSms() {
        return listSms;
    }

    public static void setListSms(ArrayList<String> listSms) {
        Splash.listSms = listSms;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        });
        thread.start();
        //checking responce and parsing responce
        getResponce();
        //set status bar color
        CommonFunction.setStatusBarColor(this);
    }

    private boolean getResponce() {
        if (CommonFunction.isInternetConnected(Splash.this)) {
            String url = CommonFunction.url;
            AQuery aq = new AQuery(context);
            // Asynchronous; the callback gets a null json on failure, and then the saved copy is
            // parsed instead, as when offline.
            aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    Log.e("json responce", " ." + json);
                    JsonParsing(json != null ? json.toString() : getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).getString(arrySmsList, ""));
                }
            });
        } else {
            //get data from local
            sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            // An empty saved value fails in parsing and is only logged, so with no network (or a
            // failed feed) and no saved copy the app stays on the splash.
            String Responce = sharedpreferences.getString(arrySmsList, "");
            JsonParsing(Responce);
        }
        return responce;
    }

    private void JsonParsing(String json) {
        if (json != null) {
            try {
                JsonElement data;
                JsonParser parser = new JsonParser();
                // Any failure from here on, such as malformed JSON or a missing mydivm array,
                // lands in the catch and leaves the app on this screen.
                data = parser.parse(json);

                Type type = new TypeToken<SmsData>() {
                }.getType();
                final SmsData smsDataList = new Gson().fromJson(data, type);
                // Cleared before refilling so a second parse replaces the messages instead of
                // adding to them; each add at index i appends in feed order.
                if (listSms.size() > 0) {
                    listSms.clear();
                }
                for (int i = 0; i < smsDataList.getMydivm().size(); i++) {
                    listSms.add(i, smsDataList.getMydivm().get(i).toString());
                }
                // Passes the list that is already stored, so the static reference stays the same
                // object.
                setListSms(listSms);
                // The JSON is saved only after a full parse, so the offline copy is always one
                // that parsed.
                addToSharePref(json);
                Log.e("smsArray ", " ." + listSms);
                // finish removes the splash, so going back from Home does not return here.
                startActivity(new Intent(Splash.this, Home.class));
                finish();
            } catch (Exception e) {
                Log.e("Splash", "json parsing fn .." + e);

            }
        } else {
            Log.e("error", "json parsore else");

        }

    }

    private void addToSharePref(String listSmsJson) {
        // A non-empty string is stored under arrySmsList; apply writes it in the background.
        if (listSmsJson.length() > 0) {
            sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.remove(MyPREFERENCES).commit();
            editor.putString(arrySmsList, listSmsJson);
            editor.apply();

        } else {
            Toast.makeText(context, "Something Worng", Toast.LENGTH_SHORT).show();
        }
    }


}
