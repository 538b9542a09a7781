package skins.maps.mods.fnaf.pe.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import skins.maps.mods.fnaf.pe.R;
import skins.maps.mods.fnaf.pe.model.CrossPromoOfferModel;
import skins.maps.mods.fnaf.pe.utils.JsonParser;

/**
 * Lists the apps of the promo document that MainActivity loaded; a tap opens the app's link.
 */
public class CrossreferActivity extends BaseActivity
{
  /**
   * Package names (the id parameter of each store url) of the apps listed last; AppInstallingReceiver
   * looks installed packages up here.
   */
  public static List<String> packageNames = new ArrayList<>();

  /**
   * The instance that the system creates is not the one built with the document, so the document
   * is handed on through the class.
   */
  private static JSONObject promoDocument;

  public CrossreferActivity()
  {
  }

  public CrossreferActivity(JSONObject jsonObject)
  {
    promoDocument = jsonObject;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_list_screen);
    initBackToolbar(getString(R.string.more_skins));
    packageNames.clear();
    for (final CrossPromoOfferModel app : JsonParser.parseLinkModel(promoDocument, this)) {
      packageNames.add(Uri.parse(app.getApplicationUrl()).getQueryParameter("id"));
      addRow(app.getApplicationImagePath(), app.getApplicationTitle()).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getApplicationUrl())));
        }
      });
    }
  }
}
