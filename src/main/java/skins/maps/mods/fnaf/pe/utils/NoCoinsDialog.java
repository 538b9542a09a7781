/*
 * Shows a dialog saying the user lacks coins, with a get-coins button that opens the Evromex app
 * wall and a cancel button that closes the dialog.
 */
package skins.maps.mods.fnaf.pe.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.evromex.sdk.Evromex;

import skins.maps.mods.fnaf.pe.R;

public class NoCoinsDialog {


    public static void showDialog(final Context context) {
        alert = new AlertDialog.Builder(context, R.style.Base_Theme_AppCompat_Dialog_Alert)
                .setView(getView(context))
                .create();

        alert.show();
    }


    /**
     * Holds the most recently shown dialog. The cancel listener reads it at click time, after
     * showDialog has assigned it, so with several dialogs open, cancel closes only the newest.
     */
    private static AlertDialog alert;

    private static View getView(final Context context) {
        View view = View.inflate(context, R.layout.dialog_no_coins, null);

        view.findViewById(R.id.button_get_coins).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the Evromex app wall and leaves the dialog open.
                Evromex.showAppwall(context);
            }
        });
        view.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        return view;
    }
}
