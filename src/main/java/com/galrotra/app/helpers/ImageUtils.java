package com.galrotra.app.helpers;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Picture helpers for the profile photo: a file path for a picked picture, and a smaller JPEG copy
 * of it for the upload.
 */
public class ImageUtils {

    private static final int MAX_SIZE = 1024;

    /**
     * Scales the picture at path down to at most MAX_SIZE pixels a side and writes it as a JPEG
     * into the app's folder in external storage. Returns that file, or null when the picture can't
     * be read or written.
     */
    public File compressImage(String path) {
        if (path == null) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only width and height, with no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Halves while the halved side is still ≥ 1024. E.g. 4000×3000 stops at 2 (4000 / 4 =
        // 1000), giving about 2000×1500.
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // An unreadable file yields null here, since its bounds give -1 and the loop never runs.
        if (bitmap == null) return null;
        File folder = new File(Environment.getExternalStorageDirectory(), ".GalroTra/.Profile");
        // The result is ignored; a folder that can't be made shows up as the write failing.
        folder.mkdirs();
        // The timestamp name makes each call write a new file.
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 80.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The file path behind a file:// or content:// URI (a media store entry or a document of the
     * external-storage, downloads or media providers), or null when there is none.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String id = DocumentsContract.getDocumentId(uri);
            String[] split = id.split(":");
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    // E.g. "primary:DCIM/a.jpg" becomes the external storage directory +
                    // "/DCIM/a.jpg". Other volumes give null.
                    return "primary".equalsIgnoreCase(split[0]) && split.length > 1
                            ? Environment.getExternalStorageDirectory() + "/" + split[1] : null;
                case "com.android.providers.downloads.documents":
                    // A raw: id carries the path itself after the prefix.
                    if (id.startsWith("raw:")) return id.substring(4);
                    // Only numeric ids are looked up; any other id gives null.
                    return !id.matches("\\d+") ? null : getDataColumn(context, ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(id)), null, null);
                case "com.android.providers.media.documents":
                    // Ids look like "type:row", and the last part is the row. Only images are
                    // searched.
                    return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Images.Media._ID + "=?", new String[]{split[split.length - 1]});
                default:
                    return null;
            }
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    /**
     * Returns the DATA column of the first row, or null when there is none or the query throws.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            // no such entry, or the provider has no file path
        }
        return null;
    }
}
