/*
 * A gradient-bar colour picker. The bar is painted into an off-screen bitmap the size of
 * gradientRect and copied there on each draw, with a round indicator bitmap drawn over it at the
 * indicator position. onLayout fixes the content box, indicator radius and bar rect, then rebuilds
 * the shader and both bitmaps; onDraw repaints a bitmap only while its dirty flag is set. A touch
 * inside the bar moves the indicator along the bar's axis, reads the gradient bitmap's pixel under
 * it and reports that colour to the listener. SavedState carries position, colours and bitmaps
 * across recreation.
 */
package nvf.photo.once.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import nvf.photo.once.StyleableIds;

/**
 * 选择颜色
 */
public class ColorPickerView extends View {
    /**
     * Built by setColors to span the current gradientRect; onLayout rebuilds it after the rect
     * changes.
     */
    private LinearGradient gradient;
    /**
     * Last colour sampled by pickColorAtIndicator; the listener receives this value.
     */
    private int selectedColor;
    private int indicatorColor;
    /**
     * Set in updateGradientRect. It is also the bar's inset from the content box at each end of
     * its axis, so an indicator at either end doesn't overhang the padding.
     */
    private int indicatorRadius;
    private final Paint gradientPaint;
    private final Paint indicatorPaint;
    private final Rect indicatorRect = new Rect();
    private final Rect gradientRect = new Rect();
    /**
     * Indicator centre in view pixels; Integer.MAX_VALUE until the first layout centres it.
     */
    private int indicatorX;
    private int indicatorY;
    /**
     * Setters, layout and restore raise these flags; drawGradient and drawIndicator clear them
     * after repainting.
     */
    private boolean gradientDirty = true;
    private boolean indicatorDirty = true;
    private Orientation orientation;
    /**
     * Last colours given to setColors; while null, onLayout applies getDefaultColors.
     */
    private int[] colors = null;
    private Bitmap gradientBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    private Bitmap indicatorBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    private boolean showIndicator;
    private OnColorPickerChangeListener colorListener;
    /**
     * Content box cached by onLayout: top-left from the padding, bottom-right as measured size
     * minus padding.
     */
    private int paddingTop;
    private int paddingLeft;
    private int contentBottom;
    private int contentRight;

    public ColorPickerView(@NonNull Context context) {
        super(context);
        this.setLayerType(LAYER_TYPE_SOFTWARE, null);
        this.gradientPaint = new Paint();
        this.gradientPaint.setAntiAlias(true);
        this.indicatorPaint = new Paint();
        this.indicatorPaint.setAntiAlias(true);
        this.indicatorX = this.indicatorY = Integer.MAX_VALUE;
        // The same defaults as the XML attributes.
        this.indicatorColor = Color.WHITE;
        this.orientation = Orientation.HORIZONTAL;
        this.showIndicator = true;
    }

