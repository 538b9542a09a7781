/*
 * Collects shared values: display options for Universal Image Loader, item numbers and a
 * cross-promo catalog URL. It also holds string keys, home block titles, prices with coin event
 * names, and the name of the download folder.
 */
package skins.maps.mods.fnaf.pe.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public interface Constants {
    /**
     * Images are cached in memory and on disk, fade in over 1500 ms and follow EXIF orientation.
     * They are decoded as RGB_565, which takes 2 bytes per pixel instead of 4 for ARGB_8888 and
     * has no alpha channel.
     */
    DisplayImageOptions optionsCustomProgress = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheInMemory()
            .displayer(new FadeInBitmapDisplayer(1500, true, true, false)).cacheOnDisk(true)
            .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    int ITEM_NATIVE = 12;
    int ITEM_BUTTON_GET_ALL_SKINS = 8;
    String JSON_CROSS_PROMO_LINK = "http://crosspromo.example/crosspromo_catalog.json";

    String APP_NAME = "application_name";
    /**
     * HOME_BLOCK_LIST_RU holds the same four titles in Russian, matched by index, so both arrays
     * must keep the same order and length.
     */
    String[] HOME_BLOCK_LIST = {"Main characters", "Unusual", "Popular","Best"};
    String[] HOME_BLOCK_LIST_RU = {"Главные герои", "Необычные", "Популярные", "Лучшие"};
    String DRAWING_MODEL = "drawing_model";
    String PAGES_LIST = "pages_list";
    int PRICE_FOR_SKINS = 10;
    int PRICE_FOR_MAPS = 30;
    int PRICE_FOR_MODS = 40;
    int PRICE_FOR_ALL_CONTENT = 50;
    String GETTING_COINS = "GETTING_COINS";
    String SPENDING_COINS_PROMO = "SPENDING_COINS_PROMO";
    String SPENDING_COINS_PAGES = "SPENDING_COINS_PAGES";
    String SPENDING_COINS_LIST = "SPENDING_COINS_LIST";
    /**
     * Folder under external storage where FileWriter.writeSkinBitmap places copied files.
     */
    String DOWNLOAD_DIR_WALLPAPER = "Minecraft";
}
