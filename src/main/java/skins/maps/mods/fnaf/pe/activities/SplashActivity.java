/*
 * Shows a full-screen splash while it parses the bundled json.json asset into a list of PagesModel
 * and a localized app name. A background thread then waits up to three seconds, or less if the
 * user touches the screen. It then starts MainActivity with the pages and name as extras and
 * finishes itself.
 */
package skins.maps.mods.fnaf.pe.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import skins.maps.mods.fnaf.pe.R;
import skins.maps.mods.fnaf.pe.model.PagesModel;
import skins.maps.mods.fnaf.pe.utils.Constants;
import skins.maps.mods.fnaf.pe.utils.JsonParserSkinModel;
import skins.maps.mods.fnaf.pe.utils.SharedPreferencesFile;

public class SplashActivity extends BaseActivity
{
  /**
   * Volatile because the UI thread clears it on touch while the splash thread reads it.
   */
  protected volatile boolean _isActive = true;
  protected int _splashTime = 3000;
  final String TAG = "SplashActivity";
  private String appName;
  private List<PagesModel> modelsLists = new ArrayList<>();

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Window features and flags are set before super.onCreate and setContentView, because the
    // title feature must be requested before any content is added.
    SharedPreferencesFile.initSharedPreferences(this);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                         WindowManager.LayoutParams.FLAG_FULLSCREEN);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.splash);

    String TAG_APP_NAME;
    String locale = Locale.getDefault().getLanguage();
    // Picks which JSON key holds the app name: Russian, Spanish and Portuguese have their own
    // keys, and any other language falls back to the English one.
    switch (locale){
      case "ru":
        TAG_APP_NAME = "nameRu";
        break;
      case "es":
        TAG_APP_NAME = "nameEs";
        break;
      case "pt":
        TAG_APP_NAME = "namePt";
        break;
      default:
        TAG_APP_NAME = "nameEn";
    }

    try {
      JSONObject obj = new JSONObject(loadJSONFromAsset("json.json"));
      appName = obj.getString(TAG_APP_NAME);

      JSONArray pagesArray = obj.getJSONArray("pages");
      for (int i = 0; i < pagesArray.length(); i++) {
        // Each page gets its index times 15 as an offset (0, 15, 30, ...). If parsing fails
        // partway, the pages parsed so far are kept and appName may stay null.
        modelsLists.add(JsonParserSkinModel.parseJSON(pagesArray.getJSONObject(i), i * 15, locale));
      }
    } catch (JSONException e1) {
      e1.printStackTrace();
    }

    Thread splashThread = new Thread() {
      public void run() {
        try {
          int waited = 0;
          try {
            // Sleeps in 100 ms steps, so the full wait is 30 steps for 3000 ms. A touch ends it at
            // the next check.
            while(_isActive && (_splashTime > waited)) {
              sleep(100);
              if (_isActive) waited += 100;
            }
          } catch (InterruptedException e) {
            Log.d(TAG, e.getMessage());
          }
        } finally {
          // In a finally block, so MainActivity starts whether the wait ends on time, on touch or
          // by interruption.
          Intent mainActivity = new Intent(SplashActivity.this, MainActivity.class);
          // The list is copied into an ArrayList so it can be passed as a Serializable extra.
          mainActivity.putExtra(Constants.PAGES_LIST, new ArrayList<>(modelsLists));
          mainActivity.putExtra(Constants.APP_NAME, appName);

          startActivity(mainActivity);
          SplashActivity.this.finish();
        }
      }
    };
    splashThread.start();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Only the initial press ends the wait. Returning true consumes every touch event.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      _isActive = false;
    }
    return true;
  }
}
