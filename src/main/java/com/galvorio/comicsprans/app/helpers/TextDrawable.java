/*
 * The Builder collects settings through chained calls. buildRect supplies the text and background
 * colour last and creates the drawable. The constructor copies every setting into its own fields
 * and its own text paint, so later changes to the Builder do not alter a drawable already built.
 * The intrinsic size is the Builder's width and height, -1 when unset, which Drawable treats as
 * having no intrinsic size.
 */
package com.galvorio.comicsprans.app.helpers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

/**
 * A rectangle of one colour with a short text (e.g. a name's initials) drawn in its middle.
 * Built as TextDrawable.builder().beginConfig()...endConfig().buildRect(text, color).
 */
public class TextDrawable extends ShapeDrawable {

    private final Paint textPaint;
    private final String text;
    private final int width;
    private final int height;

    private TextDrawable(Builder builder) {
        super(new RectShape());

        width = builder.width;
        height = builder.height;
        // The text is upper-cased once here rather than on every draw.
        text = builder.toUpperCase ? builder.text.toUpperCase() : builder.text;

        // background
        getPaint().setColor(builder.color);

        // The text needs a paint of its own, because the ShapeDrawable's paint fills the rectangle
        // with the background colour.
        textPaint = new Paint();
        textPaint.setColor(builder.textColor);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(builder.font);
        // With CENTER alignment the x passed to drawText is the middle of the text, so draw can
        // pass the centre of the bounds directly.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(builder.fontSize);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        // The rectangle is drawn first so that the text lands on top of it.
        super.draw(canvas);
        Rect r = getBounds();
        // centre of the bounds, the baseline moved down by half the text height
        float x = r.exactCenterX();
        // Ascent is negative and descent positive. For ascent -30 and descent 8 the shift is -(8 -
        // 30) / 2 = 11, so the baseline sits 11 px below the centre.
        float y = r.exactCenterY() - ((textPaint.descent() + textPaint.ascent()) / 2);
        canvas.drawText(text, x, y, textPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    public static class Builder {

        private String text = "";
        private int color;
        /**
         * -1 means no intrinsic size unless width or height is called.
         */
        private int width = -1;
        private int height = -1;
        private int textColor;
        private Typeface font = Typeface.DEFAULT;
        private int fontSize;
        private boolean toUpperCase;

        /**
         * beginConfig and endConfig return the same builder and only mark the bounds of the chain.
         */
        public Builder beginConfig() {
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder textColor(int color) {
            this.textColor = color;
            return this;
        }

        public Builder useFont(Typeface font) {
            this.font = font;
            return this;
        }

        public Builder fontSize(int size) {
            this.fontSize = size;
            return this;
        }

        public Builder toUpperCase() {
            this.toUpperCase = true;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        /**
         * Each call creates a new drawable from the current settings. Calling it again with other
         * text keeps everything configured before.
         */
        public TextDrawable buildRect(String text, int color) {
            this.text = text;
            this.color = color;
            return new TextDrawable(this);
        }
    }
}
