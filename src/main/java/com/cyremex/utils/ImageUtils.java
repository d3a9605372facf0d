/*
 * Each start method stores the application context, the target size and its callback in static
 * fields, then launches another app. The matching result handler reads that state, decodes through
 * loadBitmap, finds the path through getPath, and calls and clears the callback. Because this
 * state is static, one pick and one photo can be pending, and a new start overwrites the size of
 * an earlier one.
 */
package com.cyremex.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.InputStream;

/**
 * Takes a photo with the camera app or picks one from the gallery and hands back a bitmap cut and
 * scaled to the asked width × height, with the path of the full-size picture. The activity must
 * pass its results on to onPickImageResult (request code 101) and onTakePhotoResult (102).
 */
public class ImageUtils {

    /**
     * The result handlers compare against these codes, so the activity must not use 101 or 102 for
     * its own requests.
     */
    public static final int REQUEST_PICK_IMAGE = 101;
    public static final int REQUEST_TAKE_PHOTO = 102;

    private static Context context;
    private static int width;
    private static int height;
    /**
     * Gallery entry made for the current photo; onTakePhotoResult reads the picture from here and
     * does not use the returned Intent.
     */
    private static Uri photoUri;
    private static TakePhotoCallback takePhotoCallback;
    private static PickImageCallback pickImageCallback;

    public interface TakePhotoCallback {
        void takePhotoSucceed(Bitmap bitmap, String sourcePath);

        void takePhotoFailed();
    }

    public interface PickImageCallback {
        void getImageSucceed(Bitmap bitmap, String sourcePath);

        void getImageFailed();
    }

    /**
     * The camera app writes the photo into a new gallery entry.
     */
    public static void takePhoto(Activity activity, int w, int h, TakePhotoCallback callback) {
        context = activity.getApplicationContext();
        width = w;
        height = h;
        takePhotoCallback = callback;
        try {
            // Inserting empty values creates a blank gallery entry before the camera runs; if no
            // usable picture comes back, onTakePhotoResult deletes it.
            photoUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            if (photoUri == null) {
                throw new IllegalStateException("no gallery entry for the photo");
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } catch (Exception e) {
            e.printStackTrace();
            callback.takePhotoFailed();
        }
    }

    public static void pickImageFromGallery(Activity activity, int w, int h, PickImageCallback callback) {
        context = activity.getApplicationContext();
        width = w;
        height = h;
        pickImageCallback = callback;
        try {
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK_IMAGE);
        } catch (Exception e) {
            e.printStackTrace();
            callback.getImageFailed();
        }
    }

    public static void onPickImageResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, or with no pending callback, are left alone, so the
        // activity can pass every result to both handlers.
        if (requestCode != REQUEST_PICK_IMAGE || pickImageCallback == null) {
            return;
        }
        // A cancel, a missing Intent or uri, and a picture that won't decode all give null here
        // and end in getImageFailed.
        Bitmap bitmap = resultCode == Activity.RESULT_OK && data != null && data.getData() != null ? loadBitmap(data.getData()) : null;
        if (bitmap != null) {
            pickImageCallback.getImageSucceed(bitmap, getPath(data.getData()));
        } else {
            pickImageCallback.getImageFailed();
        }
        // Clearing the callback makes delivery one-shot; a repeated result for 101 is then
        // ignored.
        pickImageCallback = null;
    }

    public static void onTakePhotoResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_TAKE_PHOTO || takePhotoCallback == null) {
            return;
        }
        Bitmap bitmap = resultCode == Activity.RESULT_OK ? loadBitmap(photoUri) : null;
        if (bitmap != null) {
            takePhotoCallback.takePhotoSucceed(bitmap, getPath(photoUri));
        } else {
            context.getContentResolver().delete(photoUri, null, null);
            takePhotoCallback.takePhotoFailed();
        }
        takePhotoCallback = null;
    }

    /**
     * Decodes the picture at about the asked size, then cuts and scales it to width × height.
     */
    private static Bitmap loadBitmap(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = 1;
            // Doubles the sample size while one more halving still leaves both sides at least the
            // target. For example, 4000×3000 for 800×600 goes to 2, then 4 (1000×750), and stops
            // before 8 (500×375). Expects width and height above 0.
            while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
                options.inSampleSize *= 2;
            }
            // The first stream was read for the bounds, so a second one is opened for the real
            // decode.
            options.inJustDecodeBounds = false;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            // extractThumbnail scales the picture to cover width × height and cuts out the centre,
            // so 1000×750 becomes exactly 800×600.
            return bitmap == null ? null : ThumbnailUtils.extractThumbnail(bitmap, width, height);
        } catch (Exception e) {
            // Any failure, such as an unreadable uri, gives null, so the caller reports failure
            // instead of crashing.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * File path of a gallery entry, or the uri itself when the gallery gives none.
     */
    private static String getPath(Uri uri) {
        String path = null;
        try {
            // Asks for the DATA column, which holds the file path for gallery entries; only the
            // first row is used.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Falls back to the uri's string form, so sourcePath is never null but is not always a
        // file path.
        return path != null ? path : uri.toString();
    }
}
