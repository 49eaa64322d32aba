/*
 * Robolectric tests, run with native graphics, that drive the WriteRiji editor through two picture
 * paths. The first saves the page as a PNG under the app's external pictures folder. The second
 * picks a gallery picture, answers uCrop's request with a PNG written by the test, saves the entry
 * and reads it back from the server. The DecodingMedia shadow makes MediaStore return the real
 * pixels of the file behind a Uri, so the cropped picture keeps its own size and colour. Each test
 * opens an editor on a newly added book through openEditor, and png, writePng and fetch move
 * pictures between files, the server and Bitmaps.
 */
package com.pribevo.ashouzhang;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pribevia.photo.utils.BitmapUtils;
import com.pribevo.ashouzhang.activity.WriteRiji;
import com.pribevo.ashouzhang.widget.SingleTouchView;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pictures as files: a page saved as an image, and a gallery picture cropped, uploaded and put on the page. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PictureFileTest.DecodingMedia.class)
public class PictureFileTest extends AppTestBase {

    /** MediaStore decodes the file as the platform does; Robolectric's own answer is a blank 100 x 100 bitmap. */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMedia {
        /**
         * Stands in place of MediaStore.Images.Media.getBitmap, so the picture the editor reads
         * from a Uri has the file's real width, height and pixels.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                // decodeStream returns null for bytes it cannot decode, and try-with-resources
                // closes the stream either way.
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    @Test
    public void pageSavedAsImageIsAPngOfThatPage() throws Exception {
        WriteRiji riji = openEditor();
        riji.findViewById(R.id.saveLocalImage).performClick();
        // The condition compares the latest toast with the success text, so the folder is read
        // only after the save has reported it is done.
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        // After one save the assertion expects exactly one file in this folder.
        File[] files = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName(), files[0].getName().startsWith("name") && files[0].getName().endsWith(".png"));
        // png() checks the four-byte PNG signature first, so a file in another format with a .png
        // name fails here instead of being decoded.
        Bitmap saved = png(Files.readAllBytes(files[0].toPath()));
        assertEquals(page(riji).getWidth(), saved.getWidth());
        assertEquals(page(riji).getHeight(), saved.getHeight());
        // sameAs compares the size, the config and every pixel, so the file must be a lossless
        // copy of the page as BitmapUtils.getBitmap renders it now.
        assertTrue(saved.sameAs(BitmapUtils.getBitmap(page(riji))));
    }

    @Test
    public void croppedGalleryPictureIsUploadedOntoThePage() throws Exception {
        WriteRiji riji = openEditor();
        // Granting READ_EXTERNAL_STORAGE first lets the marker tap start the gallery at once; the
        // third test covers the case where the permission is missing.
        shadowOf(riji.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowActivity shadow = shadowOf(riji);

        // The sticker popup's "A" marker opens the gallery; the picked picture goes to uCrop.
        tapGalleryMarker(riji);
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The picked file is a 30 x 40 red PNG, unlike the 20 x 28 blue crop written later, so the
        // server checks show the upload came from the crop output and not from the picked file.
        Uri picked = Uri.fromFile(writePng(new File(context.getCacheDir(), "picked.png"), Color.RED, 30, 40));
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        idle();
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        assertEquals(picked, crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));

        // uCrop writes the cropped picture where it was told and answers with its Uri.
        Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The output Uri is treated as a file path, and the test writes the crop there the way
        // uCrop would.
        writePng(new File(output.getPath()), Color.BLUE, 20, 28);
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        // The wait ends when pictureOn finds a SingleTouchView among the page's direct children.
        waitFor(() -> pictureOn(page(riji)) != null);

        // Saved, the entry holds the picture item, whose path the server serves, and the page as its cover.
        riji.findViewById(R.id.activityWriteRijiSave).performClick();
        idle();
        ((EditText) riji.findViewById(R.id.popName)).setText("图片");
        // The entry is named in the name dialog before its save button is tapped.
        riji.findViewById(R.id.popSave).performClick();
        // The token stored under "token" at login, with an empty-string default, lets the test
        // query the server as the same user.
        String token = (String) com.pribevo.ashouzhang.utils.SPUtils.get(context, "token", "");
        String bookId = riji.getIntent().getStringExtra("id");
        // The list call is repeated until the book holds one entry, then made once more to read
        // that entry.
        waitFor(() -> call(token, "/account-detail/list", "book_id", bookId).getJSONArray("data").size() == 1);
        JSONObject entry = call(token, "/account-detail/list", "book_id", bookId).getJSONArray("data").getJSONObject(0);
        JSONObject info = call(token, "/account-detail/info", "id", entry.getString("id")).getJSONObject("data");
        // content is a JSON array string of page items. Item 0 must be the picture, and its id
        // must equal the SingleTouchView's view id.
        JSONObject item = JSON.parseArray(info.getString("content")).getJSONObject(0);
        assertEquals("picture", item.getString("type"));
        assertEquals(pictureOn(page(riji)).getViewId(), item.getString("id"));
        // The item's content is a URL on the test server. The picture must be 20 wide and blue at
        // (10, 14), the middle of the 20 x 28 crop.
        Bitmap served = png(fetch(item.getString("content")));
        assertEquals(20, served.getWidth());
        assertEquals(Color.BLUE, served.getPixel(10, 14));
        // item_cover is the whole page, so its width is the page view's width and not the
        // picture's.
        Bitmap cover = png(fetch(entry.getString("item_cover")));
        assertEquals(page(riji).getWidth(), cover.getWidth());
    }

    @Test
    public void galleryWaitsForTheReadPermissionAndAnEmptyCropIsRefused() throws Exception {
        WriteRiji riji = openEditor();
        tapGalleryMarker(riji);
        ShadowActivity.PermissionsRequest request = shadowOf(riji).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertEquals(request.requestCode, shadowOf(riji).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(riji).getNextStartedActivityForResult());

        riji.onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK, new Intent());
        assertEquals("无法剪切选择图片", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Logs in a fixed user, adds a book titled 相册 with cover_id 1 and opens WriteRiji on that
     * book's id. It returns only when the wbgAcg page exists and has a positive width, which the
     * size checks need.
     */
    private WriteRiji openEditor() throws Exception {
        String token = login("photo-user");
        String bookId = call(token, "/account-book/add", "title", "相册", "cover_id", "1").getJSONObject("data").getString("id");
        WriteRiji riji = start(WriteRiji.class, new Intent(context, WriteRiji.class).putExtra("id", bookId));
        waitFor(() -> page(riji) != null && page(riji).getWidth() > 0);
        return riji;
    }

    /** Opens the sticker popup and taps the first item of its 默认 group, the "A" marker. */
    private void tapGalleryMarker(WriteRiji riji) {
        riji.findViewById(R.id.tiezhiLayout).performClick();
        idle();
        RecyclerView grid = riji.findViewById(R.id.rv);
        // findViewHolderForAdapterPosition returns null for rows not yet laid out, so this depends
        // on the idle before it.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
    }

    private static ViewGroup page(Activity riji) {
        return riji.findViewById(R.id.wbgAcg);
    }

    /**
     * Looks only at the page's direct children and returns the first SingleTouchView, or null when
     * there is none.
     */
    private static SingleTouchView pictureOn(ViewGroup page) {
        for (int i = 0; i < page.getChildCount(); i++) {
            View child = page.getChildAt(i);
            if (child instanceof SingleTouchView) {
                return (SingleTouchView) child;
            }
        }
        return null;
    }

    /**
     * Uses the test server's client, fails with the URL as the message on any status other than
     * 200, and returns the whole body; the response is closed once the bytes are read.
     */
    private byte[] fetch(String url) throws Exception {
        try (Response response = server.client().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(url, 200, response.code());
            return response.body().bytes();
        }
    }

    /** Checks the PNG signature and decodes the bytes. */
    private static Bitmap png(byte[] bytes) {
        // Arrays.copyOf pads with zeros when fewer than four bytes arrive, so a short body fails
        // the assertion instead of throwing.
        byte[] signature = {(byte) 0x89, 'P', 'N', 'G'};
        assertArrayEquals(signature, java.util.Arrays.copyOf(bytes, 4));
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static File writePng(File file, int color, int width, int height) throws Exception {
        // eraseColor fills the bitmap with one solid colour, so any pixel shows that colour; PNG
        // is lossless, so quality 100 changes nothing.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
