/*
 * Drives the image upload screen and the photo viewer against the stub server. The upload test
 * logs a member in, picks a red and a blue image through the same steps a user takes (the grid's
 * add cell, the source dialog, the storage permission, the gallery screen and its button), then
 * submits twice. The first submit goes to a path the server refuses and must show a failure toast
 * and no addresses. The second goes to the real address and must list two addresses whose files
 * decode to the picked colours. The viewer test opens PhotoViewActivity with image names and a
 * start position and checks the centre pixel of the page shown.
 */
package com.garsano.xmepark.general.image.imageloader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garsano.xmepark.Host;
import com.garsano.xmepark.R;
import com.garsano.xmepark.general.base.ApiConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UploadImageActivityTest {

    @Test
    public void picksTwoImagesAndUploadsThemToTheServer() throws Exception {
        Host.login("13900001001"); // the server takes uploads from members only
        UploadImageActivity activity = Host.launch(UploadImageActivity.class, null);
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        pick(activity, grid, Color.RED, Color.BLUE);
        // Two picked images plus the add cell that pick tapped.
        assertEquals(3, grid.getAdapter().getItemCount());

        // an upload the server refuses is told, and nothing is shown as uploaded
        ApiConfig.IMAGE_URL_UPLOAD = "http://127.0.0.1:" + Host.PORT + "/no/such/path/";
        activity.findViewById(R.id.btn_submit).performClick();
        assertTrue(Host.toast("图片上传失败"));
        TextView tvPath = (TextView) activity.findViewById(R.id.tv_path);
        assertEquals("", tvPath.getText().toString());

        ApiConfig.IMAGE_URL_UPLOAD = ApiConfig.BASE_URL; // the image_url_upload setting
        activity.findViewById(R.id.btn_submit).performClick();
        assertTrue(Host.until(() -> tvPath.getText().toString().startsWith("上传成功:"), 10000));
        // substring(5) drops the five-character prefix "上传成功:" and the rest is a comma-separated
        // list of addresses.
        String[] addresses = tvPath.getText().toString().substring(5).split(",");
        assertEquals(2, addresses.length);
        // The loading dialog must be closed once the upload has finished.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // the server holds each picked image under the address it gave back
        int[] colours = {colourAt(addresses[0]), colourAt(addresses[1])};
        // The two addresses must hold different images, not the same one twice.
        assertTrue(colours[0] != colours[1]);
        for (int c : colours) {
            // Each centre pixel must be near pure red or near pure blue, leaving room for small
            // changes during encoding; e.g. red gives red 255 and blue 0.
            assertTrue(Color.red(c) > 200 && Color.blue(c) < 50 || Color.blue(c) > 200 && Color.red(c) < 50);
        }
    }

    @Test
    public void photoViewShowsTheServerPhotosNamedInTheExtra() {
        Host.server();
        Intent byNames = new Intent(RuntimeEnvironment.getApplication(), PhotoViewActivity.class)
                .putExtra("photo_view2", "img/car_1.png,img/car_3.png").putExtra("position", 1);
        PhotoViewActivity activity = Host.launch(PhotoViewActivity.class, byNames);
        View banner = activity.findViewById(R.id.banner);
        // A pixel of 0 means no bitmap is on screen yet, so the wait repeats for up to 10 s; with
        // position 1 the page shown is the second name, img/car_3.png.
        assertTrue(Host.until(() -> currentPixel(banner) != 0, 10000));
        assertEquals(Color.parseColor("#222F3E"), currentPixel(banner));
    }

    /** The centre pixel of the banner page now on screen, or 0 while it has no bitmap. */
    public static int currentPixel(View banner) {
        // The banner's first child is cast to a ViewPager; any other layout makes this cast throw.
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) ((ViewGroup) banner).getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The page on screen is the child whose left edge equals the pager's scroll offset;
            // e.g. with 480-wide pages and a scroll of 480, the child at left 480.
            if (page.getLeft() == pager.getScrollX() && page instanceof android.widget.ImageView
                    && ((android.widget.ImageView) page).getDrawable() instanceof android.graphics.drawable.BitmapDrawable) {
                Bitmap b = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) page).getDrawable()).getBitmap();
                return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
            }
        }
        // A centre pixel of 0, fully transparent, also comes back as 0 and looks the same as no
        // bitmap.
        return 0;
    }

    private static int colourAt(String address) throws Exception {
        // The address the server gave back is a path below its root, so it is joined after a
        // slash.
        byte[] png = Host.get("http://127.0.0.1:" + Host.PORT + "/" + address);
        Bitmap b = BitmapFactory.decodeByteArray(png, 0, png.length);
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /**
     * Picks images of the given colours as a user does: the grid's "add" cell, "从相册选择", the
     * system granting storage, ticking them in the gallery stand-in, "完成".
     */
    public static void pick(Activity activity, RecyclerView grid, int... colours) throws Exception {
        // The nanoTime suffix gives each call its own folder, so files from an earlier pick are
        // never in the list.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery" + System.nanoTime());
        dir.mkdirs();
        for (int i = 0; i < colours.length; i++) {
            // A 40 by 40 bitmap filled with one colour, so its centre pixel is exactly that colour
            // before compression.
            Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            b.eraseColor(colours[i]);
            try (FileOutputStream out = new FileOutputStream(new File(dir, "pic" + i + ".png"))) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // The folder's path goes into the picture.dir system property before the gallery screen is
        // opened.
        System.setProperty("picture.dir", dir.getPath());
        // The grid's last cell is the add cell; its image view takes the click.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.iv_img).performClick();
        // The view with id 1 in the dialog that just opened is the choice clicked here.
        ShadowDialog.getLatestDialog().findViewById(1).performClick();

        ShadowActivity shadow = Shadows.shadowOf(activity);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // A zero-filled array gives PERMISSION_GRANTED, which is 0, for every requested
        // permission.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        // The intent is only peeked, not taken, and is kept so the gallery's result can be handed
        // back against this same request.
        Intent toGallery = shadow.peekNextStartedActivityForResult().intent;
        Activity gallery = Host.follow(activity);
        ListView list = find(gallery.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < colours.length; i++) {
            // Ticks the first rows of the list, one for each colour.
            list.performItemClick(list.getChildAt(i), i, i);
        }
        // The first Button found in the gallery screen is taken to be its confirm button.
        find(gallery.getWindow().getDecorView(), android.widget.Button.class).performClick();
        ShadowActivity galleryShadow = Shadows.shadowOf(gallery);
        // The gallery's result is delivered to the upload screen by hand, followed by half a
        // second of looper time to handle it.
        shadow.receiveResult(toGallery, galleryShadow.getResultCode(), galleryShadow.getResultIntent());
        Host.run(500);
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * match in child order, or null if none.
     */
    static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
