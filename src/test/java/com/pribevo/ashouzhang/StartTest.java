/*
 * Tests the splash screen's agreement step. Agreeing stores "agreement" as "1" and moves on to
 * Login, refusing finishes without storing anything or starting an activity, and a stored login
 * token skips the prompt and goes straight to MainActivity.
 */
package com.pribevo.ashouzhang;

import android.content.Intent;
import android.view.View;

import com.pribevo.ashouzhang.activity.Login;
import com.pribevo.ashouzhang.activity.WebActivity;
import com.pribevo.ashouzhang.utils.SPUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void agreeingStoresItAndOpensLogin() {
        SplashActivity splash = start(SplashActivity.class);
        splash.findViewById(R.id.agreementTv).performClick();
        // The agreement link opens WebActivity, which passes the page on as an ACTION_VIEW intent
        // and finishes itself.
        WebActivity web = follow(splash, WebActivity.class);
        assertEquals(Intent.ACTION_VIEW, shadowOf(web).getNextStartedActivity().getAction());
        assertTrue(web.isFinishing());
        View ok = splash.findViewById(R.id.ok);
        ok.performClick();
        idle();
        assertEquals("1", SPUtils.get(context, "agreement", "def"));
        follow(splash, Login.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aStoredTokenOpensHomeAtOnce() throws Exception {
        login("returning");
        SplashActivity splash = start(SplashActivity.class);
        // With a token already stored, the agreement buttons are not found, so ok is null.
        assertNull(splash.findViewById(R.id.ok));
        follow(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusingLeavesTheApp() {
        SplashActivity splash = start(SplashActivity.class);
        splash.findViewById(R.id.no).performClick();
        idle();
        assertTrue(splash.isFinishing());
        // Reading back the "def" default shows that refusing wrote nothing under "agreement".
        assertEquals("def", SPUtils.get(context, "agreement", "def"));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }
}
