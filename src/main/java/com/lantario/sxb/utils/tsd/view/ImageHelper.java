/*
 * Static helpers that draw stroke paths into bitmaps, load image files scaled to a target width,
 * resize bitmaps and save them as PNG files. A path is drawn with GetPathPaint unless the caller
 * passes a paint, either on a white canvas or over a background image scaled to the target width.
 * All the GetBitmap overloads lead into the four-argument form, which decodes the file and scales
 * it by one factor. A lazily created shared instance keeps the context from its first creation.
 */
package com.lantario.sxb.utils.tsd.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.util.Log;

import com.lantario.sxb.utils.tsd.CommonDefine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageHelper {
    private static final String TAG = "ImageHelper";

    /**
     * Upper bound on target width: the three-argument GetBitmap clamps to it, and the one- and
     * two-argument File forms pass it as the target, so they scale every image to 1440 pixels
     * wide.
     */
    public final static int MAX_SCALE_WIDTH = 1440;
    /**
     * Subtracted from the target side when fitting a path in GetBitmapPathWithImage, so after
     * centring, the fitted side sits 5 pixels in from each edge.
     */
    public final static int IMAGE_PADDING_SIZE = 10;
    /**
     * Holds the bitmap most recently returned by CreatePathToBitmap; each call replaces it.
     */
    static Bitmap bitmap_tmp;
    private Context mContext;
    private static ImageHelper s_image_helper;

    /**
     * Returns null instead of a bitmap when either size is zero or negative, so callers must check
     * the result.
     */
    public static Bitmap CreateBitmap(
            int nWidth, int nHeight, Bitmap.Config config) {
        if (nWidth > 0 && nHeight > 0) {
            return Bitmap.createBitmap(nWidth, nHeight, config);
        }
        return null;
    }


    // DO NOT Recycle returned Bitmap
    public static Bitmap CreatePathToBitmap(Path path) {
        if (null == path) {
            return null;
        }
        RectF rf = new RectF();
        path.computeBounds(rf, false);
        bitmap_tmp = CreateBitmap((int) rf.width(), (int) rf.height(), CommonDefine.DOTNOTE_BITMAP_CONFIG);
        if (null == bitmap_tmp) {
            return null;
        }

        Canvas canvas = new Canvas(bitmap_tmp);
        canvas.drawColor(Color.WHITE);
        canvas.translate(-rf.left, -rf.top);
        canvas.drawPath(path, GetPathPaint());
        return bitmap_tmp;
    }

    public static Paint GetImagePaint() {
        Paint paint = new Paint();
        paint.setFlags(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG |
                Paint.FILTER_BITMAP_FLAG);

        return paint;
    }

    /**
     * Default ink: a 1-pixel yellow stroke with round caps and joins, with sharp corners rounded
     * at radius 10 by the CornerPathEffect.
     */
    public static Paint GetPathPaint() {
        Paint paint = new Paint();
        paint.setFlags(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(1);
        paint.setPathEffect(new CornerPathEffect(10));
        paint.setLinearText(true);
        paint.setStrikeThruText(true);
        paint.setSubpixelText(true);
        paint.setColor(Color.YELLOW);
        return paint;
    }


    public static Bitmap GetBitmapPathWithImage(Path path, int dst_w, int dst_h, Bitmap image, boolean isPageForce) {
        return GetBitmapPathWithImage(path, dst_w, dst_h, image, isPageForce, null);
    }

    /**
     * With a background image, the image is scaled by dst_w / width to fill the target width at
     * its own aspect, so dst_h is not used; e.g. a 720x1280 image with dst_w 1440 gives a
     * 1440x2560 bitmap, and the path is drawn unscaled on top. Without an image the bitmap is
     * dst_w by dst_h and white, and isPageForce first scales and moves the caller's path in place
     * to fit it.
     */
    public static Bitmap GetBitmapPathWithImage(Path path, int dst_w, int dst_h, Bitmap image, boolean isPageForce, Paint paint) {
        Canvas tempCanvas = null;
        Bitmap bitmap = null;
        if (null != image) {  // There is background image
            int src_w = image.getWidth(); //get image width
            int src_h = image.getHeight(); // get image height
            Rect src = new Rect(0, 0, src_w, src_h);
            float zoom = (float) dst_w / src_w;
            float dst_deltaH = src_h * zoom;
            RectF dst = new RectF(0, 0, dst_w, dst_deltaH);
            bitmap = CreateBitmap((int) dst_w, (int) dst_deltaH, CommonDefine.DOTNOTE_BITMAP_CONFIG);
            tempCanvas = new Canvas(bitmap);
            tempCanvas.drawBitmap(image, src, dst, GetImagePaint());
        } else {
            // create a bitmap and associated canvas
            bitmap = CreateBitmap((int) dst_w, (int) dst_h, CommonDefine.DOTNOTE_BITMAP_CONFIG);
            tempCanvas = new Canvas(bitmap);

            if (true == isPageForce) {
                RectF rf = new RectF();
                path.computeBounds(rf, false);
                float scaleX = 1.0f, scaleY = 1.0f;
                float scale;

                // The longer bounds side decides the factor, fitted to the matching target side
                // minus the padding; e.g. bounds 200x100 in a 410x300 target give (410 - 10) / 200
                // = 2.
                if (rf.width() > rf.height()) {
                    scale = (dst_w - IMAGE_PADDING_SIZE) / rf.width();
                } else {
                    scale = (dst_h - IMAGE_PADDING_SIZE) / rf.height();
                }

                Matrix matrix = new Matrix();
                matrix.setScale(scaleX * scale, scaleY * scale);

                path.transform(matrix);

                // Bounds are recomputed after scaling, then the offset moves the top-left to the
                // origin plus half the spare space per axis; in the example the 400x200 path gets
                // 5 pixels left and right and 50 above and below.
                path.computeBounds(rf, false);
                float diff_y = -rf.top + ((float) dst_h - rf.height()) / 2.0f;
                float diff_x = -rf.left + ((float) dst_w - rf.width()) / 2.0f;
                path.offset(diff_x, diff_y);
            }

            tempCanvas.drawColor(Color.WHITE);

        }
        tempCanvas.drawPath(path, (paint != null ? paint : GetPathPaint()));
        return bitmap;
    }


    public static Bitmap GetBitmap(File f) {
        return GetBitmap(f, CommonDefine.DOTNOTE_BITMAP_CONFIG);
    }

    public static Bitmap GetBitmap(File f, Config conf) {
        return GetBitmap(f, MAX_SCALE_WIDTH, -1, conf);
    }

    public static Bitmap GetBitmap(File f, int max_width) {
        return GetBitmap(f, max_width, CommonDefine.DOTNOTE_BITMAP_CONFIG);
    }

    public static Bitmap GetBitmap(File f, int max_width, Config conf) {

        // -1 passes through and means keep the decoded size; any other width is capped at
        // MAX_SCALE_WIDTH.
        if (-1 != max_width) {
            max_width = max_width > MAX_SCALE_WIDTH ?
                    MAX_SCALE_WIDTH : max_width;
        }

        return GetBitmap(f, max_width, -1, conf);
    }

    /**
     * Decodes the file at full size, then copies it scaled uniformly so its width becomes
     * max_width; e.g. 800x600 with max_width 1440 scales by 1.8 to 1440x1080. An undecodable file
     * makes getHeight throw, and the Exception handler returns null.
     */
    public static Bitmap GetBitmap(File f, int max_width, int inSampleSize, Config conf) {
        Log.d(TAG, "#### ..... GetBitmap() -- max_width ---> " + max_width + " inSampleSize --> " + inSampleSize);

        Bitmap bitmap = null;

        if (null == f) {
            Log.e(TAG, "#### ..... GetBitmap() - f is null - return");
            return bitmap;
        }

        try {
            bitmap = BitmapFactory.decodeFile(f.toString());
            int height = bitmap.getHeight();

            int Width = bitmap.getWidth();

            // maybe scale up !!
            float scaleWidth = -1 == max_width ? 1.0f : (float) max_width / Width;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleWidth);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, Width, height, matrix, true);

        } catch (OutOfMemoryError e) {
            Log.e(TAG, "#### ..... OutOfMemoryError@GetBitmap() - " + e.getMessage());
            if (inSampleSize == 6) {
                return bitmap = null;
            }
            System.gc();
            return null;
        } catch (Exception e) {
            Log.e(TAG, "#### ..... Exception@GetBitmap() - " + e.getMessage());
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    /**
     * Encodes the whole image into memory, then deletes any existing file at strFile and writes
     * the bytes; returns false only on IOException. quality is clamped to 0 through 100.
     */
    public static boolean SaveBitmap2PNG(Bitmap bitmap, String strFile, int quality) {
        if (quality < 0) quality = 0;
        else if (100 < quality) quality = 100;

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, quality, bos);

        File f = new File(strFile);
        if (f.exists()) {
            f.delete();
        }

        try (FileOutputStream fos = new FileOutputStream(f)) {
            fos.write(bos.toByteArray());
            fos.flush();
            fos.close();
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            return false;
        }

        return true;
    }

    /**
     * With thumbnail set, saves a 110x110 centre-cropped copy from ThumbnailUtils and recycles
     * only that copy; the caller's bitmap is not recycled here. A null bitmap writes nothing.
     */
    public static void SaveImage(Bitmap bitmap, String pngFile, boolean thumbnail) {
        if (null == bitmap) return;

        if (true == thumbnail) {
            Bitmap bitmap_thumbnail = ThumbnailUtils.extractThumbnail(bitmap, 110, 110);

            SaveBitmap2PNG(bitmap_thumbnail, pngFile, 100);

            bitmap_thumbnail.recycle();
            System.gc();
        } else {
            SaveBitmap2PNG(bitmap, pngFile, 100);
        }
    }

    /**
     * Keeps the aspect ratio: 400x300 to width 200 gives height 300 * 0.5 = 150, truncated.
     */
    public static Bitmap ResizeBitmap(Bitmap oldBitmap, int newWidth) {
        int oldWidth = oldBitmap.getWidth();
        int oldheight = oldBitmap.getHeight();
        int newheight = (int) ((double) oldheight * ((double) newWidth / oldWidth));
        Bitmap newBitmap = ResizeBitmap(oldBitmap, newWidth, newheight);
        return newBitmap;
    }

    /**
     * Nearest-neighbour resize: each target pixel copies the source pixel at its coordinates times
     * the size ratio, rounded down, so shrinking 400 to 200 wide makes x = 3 read source x = 6.
     * One getPixel and setPixel per target pixel makes cost grow with the target area.
     */
    public static Bitmap ResizeBitmap(Bitmap oldBitmap,
                                      int newWidth, int newheight) {
        int oldWidth = oldBitmap.getWidth();
        int oldheight = oldBitmap.getHeight();

        //Create a new image sized bitmap
        Bitmap newBitmap = Bitmap.createBitmap(newWidth, newheight,
                CommonDefine.DOTNOTE_BITMAP_CONFIG);

        final double widthRatio = (double) oldWidth / newWidth;
        final double heightRatio = (double) oldheight / newheight;

        for (int y = 0; y < newheight; ++y) {
            for (int x = 0; x < newWidth; ++x) {
                newBitmap.setPixel(x, y, oldBitmap.getPixel(
                        (int) Math.floor(x * widthRatio),
                        (int) Math.floor(y * heightRatio)));
            }
        }

        return newBitmap;
    }

    public ImageHelper(Context context) {//构造方法
        mContext = context;
    }

    /**
     * Creates the shared instance on the first call; contexts passed later are ignored.
     */
    public static ImageHelper createInstance(Context context) {//单例模式
        if (null == s_image_helper) {
            s_image_helper = new ImageHelper(context);
        }
        return s_image_helper;
    }
}
