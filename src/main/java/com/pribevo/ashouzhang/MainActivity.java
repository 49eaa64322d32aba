/*
 * Hosts the main tabbed screen. It picks a phone or tablet layout, starts Umeng analytics and
 * Bugly crash reporting, and adds home, shop and me fragments to three separate containers at
 * once. Switching tabs only toggles container visibility and icon and text colours, so no fragment
 * is recreated. Two sets of controls drive it, main_home/main_me and j1 to j3, while both main_add
 * and h4 open NewRiji. initListener uses fields that initView assigns, so initView must run first.
 */
package com.pribevo.ashouzhang;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.gyf.immersionbar.ImmersionBar;
import com.pribevo.ashouzhang.activity.BaseActivityt;
import com.pribevo.ashouzhang.activity.NewRiji;
import com.pribevo.ashouzhang.fragment.AddFragment;
import com.pribevo.ashouzhang.fragment.HomeFragment;
import com.pribevo.ashouzhang.fragment.MeFragment;
import com.pribevo.ashouzhang.fragment.ShopFragment;
import com.pribevo.ashouzhang.utils.UMHelp;
import com.pribevo.ashouzhang.utils.Utils;
import com.pribevia.photo.interfaces.SaveBitmapCallback;
import com.pribevia.photo.utils.BitmapUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;

public class MainActivity extends BaseActivityt implements View.OnClickListener {
    private LinearLayout homeLayout, addLayout, meLayout,bgLayout;
    private ImageView ivHome, ivMe,tet;
    private BottomNavigationView mNavView;
    private FrameLayout mNavContainer;
    private HomeFragment homeFragment;
    private MeFragment meFragment;
    private ShopFragment shopFragment;
    private AddFragment addFragment;
    private TextView wode,zhuye;
    private Fragment[] fragments;
    private FrameLayout homeContainer,shopContainer,meContainer;
    private ImageView homeIcon,shopIcon,meIcon,addIcon;
    private TextView homeText,shopText,meText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentViewID() {
        // Both layouts are read through the same ids in initView; an id missing from the chosen
        // layout makes findViewById return null for that field.
        if (Utils.isPad(this)){
            return R.layout.activity_main_pad;
        }
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        //初始化Umeng全量版SDK
        if (!UMConfigure.getInitStatus()) {
            // App runs only the light pre-init until the agreement preference is set, so full init
            // may still be pending here. The status check keeps it from running twice.
            UMHelp.initSdk(this);
        }

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        // Reporting is switched on or off by BuildConfig.DEBUG, which is false in this build.
        CrashReport.enableBugly(BuildConfig.DEBUG);


        homeLayout = findViewById(R.id.main_home);
        addLayout = findViewById(R.id.main_add);
        meLayout = findViewById(R.id.main_me);

        ivHome = findViewById(R.id.ivHome);
        ivMe = findViewById(R.id.ivMe);
        wode = findViewById(R.id.wode);
        zhuye = findViewById(R.id.zhuye);

        // These three containers each hold one fragment. Tab switching shows exactly one of them
        // and sets the other two to GONE.
        homeContainer=findViewById(R.id.nav_container);
        shopContainer=findViewById(R.id.nav_container2);
        meContainer=findViewById(R.id.nav_container3);

        homeIcon=findViewById(R.id.h1);
        shopIcon=findViewById(R.id.h2);
        meIcon=findViewById(R.id.h3);
        addIcon=findViewById(R.id.h4);

        homeText=findViewById(R.id.t1);
        shopText=findViewById(R.id.t2);
        meText=findViewById(R.id.t3);

    }



    @Override
    public void initData() {
        ImmersionBar.with(this).init();


        homeFragment = new HomeFragment();
        shopFragment = new ShopFragment();
        meFragment = new MeFragment();

        // All three fragments are attached up front into their own containers, so later tab
        // changes never replace or rebuild them.
        replace(R.id.nav_container, homeFragment, "homeFragment");
        replace(R.id.nav_container2, shopFragment, "shopFragment");
        replace(R.id.nav_container3, meFragment, "meFragment");


    }

