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
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pribevo.ashouzhang.R;
import com.pribevo.ashouzhang.activity.EditTv;
import com.pribevo.ashouzhang.adapter.i.IRecordData;
import com.pribevo.ashouzhang.implementsJs.SingleTouchViewImplement;
import com.pribevo.ashouzhang.model.SaveContent;
import com.pribevo.ashouzhang.utils.Utils;

/**
 * A text item on a page (root of layout_subtitles_edit). Its place is its translation (x, y: the
 * top-left of the unscaled box), and zoom and angle are the view's scale and rotation around its
 * centre; the handles are scaled back so they keep their size. A tap selects it (or unselects it
 * when it was selected), a drag moves it, the 转 handle rotates and scales, the 宽 handle sets the
 * text width, 复 copies, 删 deletes and 编 opens EditTv to edit it.
 */
public class SubtitlesEditView extends FrameLayout {
    private static final int NO_GRAVITY = -100;

    private TextView textView;
    private View frame;
    private View delView;
    private View copyView;
    private View editView;
    private View rotateView;
    private View widthView;

    private String viewId = "";
    private IRecordData iRecordData;
    private SingleTouchViewImplement singleTouchViewImplement;
    private int currenetPage;

    private String content = "";
    private int fontSize = 14;
    private int color = 0xff333333;
    private String bgColor = "FFFFFF";
    private String font = "";
    private boolean bold = false;
    private String letterSpacingNum = "0";
    private String lineSpacingMultiplierNum = "1";
    private int gravity = NO_GRAVITY;
    private float zoom = 1f;
    private int textWidth = 0;
    private boolean showOpt = true;

    private int touchSlop;
    private float downRawX, downRawY;
    private float startTx, startTy;
    private boolean moved;
    private boolean wasSelected;
    private float centerX, centerY;
    private float startDistance, startAngle, startZoom, startRotation;
    private int startWidth;
    private int lastWidth;

    public SubtitlesEditView(Context context) {
        this(context, null);
    }

    public SubtitlesEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubtitlesEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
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

    public void setId(String id) {
        this.viewId = id;
    }

    public String getViewId() {
        return viewId;
    }

    public void setIRecordData(IRecordData iRecordData) {
        this.iRecordData = iRecordData;
    }

    public void setSingleTouchViewImplement(SingleTouchViewImplement singleTouchViewImplement) {
        this.singleTouchViewImplement = singleTouchViewImplement;
    }

    public void setCurrenetPage(int currenetPage) {
        this.currenetPage = currenetPage;
    }

    public int getCurrenetPage() {
        return currenetPage;
    }

