package com.pribevo.ashouzhang.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribevo.ashouzhang.R;
import com.pribevo.ashouzhang.activity.EditTv;
import com.pribevo.ashouzhang.model.SaveContent;
import com.pribevo.ashouzhang.utils.Utils;

/**
 * A text item on a page (root of layout_subtitles_edit). Its place is its translation (x, y: the
 * top-left of the unscaled box), and zoom and angle are the view's scale and rotation around its
 * centre; the handles are scaled back so they keep their size. A tap selects it (or unselects it
 * when it was selected), a drag moves it, the 转 handle rotates and scales, the 宽 handle sets the
 * text width, 复 copies, 删 deletes and 编 opens EditTv to edit it.
 */
public class SubtitlesEditView extends SubtitlesItemView {
    /**
     * EditTv's mark for "no gravity stored": a copy's gravity, as it never gets a style.
     */
    private static final int NO_GRAVITY = -100;

    private TextView textView;
    private View delView;
    private View copyView;
    private View editView;
    private View rotateView;
    private View widthView;

    private String content;
    private int fontSize;
    private int color;
    private String bgColor = "FFFFFF";
    private String font = "";
    private boolean bold;
    private String letterSpacingNum = "0";
    private String lineSpacingMultiplierNum = "1";
    private int gravity = NO_GRAVITY;
    private float zoom = 1f;
    private int textWidth;

    private final ItemTurn turn = new ItemTurn();
    private int startWidth;
    private int lastWidth;

