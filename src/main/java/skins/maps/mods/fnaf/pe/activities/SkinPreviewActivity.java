/*
 * Shows one skin's image and name, and saves the skin when the download button is pressed.
 * onCreate first measures the screen diagonal to choose between a small and a regular layout, then
 * reads the image URL, link, name and content path from the Intent extras. The save source depends
 * on which extra is filled: a link starts a network download through ImageDownloader, and a
 * content path copies the image out of the app assets through FileWriter.
 */
package skins.maps.mods.fnaf.pe.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import skins.maps.mods.fnaf.pe.R;
import skins.maps.mods.fnaf.pe.utils.CheckInternetConnection;
import skins.maps.mods.fnaf.pe.utils.Constants;
import skins.maps.mods.fnaf.pe.utils.FileWriter;
import skins.maps.mods.fnaf.pe.utils.ImageDownloader;

public final class SkinPreviewActivity extends BaseActivity implements View.OnClickListener, Constants
{
  private String linkUrl;
  private String imageUrl;
  private String imageName;
  private String contentPath;
  private int screenInch;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Must run before setContentView because the layout is chosen from screenInch; six inches or
    // less gets the small layout.
    getScreenInch();
    if (screenInch <= 6) {
       setContentView(R.layout.activity_skin_preview_small);
    } else {
         setContentView(R.layout.activity_skin_preview); 
      	}
    Bundle extras = getIntent().getExtras();
    if( extras != null ) {
      imageUrl = extras.getString("imageUrl");
      linkUrl = extras.getString("linkUrl");
      imageName = extras.getString("imageName");
      contentPath = extras.getString("contentPath");
    } else {
      onBackPressed();
    }
    initView();
  }

  @Override
  public void onStart()
  {
    super.onStart();
  }

  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch(item.getItemId()) {
      case android.R.id.home:
        onBackPressed();
        return true;

      default:
        return super.onOptionsItemSelected(item);
    }

  }

  @Override
  public void onClick(View v)
  {
    switch(v.getId()) {
      case R.id.btn_download:
        // Exactly one of linkUrl and contentPath must be non-empty. If both are filled or both are
        // empty, the button does nothing.
        if(!linkUrl.isEmpty() && contentPath.isEmpty()) {
          if (CheckInternetConnection.internetEnabled(this)) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            ImageDownloader downloader = new ImageDownloader(this, linkUrl, imageName);
            downloader.execute(linkUrl);
          } else {
            Toast toast_inet_error = Toast.makeText(this, getString(R.string.internet_error), Toast.LENGTH_SHORT);
            toast_inet_error.show();
          }
          } else if(linkUrl.isEmpty() && !contentPath.isEmpty()) {
              // A null result means the asset could not be written, which shows the save error
              // instead of the download folder path.
              String path = FileWriter.writeSkinBitmap(contentPath, getAssets(), imageName);
              if (path != null) {
                Toast.makeText(this, getString(R.string.download_toast) + " " +
                Environment.getExternalStorageDirectory() + File.separator + DOWNLOAD_DIR_WALLPAPER,
                Toast.LENGTH_SHORT).show();
              } else {
                Toast.makeText(this, getString(R.string.t_save_error), Toast.LENGTH_LONG).show();
              }
            } break;

      case R.id.btn_instruction:
        Intent instructionIntent = new Intent(SkinPreviewActivity.this, InstructionActivity.class);
        startActivity(instructionIntent);
        break;
    }
  }

  private void initView()
  {
    // The title is the page name that MainActivity recorded when that page was shown.
    setTitle(MainActivity.current);
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    if(getSupportActionBar() != null) {
      getSupportActionBar().setHomeButtonEnabled(true);
	  getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    ImageView skinImage = findViewById(R.id.skin_image);
    TextView skinName = findViewById(R.id.txt_skin_name);

    ImageLoader.getInstance().displayImage(imageUrl, skinImage, optionsCustomProgress);
    // The pattern is a regular expression that removes every match, not just a suffix:
    // "freddy.png" becomes "freddy".
    skinName.setText(imageName.replaceAll("(.png)", ""));
    findViewById(R.id.btn_download).setOnClickListener(this);
	findViewById(R.id.btn_instruction).setOnClickListener(this);

  }

  /**
   * Works out the diagonal in inches from the pixel counts and the physical dpi on each axis, and
   * stores it rounded in screenInch.
   */
  public void getScreenInch()
  {
    screenInch = 4;
    double wi = 0;
    double hi = 0;
    DisplayMetrics dm = getResources().getDisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    // Example: 720 by 1280 pixels at 320 dpi gives 2.25 and 4.0 inches, so the squares are 5.0625
    // and 16, and the diagonal is about 4.59.
    wi = Math.pow((dm.widthPixels / dm.xdpi), 2);
    hi = Math.pow((dm.heightPixels / dm.ydpi), 2);
    double screenInches = Math.sqrt(wi + hi);
    // The diagonal is rounded up only when the fraction is at least .5 and the width is over 500
    // pixels; otherwise it is cut down. In the 720-pixel example, 4.59 becomes 5.
    if (screenInches % 1 >= 0.5 && dm.widthPixels > 500) {
      screenInch = (int)screenInches + 1;
    } else {
        screenInch = (int)screenInches;
      }
  }
}
