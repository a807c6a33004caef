package common;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.ContextHolder;

/**
 * Saves images in the app's own storage.
 */
public class FileHelper {
    private static final FileHelper INSTANCE = new FileHelper();

    public static FileHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Writes the bitmap as a PNG named {@code name}.png in the app's files folder and returns its
     * absolute path, or an empty string when it cannot be written.
     */
    public String saveBitmap(String name, Bitmap bitmap) {
        File file = new File(ContextHolder.getInstance().getContext().getFilesDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? file.getAbsolutePath() : "";
        } catch (IOException e) {
            return "";
        }
    }
}
