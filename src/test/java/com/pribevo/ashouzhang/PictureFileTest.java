package com.pribevo.ashouzhang;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(shadows = PictureFileTest.DecodingMedia.class)
public class PictureFileTest extends AppTestBase {

    /** MediaStore decodes the picture itself, as the platform does (Robolectric's own answers a blank 100 x 100 bitmap). */
    @org.robolectric.annotation.Implements(android.provider.MediaStore.Images.Media.class)
    public static class DecodingMedia {
        @org.robolectric.annotation.Implementation
        protected static Bitmap getBitmap(android.content.ContentResolver resolver, Uri uri) throws java.io.IOException {
            try (java.io.InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    private WriteRiji openEditor() throws Exception {
        String token = login("photo-user");
        String bookId = call(token, "/account-book/add", "title", "相册", "cover_id", "1").getJSONObject("data").getString("id");
        Intent intent = new Intent(context, WriteRiji.class).putExtra("id", bookId);
        WriteRiji riji = start(WriteRiji.class, intent);
        waitFor(() -> page(riji) != null && page(riji).getWidth() > 0);
        return riji;
    }

    private static ViewGroup page(Activity riji) {
        return riji.findViewById(R.id.wbgAcg);
    }

    private Bitmap fetch(String url) throws Exception {
        try (Response response = server.client().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(url, 200, response.code());
            byte[] bytes = response.body().bytes();
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
    }

    @Test
    public void pageSavedAsImageIsAPngOfThatPage() throws Exception {
        WriteRiji riji = openEditor();
        riji.findViewById(R.id.saveLocalImage).performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        File[] files = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName(), files[0].getName().startsWith("name") && files[0].getName().endsWith(".png"));
        byte[] png = java.nio.file.Files.readAllBytes(files[0].toPath());
        assertEquals("\u0089PNG", new String(png, 0, 4, "ISO-8859-1"));
        Bitmap saved = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(page(riji).getWidth(), saved.getWidth());
        assertEquals(page(riji).getHeight(), saved.getHeight());
        assertTrue(saved.sameAs(BitmapUtils.getBitmap(page(riji))));
    }

    @Test
    public void croppedGalleryPictureIsUploadedOntoThePage() throws Exception {
        WriteRiji riji = openEditor();
        shadowOf(riji.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowActivity shadow = shadowOf(riji);

        // The sticker popup's "A" marker (group 默认, first item) opens the gallery.
        riji.findViewById(R.id.tiezhiLayout).performClick();
        idle();
        RecyclerView grid = riji.findViewById(R.id.rv);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        Intent gallery = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());

        // A picture picked in the gallery goes to uCrop.
        File picked = new File(context.getCacheDir(), "picked.png");
        writePng(picked, Color.RED, 30, 40);
        shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();
        ShadowActivity.IntentForResult cropStart = shadow.getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, cropStart.requestCode);
        Intent crop = cropStart.intent;
        assertEquals("com.yalantis.ucrop.UCropActivity", crop.getComponent().getClassName());

        // uCrop writes its output and answers.
        File cropped = new File(context.getCacheDir(), "cropImage.jpeg");
        writePng(cropped, Color.BLUE, 20, 28);
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(cropped)));
        org.robolectric.shadows.ShadowLog.stream = System.err;
        long t0 = System.currentTimeMillis();
        for (int i = 0; i < 600 && pictureOn(page(riji)) == null; i++) { idle(); Thread.sleep(20); }
        System.err.println("DBG waited " + (System.currentTimeMillis() - t0));
        System.err.println("DBG files " + java.util.Arrays.toString(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles()));
        System.err.println("DBG toast " + ShadowToast.getTextOfLatestToast() + " children " + page(riji).getChildCount());
        for (int i = 0; i < page(riji).getChildCount(); i++) System.err.println("DBG child " + page(riji).getChildAt(i));
        try { Bitmap b = android.provider.MediaStore.Images.Media.getBitmap(riji.getContentResolver(), Uri.fromFile(cropped)); System.err.println("DBG bmp " + b.getWidth() + "x" + b.getHeight() + " " + Integer.toHexString(b.getPixel(5, 5)) + " " + b.getConfig());
          File f = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles()[0]; byte[] d = java.nio.file.Files.readAllBytes(f.toPath()); Bitmap c = BitmapFactory.decodeByteArray(d, 0, d.length); System.err.println("DBG file " + c.getWidth() + "x" + c.getHeight() + " " + Integer.toHexString(c.getPixel(5, 5))); } catch (Throwable t) { t.printStackTrace(); }
        waitFor(() -> pictureOn(page(riji)) != null);

        // Saved, the entry holds the picture item, whose path the server serves.
        riji.findViewById(R.id.activityWriteRijiSave).performClick();
        idle();
        ((EditText) riji.findViewById(R.id.popName)).setText("图片");
        riji.findViewById(R.id.popSave).performClick();
        String token = (String) com.pribevo.ashouzhang.utils.SPUtils.get(context, "token", "");
        String bookId = riji.getIntent().getStringExtra("id");
        waitFor(() -> call(token, "/account-detail/list", "book_id", bookId).getJSONArray("data").size() == 1);
        JSONObject entry = call(token, "/account-detail/list", "book_id", bookId).getJSONArray("data").getJSONObject(0);
        JSONObject info = call(token, "/account-detail/info", "id", entry.getString("id")).getJSONObject("data");
        JSONObject item = JSON.parseArray(info.getString("content")).getJSONObject(0);
        assertEquals("picture", item.getString("type"));
        Bitmap served = fetch(item.getString("content"));
        System.err.println("DBG served " + item + " " + served.getWidth() + "x" + served.getHeight() + " " + Integer.toHexString(served.getPixel(5, 5)));
        assertEquals(Color.BLUE, served.getPixel(10, 10));
        assertNotNull(fetch(entry.getString("item_cover")));
    }

    private static SingleTouchView pictureOn(ViewGroup page) {
        for (int i = 0; i < page.getChildCount(); i++) {
            View child = page.getChildAt(i);
            if (child instanceof SingleTouchView) {
                return (SingleTouchView) child;
            }
        }
        return null;
    }

    private static void writePng(File file, int color, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
