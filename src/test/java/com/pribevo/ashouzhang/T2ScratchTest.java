package com.pribevo.ashouzhang;

import android.widget.ImageView;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class T2ScratchTest extends AppTestBase {
    @Test
    public void glide() throws Exception {
        ShadowLog.stream = System.out;
        login("wx-g");
        MainActivity main = start(MainActivity.class);
        final ImageView avatar = main.findViewById(R.id.avarat);
        Object d0 = avatar.getDrawable();
        for (int i = 0; i < 100; i++) { idle(); Thread.sleep(50); }
        System.out.println("AVATAR " + d0 + " -> " + avatar.getDrawable() + " size " + avatar.getWidth() + "x" + avatar.getHeight());
    }
}
