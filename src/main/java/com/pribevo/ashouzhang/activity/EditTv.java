/*
 * An Android screen for editing one block of text and its style: font size, colour, an asset font,
 * bold, alignment, letter spacing and line-spacing multiplier. It posts the result as a
 * SaveContent on the LiveEventBus. initView binds the views, initData fills the editor back from
 * intent extras when a "content" extra is present and builds the font and colour grids, and
 * initListener wires every control. initListener reads the adapters that initData creates, so
 * initData must run first. The style fields hold the current choices; each handler updates both
 * the field and the EditText, and save reads only the fields plus the EditText's text and gravity.
 * Four toolbar buttons switch between the keyboard, the font grid, the colour grid and the style
 * panel, and the keyboard height sets the height of the bottom panel.
 */
package com.pribevo.ashouzhang.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.pribevo.ashouzhang.R;
import com.pribevo.ashouzhang.adapter.ColorAdapter;
import com.pribevo.ashouzhang.adapter.SelectColorAdapter;
import com.pribevo.ashouzhang.adapter.SelectFontAdapter;
import com.pribevo.ashouzhang.model.SaveContent;
import com.pribevo.ashouzhang.utils.SPUtils;
import com.pribevo.ashouzhang.utils.SoftKeyBoardListener;
import com.pribevo.ashouzhang.utils.Utils;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class EditTv extends BaseActivityt implements View.OnClickListener{

    private RecyclerView colorRecycleView;
    private RecyclerView fontRecycleView;
    private SelectFontAdapter adapter;
    private SelectColorAdapter selectColorAdapter;
    private ImageView showjianpan;
    private ImageView showFont;
    private ImageView showhuaban;
    private ImageView style;
    private EditText editText;
    private ImageView shaoSize;
    private ImageView addSize;
    private TextView sizeTv;
    /**
     * Current text size, in the scaled-pixel unit that TextView.setTextSize(float) uses; the
     * shrink button stops at 1.
     */
    private int defSize = 14;
    /**
     * Current text colour as a packed ARGB int, opaque by default; save stores it in decimal, e.g.
     * 0xff333333 becomes "-13421773".
     */
    private int color = 0xff333333;
    private LinearLayout styleWapper;
    private ImageView letterSpacingM;
    private ImageView letterSpacingA;
    private TextView letterSpacing;
    private ImageView lineSpacingMultiplierA;
    private ImageView lineSpacingMultiplierM;
    private TextView lineSpacingMultiplier;
    private ImageView left;
    private ImageView center;
    private ImageView right;
    private ImageView bold;
    private Boolean isBold = false;
    /**
     * Kept as decimal strings so add and subtract can step them by 0.1 and the same text can be
     * shown in the counters and saved.
     */
    private String letterSpacingNum = "0";
    private String lineSpacingMultiplierNum = "1";
    /**
     * Empty when no asset font is chosen; otherwise the base name of a file under assets/fonts,
     * e.g. "font3".
     */
    private String stylePath = "";
    private ImageView editTvBack;
    private ImageView editTvSave;
    /**
     * Only set when editing an existing entry; new entries get a fresh id at save time instead.
     */
    private String id;
    private LinearLayout bottomWapper;
    /**
     * The page number read from the intent, with 0 when absent; it is passed back unchanged in
     * every SaveContent.
     */
    private int currentPage;

    @Override
    public int getContentViewID() {
        // The branch is empty, so every device gets the same layout.
        if (Utils.isPad(this)) {

        }

        return R.layout.activity_edittv;
    }


    @Override
    public void initView() {
        // Each id must exist in activity_edittv, or the later calls on these fields fail.
        bottomWapper = (LinearLayout) findViewById(R.id.bottom_wapper);
        editText = (EditText)findViewById(R.id.ed);
        fontRecycleView = (RecyclerView) findViewById(R.id.fontRecycleView);
        colorRecycleView = (RecyclerView) findViewById(R.id.colorRecycleView);
        showjianpan = (ImageView) findViewById(R.id.showjianpan);
        showFont = (ImageView) findViewById(R.id.showFont);
        showhuaban = (ImageView) findViewById(R.id.showhuaban);
        style = (ImageView) findViewById(R.id.style);
        shaoSize = (ImageView)findViewById(R.id.shaoSize);
        addSize = (ImageView)findViewById(R.id.addSize);
        sizeTv = (TextView) findViewById(R.id.sizeTv);
        styleWapper = (LinearLayout) findViewById(R.id.styleWapper);
        letterSpacingM = (ImageView) findViewById(R.id.letterSpacingM);
        letterSpacingA = (ImageView) findViewById(R.id.letterSpacingA);
        letterSpacing = (TextView) findViewById(R.id.letterSpacing);
        lineSpacingMultiplierA = (ImageView) findViewById(R.id.lineSpacingMultiplierA);
        lineSpacingMultiplierM = (ImageView) findViewById(R.id.lineSpacingMultiplierM);
        lineSpacingMultiplier = (TextView) findViewById(R.id.lineSpacingMultiplier);
        left = (ImageView) findViewById(R.id.left);
        center = (ImageView) findViewById(R.id.center);
        right = (ImageView) findViewById(R.id.right);
        bold = (ImageView) findViewById(R.id.bold);
        editTvBack = (ImageView) findViewById(R.id.editTvBack);
        editTvSave = (ImageView) findViewById(R.id.editTvSave);
    }

    @Override
    public void initData() {
        // 监听键盘的显示和隐藏
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // 键盘的显示
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                        , height + Utils.dp2px(EditTv.this,70));
                // The bottom panel takes the keyboard's height plus 70dp, so the font, colour and
                // style panels later fill the space the keyboard left. keyBoardHide does nothing,
                // so the height set here stays after the keyboard closes.
                bottomWapper.setLayoutParams(layoutParams);
            }

            @Override
            public void keyBoardHide(int height) {
                // 键盘的隐藏
            }
        });
        showKeyboard(editText);//进来就弹出键盘
        ImmersionBar.with(this).statusBarColor(R.color.write_bg).titleBarMarginTop(findViewById(R.id.a_ed_tv)).init();

        currentPage = getIntent().getIntExtra("currentPage", 0);

        //进来是编辑的话，这个content就不为空
        if (getIntent().getStringExtra("content") != null) {
            //定义的一堆变量
            String content = getIntent().getStringExtra("content");
            int fontSize = getIntent().getIntExtra("fontSize", 14);
            // A fallback used only when "content" is present but no "tvColor" extra was sent.
            int tvColor = getIntent().getIntExtra("tvColor", 0x333333);
            currentPage = getIntent().getIntExtra("currentPage", 0);

            //回显赋值
            editText.setText(content);
            editText.setTextSize(fontSize);
            editText.setTextColor(tvColor);
            sizeTv.setText(fontSize + "");
            id = getIntent().getStringExtra("id");
            // Copying the restored values into the fields matters because save reads the fields,
            // not the EditText's current style.
            defSize = fontSize;
            color = tvColor;

            String fontStyle = getIntent().getStringExtra("fontStyle");
            stylePath = fontStyle;
            // A null or empty "fontStyle" keeps the default typeface. A missing or unreadable
            // asset is caught and ignored, so the editor simply stays on the previous typeface.
            if (!(fontStyle == null || "".equals(fontStyle))) {//先看看有没有样式
                try {
                    Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/" + stylePath + ".ttf");
                    editText.setTypeface(typeFace);
                } catch (Exception e) {
                }
            }
            // This runs after the asset font and applies the bold flag to that font.
            if (getIntent().getStringExtra("isBold") != null) {//取出加粗字段
                // The flag arrives as a string, so only the exact text "true" turns bold on.
                if (getIntent().getStringExtra("isBold").equals("true")) {//回显加粗
                    isBold = true;
                    editText.setTypeface(editText.getTypeface(), Typeface.BOLD);
                } else {//非加粗
                    isBold = false;
                    editText.setTypeface(editText.getTypeface(), Typeface.NORMAL);
                }
            }


            if (getIntent().getStringExtra("letterSpacingNum") != null) {
                letterSpacingNum = getIntent().getStringExtra("letterSpacingNum");
                // Letter spacing is in ems; the string is kept as is so the counter and a later
                // save use the same value.
                editText.setLetterSpacing(Float.valueOf(getIntent().getStringExtra("letterSpacingNum")));
            }
            if (getIntent().getStringExtra("lineSpacingMultiplierNum") != null) {
                lineSpacingMultiplierNum = getIntent().getStringExtra("lineSpacingMultiplierNum");
                // Only the multiplier changes; the existing extra spacing is passed back
                // unchanged.
                editText.setLineSpacing(editText.getLineSpacingExtra(), Float.valueOf(getIntent().getStringExtra("lineSpacingMultiplierNum")));
            }
            if (getIntent().getStringExtra("gravity") != null) {
                // "-100" means no stored alignment and keeps the layout's gravity; any other value
                // must parse as an int or Integer.valueOf throws.
                if (!getIntent().getStringExtra("gravity").equals("-100")) {
                    editText.setGravity(Integer.valueOf(getIntent().getStringExtra("gravity")));
                }
            }
        }

        /*
         * 字体
         * */
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        fontRecycleView.setLayoutManager(layoutManager);

        List<String> fontNames = new ArrayList<>();
        fontNames.add("泡泡体");
        fontNames.add("沐瑶手写");
        fontNames.add("千图小兔");
        fontNames.add("快乐手绘");
        fontNames.add("清松手写");
        fontNames.add("正手体");
        fontNames.add("硬笔楷书");
        fontNames.add("康康体");
        fontNames.add("小可奶酪");
        fontNames.add("法棍体");
        fontNames.add("云峰体");
        fontNames.add("方正楷体");
        fontNames.add("萌神体");
        fontNames.add("胡图体");
        fontNames.add("快乐体");
        fontNames.add("黄油体");
        adapter = new SelectFontAdapter(R.layout.item_select_ziti, fontNames);
        fontRecycleView.setAdapter(adapter);

        // Must run here, before initListener, which attaches a click handler to the colorAdapter
        // created here.
        initColorList();
    }

    @Override
    public void onClick(View view) {
        // Each of the four tool buttons swaps its own icon to the alternate drawable, resets the
        // other three, and shows at most one panel. The keyboard button shows none and opens the
        // keyboard, while the other three hide it and clear focus so the focus listener does not
        // reopen it.
        if (view == showjianpan) {
            showjianpan.setBackgroundResource(R.mipmap.ico_jianpan);
            showFont.setBackgroundResource(R.mipmap.ico_uziti);
            showhuaban.setBackgroundResource(R.mipmap.ico_unhuaban);
            style.setBackgroundResource(R.mipmap.ico_tv_style);
            editText.requestFocus();
            fontRecycleView.setVisibility(View.GONE);
            colorRecycleView.setVisibility(View.GONE);
            styleWapper.setVisibility(View.GONE);
            showKeyboard(editText);
        } else if (view == showFont) {
            showjianpan.setBackgroundResource(R.mipmap.ico_ujianoan);
            showFont.setBackgroundResource(R.mipmap.ico_ziti);
            showhuaban.setBackgroundResource(R.mipmap.ico_unhuaban);
            style.setBackgroundResource(R.mipmap.ico_tv_style);
            hideIputKeyboard();
            fontRecycleView.setVisibility(View.VISIBLE);
            colorRecycleView.setVisibility(View.GONE);
            styleWapper.setVisibility(View.GONE);
            editText.clearFocus();
        } else if (view == showhuaban) {
            showjianpan.setBackgroundResource(R.mipmap.ico_ujianoan);
            showFont.setBackgroundResource(R.mipmap.ico_uziti);
            showhuaban.setBackgroundResource(R.mipmap.ico_huaban);
            style.setBackgroundResource(R.mipmap.ico_tv_style);
            hideIputKeyboard();
            fontRecycleView.setVisibility(View.GONE);
            colorRecycleView.setVisibility(View.VISIBLE);
            styleWapper.setVisibility(View.GONE);
            editText.clearFocus();

        } else if (view == style) {
            showjianpan.setBackgroundResource(R.mipmap.ico_ujianoan);
            showFont.setBackgroundResource(R.mipmap.ico_uziti);
            showhuaban.setBackgroundResource(R.mipmap.ico_unhuaban);
            style.setBackgroundResource(R.mipmap.ico_utv_style);
            hideIputKeyboard();
            fontRecycleView.setVisibility(View.GONE);
            colorRecycleView.setVisibility(View.GONE);
            styleWapper.setVisibility(View.VISIBLE);
            editText.clearFocus();

        } else if (view == shaoSize) {
            // Checked before decrementing, so the size never drops below 1; e.g. at 2 one press
            // gives 1 and the next shows the toast.
            if (defSize == 1) {
                Toast.makeText(EditTv.this, "不能再小拉~", Toast.LENGTH_SHORT).show();
                return;
            }
            defSize--;
            sizeTv.setText(defSize + "");

            editText.setTextSize(defSize);
        } else if (view == addSize) {
            defSize++;
            sizeTv.setText(defSize + "");
            editText.setTextSize(defSize);
        } else if (view == editTvBack) {
            finish();
        } else if (view == editTvSave) {
            // Empty text cannot be saved; the toast is shown and the screen stays open.
            if (editText.getText().toString().equals("")) {
                Toast.makeText(EditTv.this, "请填写日记内容", Toast.LENGTH_SHORT).show();
                return;
            }

            // The same "content" extra that triggered restoring in initData decides between
            // updating an entry and adding a new one.
            if (getIntent().getStringExtra("content") != null) {
                SaveContent saveContent = new SaveContent();
                saveContent.setScale("1");
                saveContent.setRotate("0");

                saveContent.setFont(stylePath);
                saveContent.setContent(editText.getText().toString());
                saveContent.setColor(color + "");
                // Overrides the "1" set above with the scale the caller sent, which may be null if
                // the caller sent none.
                saveContent.setScale(getIntent().getStringExtra("scale"));
                saveContent.setId(id);
                saveContent.setFontSize(defSize + "");
                saveContent.setCurrentPage(currentPage);
                saveContent.setLetterSpacingNum(letterSpacingNum);
                saveContent.setLineSpacingMultiplierNum(lineSpacingMultiplierNum);
                saveContent.setGravity(editText.getGravity());
                saveContent.setBold(isBold);
                // Carries the original id so whoever listens on "refreshEdit" can find the entry
                // to replace.
                LiveEventBus.get().with("refreshEdit").post(saveContent);//重新设置这个控件的数据
            } else {
                SaveContent saveContent = new SaveContent();
                saveContent.setScale("1");
                saveContent.setRotate("0");
                saveContent.setFont(stylePath);
                saveContent.setContent(editText.getText().toString());
                saveContent.setColor(color + "");

                // A new 32-character hex id, because a new entry has no id yet.
                saveContent.setId(randomUUID());

                saveContent.setFontSize(defSize + "");
                saveContent.setCurrentPage(currentPage);

                saveContent.setLetterSpacingNum(letterSpacingNum);
                saveContent.setLineSpacingMultiplierNum(lineSpacingMultiplierNum);
                saveContent.setGravity(editText.getGravity());
                saveContent.setBold(isBold);
                LiveEventBus.get().with("addEdit").post(saveContent);
            }

            // Runs after either post, so the screen closes only when something was sent.
            finish();
        } else if (view == left) {
            // The three alignment buttons act as one choice: the pressed one gets its alternate
            // icon and the other two go back to their plain icons before the gravity changes.
            left.setBackgroundResource(R.mipmap.ico_etl);
            center.setBackgroundResource(R.mipmap.ico_tc);
            right.setBackgroundResource(R.mipmap.ico_tr);
            editText.setGravity(Gravity.LEFT);
        } else if (view == center) {
            left.setBackgroundResource(R.mipmap.ico_tl);
            center.setBackgroundResource(R.mipmap.ico_etc);
            right.setBackgroundResource(R.mipmap.ico_tr);
            editText.setGravity(Gravity.CENTER);
        } else if (view == right) {
            left.setBackgroundResource(R.mipmap.ico_tl);
            center.setBackgroundResource(R.mipmap.ico_tc);
            right.setBackgroundResource(R.mipmap.ico_etr);
            editText.setGravity(Gravity.RIGHT);
        } else if (view == bold) {
            if (isBold) {//说明之前就是加粗的，点击就是去加粗
                bold.setBackgroundResource(R.mipmap.ico_blod);
                // Uses the system default typeface in the new style, then the flag flips below, so
                // icon, typeface and isBold change together on each tap.
                editText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            } else {
                bold.setBackgroundResource(R.mipmap.ico_eblod);
                editText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            isBold = !isBold;//取反
        } else if (view == letterSpacingM) {
            // The check comes before subtracting, so from "0.1" one press gives "0.0" and the next
            // is refused; the value cannot step below zero.
            if (Float.valueOf(letterSpacingNum) <= 0) {
                Toast.makeText(EditTv.this, "字间距不能再小了", Toast.LENGTH_SHORT).show();
                return;
            }
            letterSpacingNum = subtract(letterSpacingNum);
            editText.setLetterSpacing(Float.valueOf(letterSpacingNum));
            letterSpacing.setText("" + letterSpacingNum);
        } else if (view == letterSpacingA) {
            letterSpacingNum = add(letterSpacingNum);
            editText.setLetterSpacing(Float.valueOf(letterSpacingNum));
            letterSpacing.setText("" + letterSpacingNum);
        } else if (view == lineSpacingMultiplierA) {
            // Growing has no check; each press adds 0.1 to the multiplier, e.g. "1" becomes "1.1".
            lineSpacingMultiplierNum = add(lineSpacingMultiplierNum);
            editText.setLineSpacing(editText.getLineSpacingExtra(), Float.valueOf(lineSpacingMultiplierNum));
            lineSpacingMultiplier.setText(lineSpacingMultiplierNum);
        } else if (view == lineSpacingMultiplierM) {
            // Same floor as letter spacing: from "0.1" one press gives "0.0", after which the
            // toast appears instead.
            if (Float.valueOf(lineSpacingMultiplierNum) <= 0) {
                Toast.makeText(EditTv.this, "行间距不能再小了", Toast.LENGTH_SHORT).show();
                return;
            }
            lineSpacingMultiplierNum = subtract(lineSpacingMultiplierNum);
            editText.setLineSpacing(editText.getLineSpacingExtra(), Float.valueOf(lineSpacingMultiplierNum));
            lineSpacingMultiplier.setText(lineSpacingMultiplierNum);
        }
    }

    /**
     * Adds 0.1 through BigDecimal and rounds the sum to a float, whose string form drops the tiny
     * binary error in the double 0.1. Example: "0.3" parses to about 0.29999999999999999, the sum
     * is about 0.40000000000000002, and floatValue gives 0.4, returned as "0.4". Input that is not
     * a number makes Double.valueOf throw.
     */
    private String add(String number) {
        double value = Double.valueOf(number);
        double step = Double.valueOf("0.1");
        BigDecimal valueDecimal = new BigDecimal(value);
        BigDecimal stepDecimal = new BigDecimal(step);
        float result = valueDecimal.add(stepDecimal).floatValue();

        return "" + result;
    }

    /**
     * The mirror of add with the same rounding: "0.3" gives "0.2", and "0.1" gives exactly 0,
     * returned as "0.0".
     */
    private String subtract(String number) {
        double value = Double.valueOf(number);
        double step = Double.valueOf("0.1");
        BigDecimal valueDecimal = new BigDecimal(value);
        BigDecimal stepDecimal = new BigDecimal(step);
        float result = valueDecimal.subtract(stepDecimal).floatValue();

        return "" + result;
    }

    @Override
    public void initListener() {
        showjianpan.setOnClickListener(this);
        showFont.setOnClickListener(this);
        showhuaban.setOnClickListener(this);
        shaoSize.setOnClickListener(this);
        addSize.setOnClickListener(this);
        editTvBack.setOnClickListener(this);
        editTvSave.setOnClickListener(this);
        style.setOnClickListener(this);
        left.setOnClickListener(this);
        center.setOnClickListener(this);
        right.setOnClickListener(this);
        bold.setOnClickListener(this);
        letterSpacingM.setOnClickListener(this);
        letterSpacingA.setOnClickListener(this);
        lineSpacingMultiplierA.setOnClickListener(this);
        lineSpacingMultiplierM.setOnClickListener(this);

        // Color.parseColor turns the "#RRGGBB" entry into an opaque ARGB int; both the field and
        // the text change, and the whole grid is redrawn so the adapter can show the new choice.
        colorAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                color = Color.parseColor(colorList.get(position));
                editText.setTextColor(color);
                baseQuickAdapter.notifyDataSetChanged();
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Without the "isVip" flag, which reads as 0 when unset, only positions 0 to 3
                // load a font; a later position opens VipActivity and leaves the current font and
                // stylePath unchanged.
                if (((Integer) SPUtils.get(EditTv.this, "isVip", 0)) == 0 && position > 3) {
                    Intent it = new Intent(EditTv.this, VipActivity.class);
                    startActivity(it);
                    return;
                }
                // Font files are picked by list position, e.g. position 0 loads fonts/font1.ttf,
                // so the order of fontNames must match the numbered files. Unlike the restore in
                // initData, this load is not wrapped in a try.
                stylePath = "font" + (position + 1);
                Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/" + stylePath + ".ttf");
                editText.setTypeface(typeFace);
            }
        });

        // Gaining focus by a tap on the text resets the tool icons and hides the font and colour
        // lists and the style controls, the same as pressing the keyboard button.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Only gaining focus acts; losing focus, as the panel buttons cause, does nothing
                // here.
                if (hasFocus) {
                    showjianpan.setBackgroundResource(R.mipmap.ico_jianpan);
                    showFont.setBackgroundResource(R.mipmap.ico_uziti);
                    showhuaban.setBackgroundResource(R.mipmap.ico_unhuaban);
                    style.setBackgroundResource(R.mipmap.ico_tv_style);
                    editText.requestFocus();
                    fontRecycleView.setVisibility(View.GONE);
                    colorRecycleView.setVisibility(View.GONE);
                    styleWapper.setVisibility(View.GONE);
                    showKeyboard(editText);
                }
            }
        });
    }




    /**
     * Filled by getColorList and read by the colour click handler by position, so its order must
     * match the adapter's items.
     */
    List<String> colorList = new ArrayList<>();
    private ColorAdapter colorAdapter;
    /**
     * A 5-column grid, so the 40 colours in getColorList make eight rows.
     */
    private void initColorList() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        colorRecycleView.setLayoutManager(layoutManager);


        colorAdapter = new ColorAdapter(R.layout.item_color, getColorList());
        colorRecycleView.setAdapter(colorAdapter);
    }

    /**
     * Appends to the shared colorList field and returns that same list, so a second call would add
     * every colour again; initColorList is its only caller.
     */
    private List<String> getColorList() {
        colorList.add("#FFFFFF");
        colorList.add("#DDD5D5");
        colorList.add("#C0B6B6");
        colorList.add("#9B9191");
        colorList.add("#7B6267");

        colorList.add("#EAFCFF");
        colorList.add("#FBEC9F");
        colorList.add("#ECD257");
        colorList.add("#F2BB44");
        colorList.add("#E79A35");

        colorList.add("#F5EAE9");
        colorList.add("#F3DBD7");
        colorList.add("#E2A5A0");
        colorList.add("#D08278");
        colorList.add("#EB6A5A");

        colorList.add("#ECF0D5");
        colorList.add("#DCE2C0");
        colorList.add("#BBC970");
        colorList.add("#A6B560");
        colorList.add("#93A347");


        colorList.add("#CCE9ED");
        colorList.add("#A3D8DC");
        colorList.add("#7EC1CA");
        colorList.add("#67A3AB");
        colorList.add("#418793");

        colorList.add("#F1D9F9");
        colorList.add("#E2CEEA");
        colorList.add("#D9B0EC");
        colorList.add("#BD84EB");
        colorList.add("#965BC7");


        colorList.add("#F6D5E8");
        colorList.add("#E8C5DB");
        colorList.add("#DE9BBE");
        colorList.add("#E481B3");
        colorList.add("#AC426E");

        colorList.add("#D2E6F5");
        colorList.add("#9EC1EB");
        colorList.add("#7FB4E5");
        colorList.add("#6594CB");
        colorList.add("#4F96BD");

        return colorList;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the keyboard as the screen goes away.
        hideIputKeyboard();
    }

    private static String randomUUID() {
        // A UUID string has 36 characters, four of them hyphens, so the result is 32 hex
        // characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

}
