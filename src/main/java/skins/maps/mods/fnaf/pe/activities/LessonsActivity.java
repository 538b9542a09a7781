package skins.maps.mods.fnaf.pe.activities;

import android.os.Bundle;

import skins.maps.mods.fnaf.pe.R;
import skins.maps.mods.fnaf.pe.model.DrawingModel;
import skins.maps.mods.fnaf.pe.utils.Constants;

/**
 * Shows the lesson of an unlocked drawing: each step's image with its text, in order.
 */
public class LessonsActivity extends BaseActivity implements Constants
{
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_list_screen);
    DrawingModel drawing = (DrawingModel) getIntent().getSerializableExtra(DRAWING_MODEL);
    initBackToolbar(drawing.getImageName());
    // Step i is lesson image i with lesson text i.
    for (int i = 0; i < drawing.getLessonImages().size(); i++) {
      addRow(drawing.getLessonImages().get(i), drawing.getLessonTexts().get(i));
    }
  }
}