    public ColorPickerView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setLayerType(LAYER_TYPE_SOFTWARE, null);
        this.gradientPaint = new Paint();
        this.gradientPaint.setAntiAlias(true);
        this.indicatorPaint = new Paint();
        this.indicatorPaint.setAntiAlias(true);
        this.indicatorX = this.indicatorY = Integer.MAX_VALUE;
        // Indexes 0, 1 and 2 of StyleableIds.colorPicker are read as indicator colour, show flag
        // and orientation; orientation 0 means horizontal and any other value vertical.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.colorPicker, defStyleAttr, 0);
        this.indicatorColor = a.getColor(0, Color.WHITE);
        int orientation = a.getInteger(2, 0);
        this.orientation = (orientation == 0 ? Orientation.HORIZONTAL : Orientation.VERTICAL);
        this.showIndicator = a.getBoolean(1, true);
        a.recycle();
    }

    /**
     * Maps the indicator's view coordinate onto the gradient bitmap, whose origin is
     * gradientRect's top-left, and samples the middle of the cross axis. Past the left or top end
     * it reads pixel 1, past the right or bottom end the last pixel; e.g. with gradientRect.left
     * 40 and indicatorX 100 it reads column 60. The result is stored in selectedColor and
     * returned.
     */
    @ColorInt
    private int pickColorAtIndicator() {
        int x, y;

        if (this.orientation == Orientation.HORIZONTAL) {
            y = (this.gradientRect.bottom - this.gradientRect.top) / 2;
            x = this.indicatorX;
            if (x < this.gradientRect.left) {
                x = 1;
            } else if (x > this.gradientRect.right) {
                x = this.gradientBitmap.getWidth() - 1;
            } else {
                x = x - this.gradientRect.left;
            }
        } else {
            x = (this.gradientRect.right - this.gradientRect.left) / 2;
            y = this.indicatorY;
            if (y < this.gradientRect.top) {
                y = 1;
            } else if (y > this.gradientRect.bottom) {
                y = this.gradientBitmap.getHeight() - 1;
            } else {
                y = y - this.gradientRect.top;
            }
        }
        return (this.selectedColor = this.normalizeColor(this.gradientBitmap.getPixel(x, y)));
    }

    /**
     * Horizontal bars size from the content height when the box is wider than tall, else from
     * width/6; vertical bars mirror this. E.g. a horizontal 900×100 box gives 100/9 = 11,
     * indicator radius 11×7/2 = 38 and bar half-thickness 11×3/2 = 16, so the bar is 32 px thick,
     * inset 38 px from each padded side and centred on the whole view's height, not the padded
     * box.
     */
    private void updateGradientRect() {
        final int height = this.contentBottom - this.paddingTop;
        final int width = this.contentRight - this.paddingLeft;
        final int shortestSide = Math.min(width, height);

        int maxRadius = (this.orientation == Orientation.HORIZONTAL) ? (width > height ? shortestSide : width / 6) : (width < height ? shortestSide : height / 6);
        maxRadius /= 9;

        this.indicatorRadius = maxRadius * 7 / 2;
        final int gradientRadius = maxRadius * 3 / 2;

        int left, right, top, bottom;

        if (this.orientation == Orientation.HORIZONTAL) {
            left = this.paddingLeft + this.indicatorRadius;
            right = this.contentRight - this.indicatorRadius;
            top = (this.getHeight() / 2) - gradientRadius;
            bottom = (this.getHeight() / 2) + gradientRadius;
        } else {
            left = (this.getWidth() / 2) - gradientRadius;
            right = (this.getWidth() / 2) + gradientRadius;

            top = this.paddingTop + this.indicatorRadius;
            bottom = this.contentBottom - this.indicatorRadius;
        }

        this.gradientRect.set(left, top, right, bottom);
    }

    /**
     * Sizes the gradient bitmap to gradientRect and the indicator bitmap to a square of the
     * indicator's diameter, recycling the old ones first to free their pixels. Bitmap.createBitmap
     * rejects a zero or negative size, so the rect and radius must be positive by now. The new
     * bitmaps are blank; onLayout has already called setColors, so gradientDirty is set and the
     * next draw paints the bar.
     */
    private void recreateBitmaps() {
        final int height = this.gradientRect.height();
        final int width = this.gradientRect.width();
        final int indicatorSize = this.indicatorRadius * 2;

        if (this.gradientBitmap != null && !this.gradientBitmap.isRecycled()) {
            this.gradientBitmap.recycle();
            this.gradientBitmap = null;
        }
        if (this.indicatorBitmap != null && !this.indicatorBitmap.isRecycled()) {
            this.indicatorBitmap.recycle();
            this.indicatorBitmap = null;
        }

        this.gradientBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        this.indicatorBitmap = Bitmap.createBitmap(indicatorSize, indicatorSize, Bitmap.Config.ARGB_8888);
    }

    /**
     * Fills a black rounded bar, then the gradient in the same shape over it, so colours with
     * alpha show against black. The corner radius is half the bar's thickness, giving round ends.
     * The shader is cleared afterwards because onDraw draws both bitmaps with this same paint.
     */
    private void drawGradient() {
        final Canvas canvas = new Canvas(this.gradientBitmap);
        final RectF rect = new RectF(0, 0, this.gradientBitmap.getWidth(), this.gradientBitmap.getHeight());
        int radius = (this.orientation == Orientation.HORIZONTAL) ? this.gradientBitmap.getHeight() / 2 : this.gradientBitmap.getWidth() / 2;

        this.gradientPaint.setColor(Color.BLACK);
        canvas.drawRoundRect(rect, radius, radius, this.gradientPaint);

        this.gradientPaint.setShader(this.gradient);
        canvas.drawRoundRect(rect, radius, radius, this.gradientPaint);

        this.gradientPaint.setShader(null);
        this.gradientDirty = false;
    }

    /**
     * The circle's radius is 3 px under half the bitmap, leaving room for the grey shadow of blur
     * radius 3 so it isn't cut off at the edges.
     */
    private void drawIndicator() {
        this.indicatorPaint.setColor(this.indicatorColor);
        this.indicatorPaint.setShadowLayer(3, 0, 0, Color.GRAY);
        final Canvas canvas = new Canvas(this.indicatorBitmap);
        canvas.drawCircle(this.indicatorRadius, this.indicatorRadius, this.indicatorRadius - 3, this.indicatorPaint);
        this.indicatorDirty = false;
    }


    /**
     * Tests only the bar's axis, with strict bounds equal to gradientRect's ends; the other
     * coordinate is ignored, so a touch above a horizontal bar still counts.
     */
    private boolean isInsideGradient(int x, int y) {
        return this.orientation == Orientation.HORIZONTAL
                ? (x > this.paddingLeft + this.indicatorRadius && x < this.contentRight - this.indicatorRadius)
                : (y > this.paddingTop + this.indicatorRadius && y < this.contentBottom - this.indicatorRadius);
    }


    @ColorInt
    private int normalizeColor(@ColorInt int color) {
        return Color.argb(Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color));
    }


    @ColorInt
    @NonNull
    public int[] getDefaultColors() {
        // Seven stops from red through yellow, green, cyan, blue and magenta back to red, so both
        // ends match.
        return new int[]{Color.rgb(255, 0, 0), Color.rgb(255, 255, 0), Color.rgb(0, 255, 0),
                Color.rgb(0, 255, 255), Color.rgb(0, 0, 255),
                Color.rgb(255, 0, 255), Color.rgb(255, 0, 0)};
    }


    /**
     * Samples the bitmap afresh on each call and updates selectedColor as a side effect.
     */
    @ColorInt
    public int getColor() {
        return this.pickColorAtIndicator();
    }


    @NonNull
    public int[] getPosition() {
        return new int[]{this.indicatorX, this.indicatorY};
    }


    @ColorInt
    public int getIndicatorColor() {
        return this.indicatorColor;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (this.gradientDirty) {
            this.drawGradient();
        }
        canvas.drawBitmap(this.gradientBitmap, null, this.gradientRect, this.gradientPaint);

        if (this.showIndicator) {
            if (this.indicatorDirty) {
                this.drawIndicator();
            }
            // A square of side 2×indicatorRadius centred on the indicator, matching the indicator
            // bitmap's size, so it is drawn unscaled.
            this.indicatorRect.set(
                    this.indicatorX - this.indicatorRadius, this.indicatorY - this.indicatorRadius,
                    this.indicatorX + this.indicatorRadius, this.indicatorY + this.indicatorRadius
            );

            canvas.drawBitmap(this.indicatorBitmap, null, this.indicatorRect, this.gradientPaint);
        }
    }


    /**
     * Order matters: the content box feeds updateGradientRect, the new rect sets the span of
     * setColors' shader and the bitmap sizes, and setColors raises gradientDirty so the fresh
     * blank bitmap gets repainted.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        this.paddingTop = this.getPaddingTop();
        this.paddingLeft = this.getPaddingLeft();
        this.contentBottom = this.getMeasuredHeight() - this.getPaddingBottom();
        this.contentRight = this.getMeasuredWidth() - this.getPaddingRight();

        // Centres the indicator while indicatorY is still MAX_VALUE, or whenever x equals y;
        // otherwise a touched or restored position survives relayout.
        if (this.indicatorX == this.indicatorY || this.indicatorY == Integer.MAX_VALUE) {
            this.indicatorX = this.getWidth() / 2;
            this.indicatorY = this.getHeight() / 2;
        }
        this.updateGradientRect();

        if (this.colors == null)
            this.setColors(this.getDefaultColors());
        else
            this.setColors(this.colors);

        this.recreateBitmaps();

        // The recreated indicator bitmap is blank, so it must be repainted before it is shown.
        if (this.showIndicator) {
            this.indicatorDirty = true;
        }
    }


    /**
     * Takes the given size only under EXACTLY; AT_MOST and UNSPECIFIED use the minimum size plus
     * padding. The result is at least 420×70 when horizontal and 70×420 when vertical, e.g. a
     * wrap-content horizontal picker with no minimum or padding measures 420×70.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = (widthMode == MeasureSpec.EXACTLY) ? widthSize : (this.getSuggestedMinimumWidth() + this.getPaddingLeft() + this.getPaddingRight());
        int height = (heightMode == MeasureSpec.EXACTLY) ? heightSize : (this.getSuggestedMinimumHeight() + this.getPaddingTop() + this.getPaddingBottom());

        this.setMeasuredDimension(
                Math.max(width, this.orientation == Orientation.HORIZONTAL ? 420 : 70),
                Math.max(height, this.orientation == Orientation.HORIZONTAL ? 70 : 420)
        );
    }


    /**
     * Other state types go straight to the superclass. Both dirty flags are raised so the restored
     * bitmaps are repainted on the next draw; a later onLayout replaces them and reapplies the
     * restored colours.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
        } else {
            SavedState ss = (SavedState) state;
            super.onRestoreInstanceState(ss.getSuperState());

            this.indicatorX = ss.indicatorX;
            this.indicatorY = ss.indicatorY;
            this.colors = ss.colors;
            this.gradientBitmap = ss.gradientBitmap;
            if (this.showIndicator) {
                this.indicatorBitmap = ss.indicatorBitmap;
                this.indicatorDirty = true;
            }
            this.gradientDirty = true;
        }
    }


    /**
     * Stores references to the colour array and bitmaps, not copies; the indicator bitmap is
     * stored only while the indicator is shown.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState state = new SavedState(superState);
        state.indicatorX = this.indicatorX;
        state.indicatorY = this.indicatorY;
        state.colors = this.colors;
        state.gradientBitmap = this.gradientBitmap;
        if (this.showIndicator) {
            state.indicatorBitmap = this.indicatorBitmap;
        }
        return state;
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int currentX = (int) event.getX();
        final int currentY = (int) event.getY();
        final int action = event.getActionMasked();
        if (!this.isInsideGradient(currentX, currentY)) {
            // Lifting or cancelling past either end still ends the tracking; the indicator stays.
            if (this.colorListener != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
                this.colorListener.onStopTracking(this);
            }
            return true;
        }

        // The indicator follows the touch along the bar and stays on the view's centre line across
        // it.
        if (this.orientation == Orientation.HORIZONTAL) {
            this.indicatorX = currentX;
            this.indicatorY = this.getHeight() / 2;
        } else {
            this.indicatorX = this.getWidth() / 2;
            this.indicatorY = currentY;
        }


        // Down sends onStartTracking before the colour and up or cancel sends onStopTracking
        // before it; other actions send only the colour. The colour comes from the bitmap as
        // last drawn.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (this.colorListener != null) {
                this.colorListener.onStartTracking(this);
                this.pickColorAtIndicator();
                this.colorListener.onColorChanged(this, this.selectedColor);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (this.colorListener != null) {
                this.colorListener.onStopTracking(this);
                this.pickColorAtIndicator();
                this.colorListener.onColorChanged(this, this.selectedColor);
            }
        } else {
            if (this.colorListener != null) {
                this.pickColorAtIndicator();
                this.colorListener.onColorChanged(this, this.selectedColor);
            }
        }

        // Redraws even with no listener, so the indicator still moves.
        this.invalidate();

        return true;
    }


    /**
     * LinearGradient with null positions needs at least two colours. The endpoints span the
     * current gradientRect's size from the origin of the gradient bitmap it is drawn into, and
     * onLayout reapplies the stored colours after each layout.
     */
    public void setColors(@ColorInt int... colors) {
        this.gradient = null;
        this.colors = colors;

        this.gradient = (this.orientation == Orientation.HORIZONTAL) ?
                new LinearGradient(0, 0, this.gradientRect.width(),
                        0, colors, null, Shader.TileMode.CLAMP)
                : new LinearGradient(0, 0, 0,
                this.gradientRect.height(), colors, null, Shader.TileMode.CLAMP);

        // The old painted bitmap no longer matches, so onDraw repaints it from the new shader.
        this.gradientDirty = true;
        this.invalidate();
    }


    /**
     * The new colour appears on the next draw, when the indicator bitmap is repainted.
     */
    public void setIndicatorColor(@ColorInt int indicatorColor) {
        this.indicatorColor = indicatorColor;
        this.indicatorDirty = true;
        this.invalidate();
    }


    public void setOnColorPickerChangeListener(OnColorPickerChangeListener colorListener) {
        this.colorListener = colorListener;
    }


    /**
     * requestLayout leads to onMeasure and onLayout, which recompute the minimum size, bar rect,
     * shader and bitmaps for the new axis.
     */
    public void setOrientation(@NonNull Orientation orientation) {
        this.orientation = orientation;
        this.indicatorDirty = true;
        this.gradientDirty = true;
        this.requestLayout();
    }

    public enum Orientation {
        HORIZONTAL, VERTICAL
    }



    /**
     * All three are called only from onTouchEvent, and only while a listener is set.
     */
    public interface OnColorPickerChangeListener {
        void onColorChanged(ColorPickerView picker, @ColorInt int color);

        void onStartTracking(ColorPickerView picker);

        void onStopTracking(ColorPickerView picker);
    }

    private static class SavedState extends BaseSavedState {
        int indicatorX;
        int indicatorY;
        int[] colors;
        Bitmap indicatorBitmap = null;
        Bitmap gradientBitmap;

        SavedState(Parcelable source) {
            super(source);
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them: x, y, gradient bitmap,
         * colours, indicator bitmap; changing one side alone corrupts the others.
         */
        SavedState(Parcel source, ClassLoader loader) {
            super(source, loader);
            this.indicatorX = source.readInt();
            this.indicatorY = source.readInt();
            this.gradientBitmap = source.readParcelable(Bitmap.class.getClassLoader());
            this.colors = source.createIntArray();
            this.indicatorBitmap = source.readParcelable(Bitmap.class.getClassLoader());
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.indicatorX);
            dest.writeInt(this.indicatorY);
            dest.writeParcelable(this.gradientBitmap, flags);
            dest.writeIntArray(this.colors);
            // Written even when null, so the reader always finds it.
            dest.writeParcelable(this.indicatorBitmap, flags);
        }

        public static final Creator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source, ClassLoader loader) {
                return new SavedState(source, loader);
            }

            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source, null);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

}
