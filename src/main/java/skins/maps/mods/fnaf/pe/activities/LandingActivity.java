package skins.maps.mods.fnaf.pe.activities;

import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import skins.maps.mods.fnaf.pe.R;
import skins.maps.mods.fnaf.pe.model.SkinModel;
import skins.maps.mods.fnaf.pe.utils.CreateLinkUtils;
import skins.maps.mods.fnaf.pe.utils.JsonParserSkinModel;
import skins.maps.mods.fnaf.pe.utils.SharedPreferencesFile;

/**
 * Opened after the "get all skins" row took its coins: unlocks every skin of the app.
 */
public class LandingActivity extends BaseActivity
{
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_text_screen);
    initBackToolbar(getString(R.string.get_all_skins));
    SharedPreferencesFile.initSharedPreferences(this);
    unlockAllSkins();
    ((TextView) findViewById(R.id.screen_text)).setText(R.string.all_skins_unlocked);
  }

  /**
   * Reads the pages of assets/json.json as SplashActivity does and unlocks each skin the way
   * buying one does, saving the list once at the end.
   */
  private void unlockAllSkins()
  {
    String locale = Locale.getDefault().getLanguage();
    List<SkinModel> skins = new ArrayList<>();
    try {
      JSONArray pagesArray = new JSONObject(loadJSONFromAsset("json.json")).getJSONArray("pages");
      for (int i = 0; i < pagesArray.length(); i++) {
        skins.addAll(JsonParserSkinModel.parseJSON(pagesArray.getJSONObject(i), i * 15, locale).getSkinModelList());
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    CreateLinkUtils.initMapCreatedLink();
    for (SkinModel skin : skins) {
      if (!CreateLinkUtils.getArrayCreatedLink().contains(skin.getImgName())) {
        CreateLinkUtils.addArrayCreatedLink(skin.getImgName());
      }
    }
    CreateLinkUtils.saveCreatedLink();
  }
}
