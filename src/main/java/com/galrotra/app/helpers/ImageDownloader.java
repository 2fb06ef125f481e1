package com.galrotra.app.helpers;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.galrotra.app.model.Splash;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Keeps a downloaded image in the app's hidden folder of external storage,
 * <code>.GalroTra/&lt;dir&gt;/&lt;file&gt;.png</code> (the splash screen reads it from there).
 */
public class ImageDownloader {

    private final Context context;

    public ImageDownloader(Context context) {
        this.context = context;
    }

    private static File target(String dir, String file) {
        // dir and file are used unchanged. The name always ends in .png, whatever the image type.
        return new File(Environment.getExternalStorageDirectory(), ".GalroTra/" + dir + "/" + file + ".png");
    }

    /**
     * True when the stored splash names another image than imagePath, or the file is missing.
     */
    public boolean checkLatestUpdates(String imagePath, String dir, String file) {
        Splash stored = new PreferenceManager(context).getSplash();
        // The stored Splash is not updated here, so the caller stores it after asking for the
        // download.
        return stored == null || stored.getImagePath() == null
                || !stored.getImagePath().equals(imagePath) || !target(dir, file).exists();
    }

    /**
     * Downloads url on a background thread; the file is replaced only once the whole image has
     * arrived.
     */
    public void writeToDisk(String url, String dir, String file, String description) {
        File out = target(dir, file);
        // Returns at once. Each call uses a new thread and a new OkHttpClient, and failures are
        // only logged.
        new Thread(() -> {
            // The partial file sits next to the target, so the rename stays within one folder.
            File part = new File(out.getPath() + ".part");
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("HTTP " + response.code());
                }
                // A folder that already exists passes; only a failed mkdirs stops the download.
                if (!out.getParentFile().isDirectory() && !out.getParentFile().mkdirs()) {
                    throw new IOException("cannot create " + out.getParent());
                }
                try (InputStream in = response.body().byteStream(); OutputStream os = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        os.write(buffer, 0, n);
                    }
                }
                if (!part.renameTo(out)) {
                    throw new IOException("cannot write " + out);
                }
            } catch (IOException | RuntimeException e) {
                // Drops the partial file, so any earlier image at out stays as it was.
                part.delete();
                Log.w("ImageDownloader", description + " failed: " + e.getMessage());
            }
        }).start();
    }
}
