package skins.maps.mods.fnaf.pe.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;

import skins.maps.mods.fnaf.pe.R;

/**
 * The screen every activity of the app extends.
 */
public class BaseActivity extends AppCompatActivity
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // ImageLoader.displayImage throws until the loader has been initialised once.
    if (!ImageLoader.getInstance().isInited()) {
      ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
    }
  }

  /**
   * Sets the layout's Toolbar as the action bar, with the title and the back arrow.
   */
  protected void initBackToolbar(String title)
  {
    setSupportActionBar(findViewById(R.id.toolbar));
    getSupportActionBar().setTitle(title);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  /**
   * Adds a row with the image at imagePath and the text below the last one of R.id.list_container.
   */
  protected View addRow(String imagePath, String text)
  {
    ViewGroup container = findViewById(R.id.list_container);
    View row = getLayoutInflater().inflate(R.layout.item_image_text, container, false);
    Picasso.with(this).load(imagePath).into((ImageView) row.findViewById(R.id.row_image));
    ((TextView) row.findViewById(R.id.row_text)).setText(text);
    container.addView(row);
    return row;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  public String loadJSONFromAsset(String jsonName) {
    String json = null;
    try {
      InputStream is = getAssets().open(jsonName);
      int size = is.available();
      byte[] buffer = new byte[size];
      is.read(buffer);
      is.close();
      json = new String(buffer, "UTF-8");
    } catch (IOException ex) {
      ex.printStackTrace();
      return null;
    }
    return json;
  }
}
