/*
 * Copies a bundled asset file into a folder on external storage and reports the path it was
 * written to. writeSkinBitmap checks that storage is mounted and creates the folder if needed. It
 * then streams the asset through copyFile and closes both streams whether or not the copy
 * succeeded.
 */
package skins.maps.mods.fnaf.pe.utils;

import android.content.res.AssetManager;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileWriter implements Constants {
    /**
     * Copies the asset at mFilePath to <external storage>/Minecraft/mFileName and returns its
     * absolute path. Returns null when external storage isn't mounted or the copy fails.
     */
    public static String writeSkinBitmap(String mFilePath, AssetManager mngr, String mFileName) {
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return null;
        }
        InputStream in = null;
        OutputStream out = null;

        File sdPath = new File(Environment.getExternalStorageDirectory()+File.separator +
                Constants.DOWNLOAD_DIR_WALLPAPER);
        if (!sdPath.exists()) {
            sdPath.mkdirs();
        }
        // Stays null if opening fails and is reset to null on any copy error, so a partly written
        // file still makes the method return null.
        File file = null;
        try {
            in = mngr.open(mFilePath);
            file = new File(sdPath,mFileName);
            out = new FileOutputStream(file);
            copyFile(in, out);
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // NOOP
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // NOOP
                }
            }
        }
        // the asset could not be opened or copied
        if (file == null) {
            return null;
        }
        return file.getAbsolutePath();
    }
    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the bytes actually read; a
     * 2500-byte asset goes out as 1024, 1024 and 452 bytes. Neither stream is closed here.
     */
    private static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
