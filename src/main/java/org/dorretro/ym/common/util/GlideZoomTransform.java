/*
 * Scales a bitmap to the requested output width for Glide while keeping its aspect ratio.
 * transform reads the source size and derives the new height from it, takes an ARGB_8888 bitmap of
 * that size from the pool or creates one, and paints the source into it through a scaled shader.
 * getId returns the class name, which Glide uses to tell this transformation apart from others.
 */
package org.dorretro.ym.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
* 类说明 : 缩放图片
*/

public class GlideZoomTransform extends BitmapTransformation {

    /**
     * Set only by the Context constructor; it stays null when the object is built from a
     * BitmapPool.
     */
    private Context context;

    public GlideZoomTransform(Context context) {
        super(context);
        this.context = context;
    }

    public GlideZoomTransform(BitmapPool bitmapPool) {
        super(bitmapPool);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null) {
            return null;
        }

        // 获取原始图片的宽高
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();

        // 按照固定宽度进行等比例缩放
        int newWidth = outWidth;
        // Multiplying before dividing keeps the integer result from collapsing. For a 400x300
        // source and outWidth 200, the height is 300*200/400 = 150. outHeight plays no part in the
        // result.
        int newHeight = height * newWidth / width;
        Bitmap bitmap = null;
        // The pool returns null when it has no bitmap of this exact size and config, and the next
        // step then allocates one.
        bitmap = pool.get(newWidth,newHeight, Bitmap.Config.ARGB_8888);

        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // For the 400x300 to 200x150 example, both factors are 0.5. Because newHeight is rounded
        // down, the vertical factor can be slightly smaller than the horizontal one.
        matrix.setScale((float) newWidth / width, (float) newHeight / height);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        // The shader is scaled to the output size, so the source fills the whole bitmap from the
        // top-left corner.
        canvas.drawPaint(paint);
        return bitmap;
    }

    @Override
    public String getId() {
        return getClass().getName();
    }
}
