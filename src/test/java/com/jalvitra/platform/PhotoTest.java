/*
 * Robolectric tests of the shared picture components: ImageUploadPresenter opens the image grid
 * and compresses the picks, and ViewPagerActivity shows images from a URL or a file, saves them
 * and closes on a tap. Each test logs in first, so the screens start from the main activity. The
 * gallery holds four photos, photo_1 to photo_4, listed newest first after the camera cell. The
 * viewer tests serve a gallery photo from a local HttpServer that is stopped in finally, so its
 * port is released.
 */
package com.jalvitra.platform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bm.frame.common.ImageUploadPresenter;
import com.bm.imgpicker.bean.ImageItem;
import com.bm.library.photoview.CustomProgressBarDialog;
import com.bm.library.photoview.PhotoView;
import com.bm.library.photoview.ViewPagerActivity;
import com.bm.library.utils.CommonUtils;
import com.bm.library.utils.Md5Security;
import com.jalvitra.host.Phone;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The image picker, the compressor and the photo viewer, started the way the app's screens start them. */
public class PhotoTest extends AppTestCase {

    private static Activity loggedIn() {
        launchToLogin();
        login(PHONE, PASSWORD);
        waitFor("MainAppActivity");
        return Phone.top();
    }

    /**
     * Builds the path of a gallery picture in the public Pictures folder; photo_1 is the 2400 x
     * 1600 one.
     */
    private static File galleryPhoto(int number) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "photo_" + number + ".jpg");
    }

    /** Opens the picker through the presenter, as a screen's photo button does, and returns it once it lists the gallery. */
    private static Activity openPicker(ImageUploadPresenter presenter, int limit) {
        Activity screen = Phone.top();
        // The limit is set on the presenter before the permission request that leads to the grid.
        presenter.initImgPicker(limit);
        presenter.requestPermission(screen, limit);
        waitFor("ImageGridActivity");
        RecyclerView grid = Phone.top().findViewById(R.id.rv_image_grid);
        assertTrue(Phone.waitUntil(() -> grid.getChildCount() == 5)); // the camera, then four photos, newest first
        return Phone.top();
    }

    private static void check(Activity picker, int photo) {
        RecyclerView grid = picker.findViewById(R.id.rv_image_grid);
        // Position 5 - photo follows the newest-first order: photo 4 maps to adapter position 1,
        // right after the camera cell, and photo 1 to position 4.
        grid.findViewHolderForAdapterPosition(5 - photo).itemView.findViewById(R.id.cb_image_grid_check).performClick();
        Phone.settle();
    }

    @SuppressWarnings("unchecked")
    private static List<ImageItem> result(Activity picker) {
        // The picker must have finished with result code 1004, and its items are read from the
        // result intent that the shadow recorded.
        assertEquals(1004, shadowOf(picker).getResultCode());
        return (List<ImageItem>) shadowOf(picker).getResultIntent().getSerializableExtra("extra_result_items");
    }

    @Test
    public void pickerReturnsTheCheckedPhotosAndRefusesOneOverTheLimit() {
        loggedIn();
        Activity picker = openPicker(new ImageUploadPresenter(), 2);
        check(picker, 4);
        check(picker, 2);
        // The third check would exceed the limit of 2, so it only toasts, and the button still
        // reads 2/2.
        check(picker, 1);
        waitForToast("最多选择2张图片");
        assertEquals("完成(2/2)", ((TextView) Phone.find("tv_image_grid_complete")).getText().toString());
        Phone.click("tv_image_grid_complete");
        waitFor("MainAppActivity");
        List<ImageItem> items = result(picker);
        assertEquals(2, items.size());
        // Items come back in the order they were checked, photo 4 and then photo 2.
        assertEquals(galleryPhoto(4).getPath(), items.get(0).path);
        assertEquals(galleryPhoto(2).getPath(), items.get(1).path);
    }

    @Test
    public void compressorBoundsALargePickedPhotoTo800By480Jpeg() throws Exception {
        loggedIn();
        ImageUploadPresenter presenter = new ImageUploadPresenter();
        Activity picker = openPicker(presenter, 1);
        check(picker, 1); // 2400 x 1600
        Phone.click("tv_image_grid_complete");
        // Fitting 2400 x 1600 inside 800 x 480 keeps the 3:2 shape, so the height decides: the
        // scale is min(800/2400, 480/1600) = 0.3, giving 720 x 480.
        List<File> files = presenter.imgCompress(new ArrayList<>(result(picker)));
        assertEquals(1, files.size());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(files.get(0).getPath(), bounds);
        assertEquals(720, bounds.outWidth);
        assertEquals(480, bounds.outHeight);
        byte[] head = Arrays.copyOf(Files.readAllBytes(files.get(0).toPath()), 2);
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, head); // JPEG
    }

    /** An image host on this machine serving one photo, as the pictures' server would; cut off, its connection drops half way. */
    private static HttpServer imageHost(File photo, boolean cutOff) throws Exception {
        // Port 0 lets the system pick a free port, which photoUrl reads back.
        HttpServer host = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] bytes = Files.readAllBytes(photo.toPath());
        host.createContext("/", ex -> {
            ex.getResponseHeaders().set("Content-Type", "image/jpeg");
            // The declared length is always the full file, so a cut-off reply sends half the bytes
            // and closes, and the client gets a short read.
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes, 0, cutOff ? bytes.length / 2 : bytes.length);
            ex.getResponseBody().flush();
            ex.close();
        });
        host.start();
        return host;
    }

    /** The address of the photo that imageHost serves. */
    private static String photoUrl(HttpServer host) {
        // The host ignores the path, because its "/" context answers every request with the same
        // bytes.
        return "http://127.0.0.1:" + host.getAddress().getPort() + "/pictures/3.jpg";
    }

    private static PhotoView page(int position) {
        ViewPager pager = Phone.top().findViewById(R.id.view_pager);
        pager.setCurrentItem(position);
        Phone.settle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // Among the pager's children, the page in view is the one whose left edge equals the
            // pager's scroll position.
            if (child.getLeft() - pager.getScrollX() == 0) {
                return (PhotoView) child;
            }
        }
        throw new AssertionError("no page " + position);
    }

    @Test
    public void viewerShowsTheImagesSavesOneToTheImageFolderAndClosesOnTap() throws Exception {
        Activity screen = loggedIn();
        HttpServer host = imageHost(galleryPhoto(3), false);
        try {
            String url = photoUrl(host);
            ViewPagerActivity.startImagePagerActivity(screen, Arrays.asList(url, galleryPhoto(2).getPath()), 0);
            waitFor("ViewPagerActivity");
            assertTrue(Phone.waitUntil(() -> page(0).getDrawable() != null));
            Phone.click("tv_save_img");
            waitForToast("已保存");
            // The saved file is named by the MD5 of the URL in the Image folder under the app data
            // path, and it must equal the served bytes exactly.
            File saved = new File(CommonUtils.getAppDataUrl() + "/Image/" + Md5Security.getMD5(url) + ".jpg");
            assertArrayEquals(Files.readAllBytes(galleryPhoto(3).toPath()), Files.readAllBytes(saved.toPath()));
            // The progress dialog must be dismissed after the save, and its text must have reached
            // 100%.
            CustomProgressBarDialog progress = (CustomProgressBarDialog) ShadowDialog.getLatestDialog();
            assertFalse(progress.isShowing());
            assertEquals("100%", ((TextView) progress.findViewById(R.id.tv_photo_view_dialog_progress)).getText().toString());

            // Page 1 shows a local file; tapping it closes the viewer and returns to the main
            // screen.
            assertTrue(Phone.waitUntil(() -> page(1).getDrawable() != null));
            Phone.tap(page(1));
            waitFor("MainAppActivity");
        } finally {
            host.stop(0);
        }
    }

    @Test
    public void aSaveCutOffPartWayClosesItsProgressAndSaysItFailed() throws Exception {
        Activity screen = loggedIn();
        HttpServer host = imageHost(galleryPhoto(3), true);
        try {
            ViewPagerActivity.startImagePagerActivity(screen, Arrays.asList(photoUrl(host)), 0);
            waitFor("ViewPagerActivity");
            Phone.click("tv_save_img");
            waitForToast("保存失败");
            // A failed save must hide the progress dialog too.
            assertFalse(((CustomProgressBarDialog) ShadowDialog.getLatestDialog()).isShowing());
        } finally {
            host.stop(0);
        }
    }

    @Test
    public void deniedStoragePermissionSavesNothing() throws Exception {
        Activity screen = loggedIn();
        HttpServer host = imageHost(galleryPhoto(3), false);
        try {
            ViewPagerActivity.startImagePagerActivity(screen, Arrays.asList(photoUrl(host)), 0);
            waitFor("ViewPagerActivity");
            // The permission is refused before the save, so the Image folder must not even be
            // created; the 1000 ms idle gives any late write time to show.
            Phone.answerPermissions(false);
            Phone.click("tv_save_img");
            waitForToast("没有sd卡读写权限, 无法下载");
            Phone.idle(1000);
            assertFalse(new File(CommonUtils.getAppDataUrl() + "/Image").exists());
        } finally {
            host.stop(0);
        }
    }
}
