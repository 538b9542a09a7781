package skins.maps.mods.fnaf.pe.activities;

import android.os.Bundle;
import android.widget.TextView;

import skins.maps.mods.fnaf.pe.R;

/**
 * Tells how to use a downloaded skin in the game.
 */
public class InstructionActivity extends BaseActivity
{
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_text_screen);
    initBackToolbar(getString(R.string.instruction));
    ((TextView) findViewById(R.id.screen_text)).setText(R.string.instruction_text);
  }
}