    @Override
    public void initListener() {
        homeLayout.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        meLayout.setOnClickListener(this);
        // Selects the home tab. Each tab has an active and inactive icon pair (home z3/z4, shop
        // z5/z6, me z7/z8). The selected label gets 0xFF8D91FF and the others get 0xFFB6B7BE.
        findViewById(R.id.j1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeContainer.setVisibility(View.VISIBLE);
                shopContainer.setVisibility(View.GONE);
                meContainer.setVisibility(View.GONE);
                homeIcon.setImageResource(R.mipmap.ico_z3);
                homeText.setTextColor(0xFF8D91FF);
                shopIcon.setImageResource(R.mipmap.ico_z6);
                shopText.setTextColor(0xFFB6B7BE);
                meIcon.setImageResource(R.mipmap.ico_z8);
                meText.setTextColor(0xFFB6B7BE);
            }
        });
        // Selects the shop tab, which has no counterpart in the onClick handler below.
        findViewById(R.id.j2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeContainer.setVisibility(View.GONE);
                shopContainer.setVisibility(View.VISIBLE);
                meContainer.setVisibility(View.GONE);
                homeIcon.setImageResource(R.mipmap.ico_z4);
                homeText.setTextColor(0xFFB6B7BE);
                shopIcon.setImageResource(R.mipmap.ico_z5);
                shopText.setTextColor(0xFF8D91FF);
                meIcon.setImageResource(R.mipmap.ico_z8);
                meText.setTextColor(0xFFB6B7BE);
            }
        });
        // Selects the me tab, using the active icon ico_z7 and turning the other two tabs
        // inactive.
        findViewById(R.id.j3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeContainer.setVisibility(View.GONE);
                shopContainer.setVisibility(View.GONE);
                meContainer.setVisibility(View.VISIBLE);
                homeIcon.setImageResource(R.mipmap.ico_z4);
                homeText.setTextColor(0xFFB6B7BE);
                shopIcon.setImageResource(R.mipmap.ico_z6);
                shopText.setTextColor(0xFFB6B7BE);
                meIcon.setImageResource(R.mipmap.ico_z7);
                meText.setTextColor(0xFF8D91FF);
            }
        });
        // Does the same as tapping main_add: it opens NewRiji and leaves the visible tab
        // unchanged.
        findViewById(R.id.h4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                      Intent intent =new Intent(MainActivity.this, NewRiji.class);
                startActivity(intent);
            }
        });
    }

    private void saveBitmapToFile(Bitmap bitmap, String fileNamePrefix) {
        BitmapUtils.saveBitmapToFile(this, bitmap, fileNamePrefix, new SaveBitmapCallback() {
            @Override
            public void onSuccess(File file) {
                super.onSuccess(file);
                Toast.makeText(getApplication(), getString(R.string.content_save_bitmap_result, file.getAbsolutePath()), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference against the fields from initView. This path uses its own
        // icons and colours: 0xFFB7C1F5 marks the selected label and 0xFF9294A3 the other. It
        // never shows the shop container.
        if (v == homeLayout) {

            ivHome.setImageResource(R.mipmap.ico_frame);
            ivMe.setImageResource(R.mipmap.ico_ume);
            wode.setTextColor(0xFF9294A3);
            zhuye.setTextColor(0xFFB7C1F5);
            homeContainer.setVisibility(View.VISIBLE);
            shopContainer.setVisibility(View.GONE);
            meContainer.setVisibility(View.GONE);

        } else if (v == addLayout) {


            // Opens the note editor without touching tab visibility, so the same tab is showing
            // when the user returns.
            Intent intent =new Intent(MainActivity.this, NewRiji.class);
            startActivity(intent);


        } else if (v == meLayout) {
            ivHome.setImageResource(R.mipmap.ico_uframe);
            ivMe.setImageResource(R.mipmap.ico_me);
            wode.setTextColor(0xFFB7C1F5);
            zhuye.setTextColor(0xFF9294A3);

            homeContainer.setVisibility(View.GONE);
            shopContainer.setVisibility(View.GONE);
            meContainer.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes this activity directly. Returning true consumes the event so the default
        // back handling does not also run, and all other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
