/*
 * Moves a picture from the gallery picker or camera through a square crop to a shrunken JPEG. A
 * picker result becomes a file path in one of three ways: directly, through the media store's data
 * column, or by copying the content into a temp file. getTempFile supplies targets for capture and
 * crop. Temp files carry a fixed name prefix and live in the external cache dir, or the internal
 * one when that is absent, and cleanTempFiles deletes them by that prefix. compressImage rewrites
 * a file in place.
 */
package com.raldenia.common.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picking, taking, cropping and shrinking a picture (the avatar), through temp files that
 * cleanTempFiles deletes.
 */
public class ImageUtils {

    /**
     * Every temp file name starts with this, which is how cleanTempFiles tells them from other
     * cache files.
     */
    private static final String TEMP_PREFIX = "raldenia_img_";

    public static Intent getImagePickerIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                .setType("image/*");
    }

    public static Intent getImageCaptureIntent(Uri output) {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output);
    }

    /** A new empty temp file, or null if none can be made. */
    public static File getTempFile(Context context) {
        try {
            // createTempFile adds a unique middle part, so repeated calls give different files.
            return File.createTempFile(TEMP_PREFIX, ".jpg", tempDir(context));
        } catch (IOException e) {
            L.e(e);
            return null;
        }
    }

    public static Uri getUriFromFile(Context context, File file) {
        return Uri.fromFile(file);
    }

    /** Square crop of {@code source} written to {@code output}. */
    public static Intent getImageCropIntent(Uri source, File output) {
        // With return-data false the cropper writes to the output file rather than returning a
        // bitmap in the result, and the grant flags let it read the source and write the output.
        return new Intent("com.android.camera.action.CROP")
                .setDataAndType(source, "image/*")
                .putExtra("crop", "true")
                .putExtra("aspectX", 1)
                .putExtra("aspectY", 1)
                .putExtra("scale", true)
                .putExtra("return-data", false)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output))
                .putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    /**
     * Path of the picked picture: its file, or a temp copy when the picker gives only content;
     * null when there is none.
     */
    public static String getImageFileFromPickerResult(Context context, Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return null;
        }
        // A file URI already names a path, so no lookup or copy is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                    null, null, null);
            // The media store path is used only when it is present and readable; otherwise the
            // content is copied.
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null
                    && new File(cursor.getString(0)).canRead()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // A provider whose query fails falls through to the copy below.
            L.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The copy lands in a temp file, so cleanTempFiles removes it later.
        File copy = getTempFile(context);
        if (copy == null) {
            return null;
        }
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(copy);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while (in != null && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                if (in != null) {
                    in.close();
                }
            }
            return copy.getPath();
        } catch (IOException | RuntimeException e) {
            L.e(e);
            return null;
        }
    }

    /** Shrinks the picture at {@code path} in place to fit maxWidth x maxHeight. */
    public static void compressImage(String path, float maxWidth, float maxHeight, Bitmap.CompressFormat format)
            throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not a picture: " + path);
        }
        options.inSampleSize = 1;
        // Doubles the sample size as long as halving once more still leaves both sides at or above
        // the limit; for example, 4000x3000 into 800x800 stops at 2, because 3000/4 = 750 is below
        // 800.
        while (options.outWidth / (options.inSampleSize * 2) >= maxWidth
                && options.outHeight / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        // Sampling only gets near the limit, so the decoded bitmap is scaled down further: the
        // 2000x1500 example gets min(800/2000, 800/1500) = 0.4, giving 800x600. A picture already
        // inside the limit keeps scale 1.
        float scale = Math.min(1f, Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            bitmap.recycle();
            bitmap = scaled;
        }
        // Overwrites the source file with the result at quality 85.
        OutputStream out = new FileOutputStream(path);
        try {
            bitmap.compress(format, 85, out);
        } finally {
            out.close();
            bitmap.recycle();
        }
    }

    /** Deletes the files made by getTempFile. */
    public static void cleanTempFiles(Context context) {
        File[] files = tempDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().startsWith(TEMP_PREFIX)) {
                    file.delete();
                }
            }
        }
    }

    private static File tempDir(Context context) {
        // getExternalCacheDir returns null when external storage is not available.
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }
}
