package com.pribevo.ashouzhang;

import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class T2ScratchTest extends AppTestBase {
    @Test
    public void glide() throws Exception {
        ShadowLog.stream = System.out;
        String token = login("wx-g");
        call(token, "/account-book/add", "title", "x", "cover_id", "101");
        MainActivity main = start(MainActivity.class);
        final ImageView avatar = main.findViewById(R.id.avarat);
        for (int i = 0; i < 100; i++) { idle(); Thread.sleep(50); }
        ImageView cover = ((RecyclerView) main.findViewById(R.id.home_rv)).getChildAt(0).findViewById(R.id.rijiBg);
        System.out.println("AVATAR " + avatar.getDrawable() + " size " + avatar.getWidth() + "x" + avatar.getHeight());
        System.out.println("COVER " + cover.getDrawable() + " size " + cover.getWidth() + "x" + cover.getHeight());
    }
}
