/*
 * A text view that fills its background with a rounded fill whose color depends on state and draws
 * a rounded outline over its text. Fill colors for the normal, pressed and disabled states come
 * from the BorderTextView attributes. Stroke width, stroke color and corner radius are fixed in
 * code. Each constructor ends in the three-argument one, which reads the attributes before it
 * builds the paint and background, because initView uses the values init sets.
 */
package com.pribevo.ashouzhang.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

import com.pribevo.ashouzhang.R;
import com.pribevo.ashouzhang.utils.Utils;

public class BorderView2 extends AppCompatTextView{

    private int contentColor;
    private int strokeColor;
    private int strokeWidth;
    private int cornerRadius;
    private int pressedColor;
    private int enableColor;
    private Paint mPaint = new Paint();
    private RectF mRectF = new RectF();
    private boolean mFollowTextColor;
    public BorderView2(Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
        initView();
    }
    public BorderView2(Context context) {
        this(context, null);
    }
    public BorderView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray ty = context.obtainStyledAttributes(attrs, R.styleable.BorderTextView);
        // A color value of 0 is fully transparent, so without the attribute the normal fill is
        // invisible.
        contentColor=ty.getColor(R.styleable.BorderTextView_borderContentColor,0);
        // Falls back to the content color, so without this attribute pressing shows no visible
        // change.
        pressedColor=ty.getColor(R.styleable.BorderTextView_borderPressedColor,contentColor);
        // initView passes this as the fill for the disabled state.
        enableColor=ty.getColor(R.styleable.BorderTextView_borderEnableColor,0);

        strokeWidth = 4;
        strokeColor =0xff333333;
        // The same radius rounds both the background and the outline, so their corners line up.
        cornerRadius= Utils.dp2px(getContext(), 12);
        mFollowTextColor=ty.getBoolean(R.styleable.BorderTextView_borderFollowTextColor,false);

        ty.recycle();
    }


    private void initView() {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(strokeWidth);
        // The outline takes the text color once, at construction. Later text color changes are not
        // picked up.
        if (mFollowTextColor && strokeColor!=getCurrentTextColor()) {
            strokeColor=getCurrentTextColor();
        }
        setBackground(getPressedSelector(enableColor,contentColor, pressedColor,cornerRadius));
    }

    public void clearStroke() {
        // Only onDraw reads this, so the outline changes at the next redraw. The paint keeps the
        // width set in initView.
        strokeWidth = 0;
    }

    public   void setStroke() {
        strokeWidth = 4;
    }

    /**
     * Uses one color for both the normal and disabled states and keeps the pressed color. The
     * outline is left as it is.
     */
    public  void setBk(int color1){
        Log.e("strokeWidth",""+strokeWidth);
        setBackground(getPressedSelector(color1,color1, pressedColor,cornerRadius));
        invalidate();
    }

    /**
     *  按压selector效果
     * @param disabledColor disabled遮罩颜色
     * @param normalColor 正常态颜色
     * @param pressedColor 按下态颜色
     * @param value  圆角
     * @return 状态选择器
     */
    private  Drawable getPressedSelector(int disabledColor, int normalColor, int pressedColor,int value){

        GradientDrawable disabled = createShape(disabledColor,value);
        GradientDrawable pressed = createShape(pressedColor,value);
        GradientDrawable normal = createShape(normalColor,value);
        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first entry that matches. Pressed is checked before enabled,
        // and the empty set catches every other case, such as a disabled view.
        stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, pressed);
        stateListDrawable.addState(new int[] { android.R.attr.state_enabled }, normal);
        stateListDrawable.addState(new int[] { }, disabled);
        return  stateListDrawable;
    }

    private  GradientDrawable createShape(int color, int value) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(value);
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        // The outline is drawn after super, so it sits on top of the background and text.
        super.onDraw(canvas);
        mPaint.setColor(strokeColor);
        if (strokeWidth > 0) {
            // A stroke is centred on its path, so the rect is inset by half the width. With width
            // 4 it spans 2 to width−2, which keeps the whole line inside the view.
            mRectF.left = mRectF.top = strokeWidth * 0.5f;
            mRectF.right = getMeasuredWidth() -  (strokeWidth * 0.5f);
            mRectF.bottom = getMeasuredHeight() - (strokeWidth * 0.5f);
            canvas.drawRoundRect(mRectF, cornerRadius, cornerRadius, mPaint);
        }
    }
}
