/*
 * Lets a screen get a Bitmap from the camera or the gallery, optionally cropped to a square first.
 * All state is static and shared, so only one pick can be in progress at a time. showDialog
 * records the screen and starts the camera or gallery. The screen must forward its own
 * onActivityResult here with its listener. That call either starts the crop screen and waits for a
 * second result, or decodes the image scaled down and passes it to onCapture or onPick.
 */
package com.garsano.xmepark.general.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.garsano.xmepark.R;
import com.garsano.xmepark.general.dialog.DialogiOS;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Arrays;

/**
 * 拍照或从相册选择图片，needCut 时先裁剪。
 * 相册（及其裁剪）用请求码300，拍照（及其裁剪）用请求码800，结果交给 onPickListener。
 */
public class PickImageUtil {

    /**
     * The calling screen must not use these two request codes for anything else, since
     * onActivityResult claims both.
     */
    private static final int REQUEST_CODE_PICK = 300;
    private static final int REQUEST_CODE_CAPTURE = 800;
    // Longest side of the returned bitmap, in pixels.
    private static final int MAX_SIZE = 1024;
    // 裁剪后的边长
    private static final int CUT_SIZE = 300;

    /**
     * Stays set across dialogs until setNeedCut is called again.
     */
    private static boolean needCut;
    // true while the crop screen started by this class is open.
    private static boolean isCutting;
    /**
     * The application context outlives the screen and is used for toasts and for decoding.
     */
    private static Context mContext;
    // The screen that opened the dialog; the crop screen is started from it.
    private static WeakReference<Activity> activityReference;
    /**
     * The camera writes the photo to this file, so the capture result is read from here and not
     * from the returned intent.
     */
    private static File captureFile;
    private static File cutFile;

    public static void setNeedCut(boolean cut) {
        needCut = cut;
    }

    /**
     * 弹出“拍照 / 从相册选择”。type is 0 at every call and selects nothing.
     */
    public static void showDialog(final Activity activity, int type) {
        // Both are recorded on every call, so the newest screen is the one the crop screen starts
        // from.
        mContext = activity.getApplicationContext();
        activityReference = new WeakReference<>(activity);
        new DialogiOS(activity)
                .setTitles(Arrays.asList(activity.getString(R.string.pick_image_camera),
                        activity.getString(R.string.pick_image_album)))
                .setOnItemClickListener(new DialogiOS.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, String content) {
                        // Position 0 is the first title, the camera; every other position opens
                        // the gallery.
                        if (position == 0) {
                            capture(activity);
                        } else {
                            pick(activity);
                        }
                    }
                })
                .show();
    }

    private static void capture(Activity activity) {
        File dir = activity.getExternalCacheDir();
        // Without external storage there is nowhere to put the photo, so the user is told and
        // nothing starts.
        if (dir == null) {
            Toast.makeText(mContext, R.string.pick_image_no_sdcard, Toast.LENGTH_LONG).show();
            return;
        }
        // Reset so a flag left over from an abandoned crop does not make the next result look like
        // crop output.
        isCutting = false;
        captureFile = new File(dir, System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
        activity.startActivityForResult(intent, REQUEST_CODE_CAPTURE);
    }

    private static void pick(Activity activity) {
        isCutting = false;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_CODE_PICK);
    }

    /**
     * Ignores other request codes and canceled results. With needCut the first result starts the
     * crop screen under the same request code, and the bitmap is delivered when the crop returns;
     * without a crop screen on the device the uncut image is delivered.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data, onPickListener listener) {
        // Results with other request codes belong to the caller and are left alone.
        if (requestCode != REQUEST_CODE_PICK && requestCode != REQUEST_CODE_CAPTURE) {
            return;
        }
        // mContext is null when the process was restarted while the other app was open.
        if (resultCode != Activity.RESULT_OK || mContext == null) {
            // A canceled crop also clears the flag, so the next pick starts cleanly.
            isCutting = false;
            return;
        }
        // The second result of a crop: the cropped file is decoded, and the request code still
        // says camera or gallery.
        if (isCutting) {
            isCutting = false;
            onPicked(requestCode, Uri.fromFile(cutFile), listener);
            return;
        }
        Uri uri;
        if (requestCode == REQUEST_CODE_CAPTURE) {
            // Null when no capture was started in this process, so the result is ignored.
            uri = captureFile == null ? null : Uri.fromFile(captureFile);
        } else {
            uri = data == null ? null : data.getData();
        }
        // No image means the listener is never called.
        if (uri == null) {
            return;
        }
        // When the crop screen starts, delivery waits for its result; when it cannot start, the
        // uncut image is delivered now.
        if (needCut && cut(uri, requestCode)) {
            return;
        }
        onPicked(requestCode, uri, listener);
    }

    private static void onPicked(int requestCode, Uri uri, onPickListener listener) {
        // A decode failure is silent and the listener is not called.
        Bitmap bitmap = decode(uri);
        if (bitmap == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_CAPTURE) {
            listener.onCapture(bitmap);
        } else {
            listener.onPick(bitmap);
        }
    }

    /**
     * Starts the system crop screen on uri; returns false when no activity can take it.
     */
    private static boolean cut(Uri uri, int requestCode) {
        Activity activity = activityReference == null ? null : activityReference.get();
        // Returning false here makes the caller deliver the uncut image.
        if (activity == null || activity.isFinishing() || activity.getExternalCacheDir() == null) {
            return false;
        }
        // A new timestamped file for each crop, written by the crop screen through EXTRA_OUTPUT.
        cutFile = new File(activity.getExternalCacheDir(), "cut_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // Lets the crop app read a content URI from the gallery that it could not otherwise open.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CUT_SIZE);
        intent.putExtra("outputY", CUT_SIZE);
        intent.putExtra("scale", true);
        // The crop result goes to the output file instead of the intent, which is why cutFile is
        // decoded on return.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cutFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        // Set only once the crop screen is sure to start, so a failed start never leaves a crop
        // pending.
        isCutting = true;
        activity.startActivityForResult(intent, requestCode);
        return true;
    }

    /**
     * Decodes uri scaled down so that its longest side is at most MAX_SIZE.
     */
    private static Bitmap decode(Uri uri) {
        ContentResolver resolver = mContext.getContentResolver();
        InputStream in = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Reads only the image size without allocating pixels, to choose the sample size.
            options.inJustDecodeBounds = true;
            in = resolver.openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            // The stream is used up by the first pass, so it is closed and opened again for the
            // real decode.
            in.close();
            int sampleSize = 1;
            // Doubles until the longest side fits: 4000x3000 goes 4000, 2000, 1000, so sampleSize
            // is 4 and the bitmap is about 1000x750.
            while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIZE) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            in = resolver.openInputStream(uri);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Called with the decoded bitmap on the thread that forwarded onActivityResult.
     */
    public interface onPickListener {
        void onPick(Bitmap bitmap);

        void onCapture(Bitmap bitmap);
    }
}
