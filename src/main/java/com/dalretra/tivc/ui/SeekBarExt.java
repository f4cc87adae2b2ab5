/*
 * Builds a seek bar whose thumb is a bundled image scaled to a square of three quarters of the bar
 * height. Left and right padding equal half the thumb width, so the thumb stays inside the bar at
 * both ends. For h = 48 the thumb is 36x36, side padding is 18 and top and bottom padding is 8. If
 * the asset fails to load, the default thumb is kept but the padding is still applied.
 */
package com.dalretra.tivc.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.SeekBar;

import com.dalretra.tivc.Tool;

public class SeekBarExt extends SeekBar {

    public SeekBarExt(Context context, int w, int h) {
        super(context);
        createSeekBar(context, w, h);
    }

    private void createSeekBar(Context context, int w, int h) {
		
		Bitmap bitmap = Tool.loadAssertBitmap(context, "player_progress_anchor.png");

        int desWidth = h * 3 / 4;
        int leftrightpad = desWidth / 2;
        int topbotpad = h / 6;

        if (bitmap != null) {
            bitmap = Bitmap.createScaledBitmap(bitmap, desWidth, desWidth, true);
            setThumb(new BitmapDrawable(context.getResources(), bitmap));
        }
        setPadding(leftrightpad, topbotpad, leftrightpad, topbotpad);
    }
}