    /**
     * Wires the handles; a new text starts selected.
     */
    public void init() {
        delView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iRecordData != null) {
                    iRecordData.onTouchDel(viewId);
                }
            }
        });
        copyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iRecordData != null) {
                    iRecordData.onCopy(toSaveContent());
                }
            }
        });
        editView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openEdit();
            }
        });
        rotateView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return rotateTouch(event);
            }
        });
        widthView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return widthTouch(event);
            }
        });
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
        this.font = font == null ? "" : font;
        applyTypeface();
    }

    public void setStyle(Boolean bold, String letterSpacingNum, String lineSpacingMultiplierNum, Integer gravity) {
        this.bold = bold != null && bold;
        if (letterSpacingNum != null && !"".equals(letterSpacingNum)) {
            this.letterSpacingNum = letterSpacingNum;
            textView.setLetterSpacing(Float.valueOf(letterSpacingNum));
        }
        if (lineSpacingMultiplierNum != null && !"".equals(lineSpacingMultiplierNum)) {
            this.lineSpacingMultiplierNum = lineSpacingMultiplierNum;
            textView.setLineSpacing(textView.getLineSpacingExtra(), Float.valueOf(lineSpacingMultiplierNum));
        }
        if (gravity != null && gravity != NO_GRAVITY) {
            this.gravity = gravity;
            textView.setGravity(gravity);
        }
        applyTypeface();
    }

    private void applyTypeface() {
        Typeface typeface = null;
        if (!"".equals(font)) {
            try {
                typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + font + ".ttf");
            } catch (Exception e) {
                typeface = null;
            }
        }
        textView.setTypeface(typeface, bold ? Typeface.BOLD : Typeface.NORMAL);
    }

    /**
     * The zoom as a string, as EditTv hands it back; null or empty means 1.
     */
    public void setScale(String scale) {
        if (scale == null || "".equals(scale)) {
            scale = "1";
        }
        setZoom(Float.parseFloat(scale));
    }

    private void setZoom(float zoom) {
        this.zoom = zoom;
        setScaleX(zoom);
        setScaleY(zoom);
        // The handles keep their size whatever the zoom.
        View[] handles = {delView, copyView, editView, rotateView, widthView};
        for (View handle : handles) {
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
        if (parent == null) {
            return;
        }
        setTranslationX((parent.getWidth() - getWidth()) / 2f);
        setTranslationY((parent.getHeight() - getHeight()) / 2f);
        report();
    }

    /**
     * Shows or hides the frame and the handles.
     */
    public void showOptView(boolean show) {
        this.showOpt = show;
        int visibility = show ? View.VISIBLE : View.INVISIBLE;
        delView.setVisibility(visibility);
        copyView.setVisibility(visibility);
        editView.setVisibility(visibility);
        rotateView.setVisibility(visibility);
        widthView.setVisibility(visibility);
        if (show) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor((Color.parseColor("#" + bgColor) & 0x00ffffff) | 0x55000000);
            drawable.setStroke(Utils.dp2px(getContext(), 1), 0xffff7a7a);
            frame.setBackground(drawable);
        } else {
            frame.setBackground(null);
        }
    }

    private void report() {
        if (singleTouchViewImplement != null) {
            singleTouchViewImplement.getSubtitlesEdit(0, viewId, zoom, getRotation(), getTranslationX(), getTranslationY(), textWidth);
        }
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
        if (iRecordData != null) {
            iRecordData.onTouchEdit(viewId);
        }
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
     * The body: drag to move, tap to select or unselect.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps the pager from taking a horizontal drag as a page swipe.
                getParent().requestDisallowInterceptTouchEvent(true);
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startTx = getTranslationX();
                startTy = getTranslationY();
                moved = false;
                wasSelected = showOpt;
                if (!showOpt && iRecordData != null) {
                    iRecordData.onTouchClick(viewId, "text");
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                if (!moved && Math.hypot(dx, dy) < touchSlop) {
                    return true;
                }
                moved = true;
                setTranslationX(startTx + dx);
                setTranslationY(startTy + dy);
                return true;
            case MotionEvent.ACTION_UP:
                if (moved) {
                    report();
                } else if (wasSelected) {
                    showOptView(false);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (moved) {
                    report();
                }
                return true;
        }
        return true;
    }

    private void centerOnScreen() {
        int[] location = new int[2];
        ((View) getParent()).getLocationOnScreen(location);
        centerX = location[0] + getLeft() + getTranslationX() + getWidth() / 2f;
        centerY = location[1] + getTop() + getTranslationY() + getHeight() / 2f;
    }

    /**
     * 转 handle: the angle and distance of the finger from the centre give rotation and zoom.
     */
    private boolean rotateTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                centerOnScreen();
                startDistance = (float) Math.hypot(event.getRawX() - centerX, event.getRawY() - centerY);
                startAngle = (float) Math.toDegrees(Math.atan2(event.getRawY() - centerY, event.getRawX() - centerX));
                startZoom = zoom;
                startRotation = getRotation();
                return true;
            case MotionEvent.ACTION_MOVE:
                float distance = (float) Math.hypot(event.getRawX() - centerX, event.getRawY() - centerY);
                float angle = (float) Math.toDegrees(Math.atan2(event.getRawY() - centerY, event.getRawX() - centerX));
                if (startDistance > 0 && distance > 0) {
                    setZoom(Math.max(0.2f, startZoom * distance / startDistance));
                }
                setRotation((startRotation + angle - startAngle) % 360);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                report();
                return true;
        }
        return true;
    }

    /**
     * 宽 handle: the finger's move along the text's own x axis widens or narrows the text box;
     * the box's left edge stays where it is on the page.
     */
    private boolean widthTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startWidth = textView.getWidth();
                lastWidth = startWidth;
                return true;
            case MotionEvent.ACTION_MOVE:
                double radians = Math.toRadians(getRotation());
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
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
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                report();
                return true;
        }
        return true;
    }
}