    public SubtitlesEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        frame = findViewById(R.id.subtitles_edit_frame);
        textView = findViewById(R.id.subtitles_edit_text);
        delView = findViewById(R.id.subtitles_edit_del);
        copyView = findViewById(R.id.subtitles_edit_copy);
        editView = findViewById(R.id.subtitles_edit_edit);
        rotateView = findViewById(R.id.subtitles_edit_rotate);
        widthView = findViewById(R.id.subtitles_edit_width);
    }

    /**
     * Wires the handles; a new text starts selected.
     */
    public void init() {
        bindDel(delView);
        copyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                iRecordData.onCopy(toSaveContent());
            }
        });
        editView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openEdit();
            }
        });
        bindHandle(rotateView, rotateDrag);
        bindHandle(widthView, widthDrag);
        showOptView(true);
    }

    /**
     * Sets size (sp), text and colour. bgColor (hex without '#') tints the frame while selected.
     */
    public void show(int fontSize, String content, int color, String bgColor) {
        this.fontSize = fontSize;
        this.content = content;
        this.color = color;
        this.bgColor = bgColor;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        textView.setText(content);
        textView.setTextColor(color);
        showOptView(showOpt);
    }

    /**
     * Font file name in assets/fonts without ".ttf", e.g. "font3"; empty keeps the default font.
     */
    public void setFontStyle(String font) {
        this.font = font;
        applyTypeface();
    }

    /**
     * The spacings are null for a saved copy, which keeps only its text, font, size, colour and
     * width: they then stay as they are.
     */
    public void setStyle(boolean bold, String letterSpacingNum, String lineSpacingMultiplierNum, int gravity) {
        this.bold = bold;
        if (letterSpacingNum != null) {
            this.letterSpacingNum = letterSpacingNum;
            textView.setLetterSpacing(Float.valueOf(letterSpacingNum));
        }
        if (lineSpacingMultiplierNum != null) {
            this.lineSpacingMultiplierNum = lineSpacingMultiplierNum;
            textView.setLineSpacing(textView.getLineSpacingExtra(), Float.valueOf(lineSpacingMultiplierNum));
        }
        this.gravity = gravity;
        textView.setGravity(gravity);
        applyTypeface();
    }

    private void applyTypeface() {
        Typeface typeface = null;
        if (!"".equals(font)) {
            typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + font + ".ttf");
        }
        textView.setTypeface(typeface, bold ? Typeface.BOLD : Typeface.NORMAL);
    }

    /**
     * The zoom as a string, as EditTv hands it back.
     */
    public void setScale(String scale) {
        setZoom(Float.parseFloat(scale));
    }

    private void setZoom(float zoom) {
        this.zoom = zoom;
        setScaleX(zoom);
        setScaleY(zoom);
        // The handles keep their size whatever the zoom.
        for (View handle : handles()) {
            handle.setScaleX(1f / zoom);
            handle.setScaleY(1f / zoom);
        }
    }

    /**
     * Width of the text box in px; the text wraps inside it.
     */
    public void setWidth(int width) {
        this.textWidth = width;
        ViewGroup.LayoutParams lp = textView.getLayoutParams();
        lp.width = width;
        textView.setLayoutParams(lp);
    }

    /**
     * Puts a restored or copied text back: zoom, angle, top-left (px) and text width (0 = natural).
     */
    public void setPointInit(float scale, float rotate, float x, float y, int width) {
        setZoom(scale);
        setRotation(rotate);
        setTranslationX(x);
        setTranslationY(y);
        if (width != 0) {
            setWidth(width);
        }
    }

    /**
     * Centres the text on its page and reports the place.
     */
    public void setCenterPoint() {
        View parent = (View) getParent();
        setTranslationX((parent.getWidth() - getWidth()) / 2f);
        setTranslationY((parent.getHeight() - getHeight()) / 2f);
        report();
    }

    @Override
    View[] handles() {
        return new View[]{delView, copyView, editView, rotateView, widthView};
    }

    @Override
    void showFrame() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor((Color.parseColor("#" + bgColor) & 0x00ffffff) | 0x55000000);
        drawable.setStroke(Utils.dp2px(getContext(), 1), 0xffff7a7a);
        frame.setBackground(drawable);
    }

    @Override
    String clickType() {
        return "text";
    }

    @Override
    void report() {
        singleTouchViewImplement.getSubtitlesEdit(0, viewId, zoom, getRotation(), getTranslationX(), getTranslationY(), textWidth);
    }

    private SaveContent toSaveContent() {
        SaveContent saveContent = new SaveContent();
        saveContent.setId(viewId);
        saveContent.setType("text");
        saveContent.setContent(content);
        saveContent.setFontSize(fontSize + "");
        saveContent.setColor(color + "");
        saveContent.setFont(font);
        saveContent.setBold(bold);
        saveContent.setLetterSpacingNum(letterSpacingNum);
        saveContent.setLineSpacingMultiplierNum(lineSpacingMultiplierNum);
        saveContent.setGravity(gravity);
        saveContent.setScale(zoom + "");
        saveContent.setRotate(getRotation() + "");
        saveContent.setX(getTranslationX() + "");
        saveContent.setY(getTranslationY() + "");
        saveContent.setWidth(textWidth);
        saveContent.setCurrentPage(currenetPage);
        return saveContent;
    }

    private void openEdit() {
        iRecordData.onTouchEdit(viewId);
        Intent intent = new Intent(getContext(), EditTv.class);
        intent.putExtra("content", content);
        intent.putExtra("fontSize", fontSize);
        intent.putExtra("tvColor", color);
        intent.putExtra("currentPage", currenetPage);
        intent.putExtra("id", viewId);
        intent.putExtra("fontStyle", font);
        intent.putExtra("isBold", bold ? "true" : "false");
        intent.putExtra("letterSpacingNum", letterSpacingNum);
        intent.putExtra("lineSpacingMultiplierNum", lineSpacingMultiplierNum);
        intent.putExtra("gravity", gravity + "");
        intent.putExtra("scale", zoom + "");
        getContext().startActivity(intent);
    }

    /**
     * 转 handle: the angle and distance of the finger from the centre give rotation and zoom.
     */
    private final HandleDrag rotateDrag = new HandleDrag() {
        @Override
        public void down(MotionEvent event) {
            int[] location = new int[2];
            ((View) getParent()).getLocationOnScreen(location);
            turn.start(location[0] + getLeft() + getTranslationX() + getWidth() / 2f,
                    location[1] + getTop() + getTranslationY() + getHeight() / 2f, event, zoom, getRotation());
        }

        @Override
        public void move(MotionEvent event) {
            setZoom(turn.scale(event));
            setRotation(turn.rotation(event));
        }
    };

    /**
     * 宽 handle: the finger's move along the text's own x axis widens or narrows the text box;
     * the box's left edge stays where it is on the page.
     */
    private final HandleDrag widthDrag = new HandleDrag() {
        @Override
        public void down(MotionEvent event) {
            drag.press(event);
            startWidth = textView.getWidth();
            lastWidth = startWidth;
        }

        @Override
        public void move(MotionEvent event) {
            double radians = Math.toRadians(getRotation());
            float dx = drag.dx(event);
            float dy = drag.dy(event);
            float along = (float) (dx * Math.cos(radians) + dy * Math.sin(radians));
            int width = Math.max(Utils.dp2px(getContext(), 30), (int) (startWidth + along / zoom));
            int change = width - lastWidth;
            if (change != 0) {
                // The box grows around its centre; moving it by (M - I)·(change/2, 0), M being
                // the zoom and rotation, keeps its left edge in place.
                float half = change / 2f;
                setTranslationX(getTranslationX() + half * (zoom * (float) Math.cos(radians) - 1));
                setTranslationY(getTranslationY() + half * zoom * (float) Math.sin(radians));
                setWidth(width);
                lastWidth = width;
            }
        }
    };
}
