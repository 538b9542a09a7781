package skins.maps.mods.fnaf.pe.utils;

import android.content.Context;

/**
 * The support library's divider between list items.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {
    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
