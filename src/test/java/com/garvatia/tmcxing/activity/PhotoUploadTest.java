/*
 * Follows a file-chooser request from the page through the web screen. It covers the permission
 * check, the bottom popup with its dimmed background, the camera or album intent, and the
 * compressed JPEG handed back to the page's callback. A test media-store provider gives files
 * content uris, and writePicture makes a small PNG for the screen to compress. given collects
 * every value passed to the page's callback, so tests can count the calls. A null entry means the
 * page got no array; an array holding null means a result without an upload.
 */
package com.garvatia.tmcxing.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.garvatia.tmcxing.R;
import com.garvatia.tmcxing.Screens;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real pictures to compress
public class PhotoUploadTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each callback call appends its value, so size counts the calls and null values are kept.
     */
    private final List<Uri[]> given = new ArrayList<>();
    private final ValueCallback<Uri[]> page = given::add;
    private MyWebViewActivity web;

    /** The device's media store, which Robolectric lacks: it gives scanned and inserted pictures content uris. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Registered files in order; a file's id is its 1-based position in this list.
         */
        private final List<File> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, add(new File(arg)));
            return out;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Registers the file named by the DATA value and returns its new uri.
            return add(new File(values.getAsString(MediaStore.Images.Media.DATA)));
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Id 1 maps to index 0, and an id beyond the list throws.
            File file = files.get((int) ContentUris.parseId(uri) - 1);
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        private Uri add(File file) {
            files.add(file);
            // The id is the list size after adding, so the second file registered gets id 2.
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Queries return no cursor.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void mediaStore() {
        // Registered under the media store authority before every test, so media uris resolve to
        // this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void aPictureTakenWithTheCameraReachesThePageCompressed() throws Exception {
        // Permissions are granted first, so the chooser goes straight to the popup.
        PopupWindow popup = chooseFileWithPermission();
        ViewGroup parent = web.findViewById(R.id.parent);
        assertTrue(popup.isShowing());
        WindowManager.LayoutParams window = (WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams();
        // The popup sits at the bottom of the window.
        assertEquals(Gravity.BOTTOM, window.gravity & Gravity.VERTICAL_GRAVITY_MASK);
        // Half-opacity dim: the 0.01 tolerance around 0.5 accepts a centre alpha from 125 to 130
        // out of 255.
        assertEquals(0.5f, dimAlpha(parent) / 255f, 0.01f);

        popup.getContentView().findViewById(R.id.tv_take_pic).performClick();
        // Choosing the camera closes the popup and removes the dim.
        assertFalse(popup.isShowing());
        assertEquals(0, dimAlpha(parent));
        ShadowActivity.IntentForResult camera = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(1, camera.requestCode);
        // The camera writes where EXTRA_OUTPUT points, so the test writes its PNG there through
        // the content resolver.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            writePicture(out);
        }

        // A successful camera result with no data intent, so the screen must use the output it
        // chose.
        shadowOf(web).receiveResult(camera.intent, Activity.RESULT_OK, null);

        // One callback call carrying one content uri.
        assertEquals(1, given.size());
        assertEquals(1, given.get(0).length);
        assertEquals("content", given.get(0)[0].getScheme());
        // The compressed copy lands in this folder on external storage.
        File[] uploads = new File(Environment.getExternalStorageDirectory(), "qiyeshanglvxing/uploadphotos").listFiles();
        assertEquals(1, uploads.length);
        assertTrue(uploads[0].getName().endsWith(".jpg"));
        try (FileInputStream in = new FileInputStream(uploads[0])) {
            // A JPEG file starts with the bytes FF D8, so the PNG the test wrote was re-encoded.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }

    @Test
    public void aPictureFromTheAlbumReachesThePageCompressed() throws Exception {
        // The album entry starts ACTION_PICK for images with request code 3.
        chooseFileWithPermission().getContentView().findViewById(R.id.tv_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        assertEquals(3, pick.requestCode);
        File picture = new File(app.getCacheDir(), "album.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            writePicture(out);
        }

        // The pick comes back as a file uri in the result data, yet the page receives a content
        // uri.
        shadowOf(web).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        assertEquals(1, given.size());
        assertEquals("content", given.get(0)[0].getScheme());
    }

    @Test
    public void aPictureFromTheAlbumReachesAnOlderPageThroughItsCallback() throws Exception {
        List<Uri> older = new ArrayList<>();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        web = Screens.openWebScreen();
        // The older chooser entry takes a single-uri callback plus accept-type and capture
        // strings.
        shadowOf(Screens.webView(web)).getWebChromeClient().openFileChooser(older::add, "image/*", "");
        popup().getContentView().findViewById(R.id.tv_album).performClick();
        File picture = new File(app.getCacheDir(), "album.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            writePicture(out);
        }

        shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));

        // That callback gets one content uri instead of an array.
        assertEquals(1, older.size());
        assertEquals("content", older.get(0).getScheme());
    }

    @Test
    public void anAlbumFileThatIsNoPictureGivesThePageNoUpload() throws Exception {
        chooseFileWithPermission().getContentView().findViewById(R.id.tv_album).performClick();
        File notPicture = new File(app.getCacheDir(), "notes.txt");
        try (OutputStream out = new FileOutputStream(notPicture)) {
            out.write("no picture".getBytes());
        }

        // An album result whose file cannot be decoded as a picture.
        shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(notPicture)));

        assertEquals(1, given.size());
        // The page still gets one array, holding null.
        assertNull(given.get(0)[0]);
        // listFiles returns null for a missing folder, so this also requires the upload folder to
        // exist while holding no file.
        assertEquals(0, new File(Environment.getExternalStorageDirectory(), "qiyeshanglvxing/uploadphotos").listFiles().length);
    }

    @Test
    public void aDenialCancelOrCancelledResultGivesThePageNull() throws Exception {
        web = Screens.openWebScreen();
        WebView webView = Screens.webView(web);
        // Without the camera and storage permissions, the chooser asks for both with request code
        // 103.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, page, null);
        ShadowActivity.PermissionsRequest request = shadowOf(web).getLastRequestedPermission();
        assertEquals(103, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                request.requestedPermissions);
        // One denial of the two is enough for the toast and a null answer to the page.
        web.onRequestPermissionsResult(103, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("请前往权限管理开启相机和相册相关权限", ShadowToast.getTextOfLatestToast());
        assertEquals(1, given.size());
        assertNull(given.get(0));

        shadowOf(app).grantPermissions(request.requestedPermissions);
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, page, null);
        // Cancelling the popup also answers the page with null.
        popup().getContentView().findViewById(R.id.tv_cancel).performClick();
        assertEquals(2, given.size());
        assertNull(given.get(1));

        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, page, null);
        popup().getContentView().findViewById(R.id.tv_take_pic).performClick();
        // A cancelled camera result answers null too, making the third call.
        shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(3, given.size());
        assertNull(given.get(2));
    }

    private PopupWindow chooseFileWithPermission() throws Exception {
        // Granted before the screen opens, so no permission request is made.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        web = Screens.openWebScreen();
        WebView webView = Screens.webView(web);
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, page, null);
        return popup();
    }

    private PopupWindow popup() {
        // Runs pending main-looper tasks before reading the newest popup window.
        shadowOf(getMainLooper()).idle();
        return shadowOf(app).getLatestPopupWindow();
    }

    private static int dimAlpha(ViewGroup view) {
        // The parent must be laid out, since its width and height size the bitmap. The alpha is
        // read from the centre pixel after drawing.
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return Color.alpha(drawn.getPixel(view.getWidth() / 2, view.getHeight() / 2));
    }

    private static void writePicture(OutputStream out) {
        // An 80 by 60 solid blue PNG; PNG is lossless, so the quality value 100 has no effect.
        Bitmap picture = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
}
