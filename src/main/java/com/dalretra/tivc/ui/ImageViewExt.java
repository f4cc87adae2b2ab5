/*
 * Shows one bitmap per press state (normal, pressed, disabled) behind or over an image view of a
 * fixed size given at construction. setBackgroundImageUrl stores the asset names and loads only
 * the image for the current state. setState loads the others lazily and caches them per state.
 * With fitRegion the image becomes the view's background drawable and is stretched by the view.
 * Otherwise the image is scaled down to fit the given size, keeping its aspect ratio, and onDraw
 * paints it centred.
 */
package com.dalretra.tivc.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.dalretra.tivc.Tool;

public class ImageViewExt extends ImageView {
    public static final int STATE_NORMAL = 0;

    public static final int STATE_PRESSED = 1;

    public static final int STATE_DISABLED = 2;

    /**
     * Per-state cache used in fitRegion mode, indexed by state constant; a slot stays null until
     * that state is first shown.
     */
    private BitmapDrawable[] backgroundDrawables;

    /**
     * Per-state cache of pre-scaled bitmaps used when fitRegion is false and painted by onDraw.
     */
    private Bitmap[] backgrounds;

    private String[] backImgUrls;

    private int[] intBackImgUrls;

    private boolean fitRegion;

    private int curState = STATE_NORMAL;

    /**
     * Target box for scaling and centring; it is fixed at construction and does not follow the
     * view's measured size.
     */
    private int width;

    private int height;

    public ImageViewExt(Context context, int pwidth, int pheight) {
        super(context);
        width = pwidth;
        height = pheight;
    }

    /**
     * Replaces both the names and the cache for the chosen mode, so images loaded for the old
     * names are dropped; only the entry for curState is loaded now. With null or empty urls the
     * cache becomes null and nothing is redrawn.
     */
    public void setBackgroundImageUrl(String[] urls, boolean fitRegion) {
        this.backImgUrls = urls;
        this.fitRegion = fitRegion;
        if (this.fitRegion) {
            if (urls != null && urls.length > 0) {
                backgroundDrawables = new BitmapDrawable[urls.length];
                if (curState < urls.length) {
                    // This path loads the raw asset without createBitmap, because the drawable is
                    // stretched to the view's bounds anyway.
                    backgroundDrawables[curState] = new BitmapDrawable(getContext().getResources(),
                            Tool.loadAssertBitmap(getContext(), urls[curState]));
                    setBackgroundDrawable(backgroundDrawables[curState]);
                } else {
                    // There are fewer names than the current state index, so the view keeps no
                    // background.
                    setBackgroundDrawable(null);
                }
            } else {
                backgroundDrawables = null;
            }
        } else {
            if (urls != null && urls.length > 0) {
                backgrounds = new Bitmap[urls.length];
                if (curState < urls.length) {
                    backgrounds[curState] = createBitmap(urls[curState]);
                    invalidate();
                }
            } else {
                backgrounds = null;
            }
        }
    }

    /**
     * The shift binds looser than the subtraction, so each offset is half the leftover space; with
     * width 100 and a 60-pixel bitmap it is (100-60)>>1 = 20. A state with no cached bitmap draws
     * only the normal image view content.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (backgrounds != null && backgrounds.length > curState) {
            Bitmap bitmap = backgrounds[curState];
            if (bitmap != null) {
                canvas.drawBitmap(backgrounds[curState], width - bitmap.getWidth() >> 1,
                        height - bitmap.getHeight() >> 1, null);
            }
        }
    }

    /**
     * Scales by the smaller of the two ratios so the whole image fits inside width by height. For
     * a 200x200 asset in a 100x50 box, the ratios are 0.5 and 0.25, and the result is 50x50.
     * Returns null for a null name or an asset that fails to load.
     */
    private Bitmap createBitmap(String url) {
        Bitmap bitmap = null;
        if (url != null) {
            bitmap = Tool.loadAssertBitmap(this.getContext(), url);
            if (bitmap != null) {
                float srcw = bitmap.getWidth();
                float srch = bitmap.getHeight();

                float ratew = width / srcw;
                float rateh = height / srch;

                float rate = Math.min(ratew, rateh);
                Matrix m = new Matrix();
                m.setScale(rate, rate);

                // The matrix is applied over the full source rectangle, so the returned bitmap
                // already has the scaled size.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) srcw, (int) srch, m, true);
            }
        }
        return bitmap;
    }

    private Bitmap createBitmap(int url) {
        Bitmap bitmap = Tool.loadAssertBitmap(this.getContext(), url);
        if (bitmap != null) {
            float srcw = bitmap.getWidth();
            float srch = bitmap.getHeight();

            float ratew = width / srcw;
            float rateh = height / srch;

            float rate = Math.min(ratew, rateh);
            Matrix m = new Matrix();
            m.setScale(rate, rate);

            bitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) srcw, (int) srch, m, true);
        }
        return bitmap;
    }
    


    /**
     * Ignores repeats and values outside 0..2. curState changes even when there is no name for the
     * new state; then in fitRegion mode the previous background stays, and in the other mode
     * onDraw paints nothing.
     */
    public void setState(int state) {
        if (curState != state && state >= STATE_NORMAL && state <= STATE_DISABLED) {
            curState = state;

            if (backImgUrls != null && backImgUrls.length > state) {
                if (fitRegion) {
                    // Recreates the cache if setBackgroundImageUrl cleared it, sized to the
                    // current name list.
                    if (backgroundDrawables == null) {
                        backgroundDrawables = new BitmapDrawable[backImgUrls.length];
                    }
                    if (backgroundDrawables[state] == null) {
                        backgroundDrawables[state] = new BitmapDrawable(getContext()
                                .getResources(), createBitmap(backImgUrls[state]));
                    }

                    setBackgroundDrawable(backgroundDrawables[state]);
                } else {
                    if (backgrounds == null) {
                        backgrounds = new Bitmap[backImgUrls.length];
                    }
                    if (backgrounds[state] == null) {
                        backgrounds[state] = createBitmap(backImgUrls[state]);
                    }
                    invalidate();
                }
            }
        }
    }
    
}
