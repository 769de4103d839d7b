/*
 * Prepares images for storage and upload. It builds timestamped JPEG paths under a fixed folder on
 * external storage, saves a bitmap there, and shrinks image files in two stages. For shrinking, a
 * decode pass that loads no pixels reads the bounds and picks a subsampling factor, and a second
 * pass decodes the pixels. compressBitmap then lowers JPEG quality in steps sized by
 * setSubstractSize and writes the result back over the source file. All methods are static, and
 * the only state is the log tag.
 */
package com.ixranor.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BitmapUtil {
    private static final String TAG = "BitmapUtil";

    /**
     * True for the large and extra-large size classes: the mask isolates the size bits of
     * screenLayout, and normal, small and undefined sizes compare below the large constant.
     */
    public static Boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 创建拍照图片存储路径
     *
     * @return path
     */
    public static String createPhotoPath() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "tongzhuo100" +
                File.separator + "photo";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The name has one-second resolution, so two calls within the same second return the same
        // path.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return path + File.separator + sdf.format(new Date()) + ".jpg";
    }


    /**
     * 创建头像图片存储路径
     *
     * @return path
     */
    public static String createImgPath() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "tongzhuo100" +
                File.separator + "headImg";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return path + File.separator + sdf.format(new Date()) + ".jpg";
    }


    /**
     * Writes bm as a quality-100 JPEG named picName.jpg into the createImgPath folder, replacing
     * any file of that name, and recycles bm once the stream is closed, so the caller must not
     * reuse it.
     */
    public static String saveImg(Bitmap bm, String picName) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "tongzhuo100" +
                File.separator + "headImg";
        File file = new File(path + File.separator + picName + ".jpg");
        if (!new File(path).exists()) {
            new File(path).mkdirs();
        }
        try {
            file.createNewFile();
        } catch (Exception e) {
        }

        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
        } catch (Exception e) {
        }
        if (null != fileOutputStream) {
            try {
                bm.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
                bm.recycle();
            } catch (Exception e) {
                EToastUtils.showLongToast("happenIO22222");
            }
            System.gc();
        }

        return file.getPath();
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        //两次缩放
        final int picheight = options.outHeight;
        final int picwidth = options.outWidth;
        int inSampleSize = 1;
        if (picwidth <= reqWidth && picheight <= reqHeight) {
            return inSampleSize;
        }
        // A landscape image takes its first guess from height over reqHeight, any other from width
        // over reqWidth, rounded; a ratio under 0.5 rounds to 0, which the loop lifts to 1 because
        // a positive float divided by 0 is infinity.
        if (picwidth > picheight) {
            inSampleSize = Math.round((float) picheight / reqHeight);
        } else {
            inSampleSize = Math.round((float) picwidth / reqWidth);
        }

        final float totalPixels = picwidth * picheight;
        final float targetPixel = reqWidth * reqHeight * 2;
        // The factor then grows until the decoded pixel count is at most twice the requested area;
        // 6000x4000 against 480x800 starts at round(4000/800)=5, 24,000,000/25=960,000 exceeds
        // 768,000, so it becomes 6 (about 666,667).
        while (totalPixels / (inSampleSize * inSampleSize) > targetPixel) {
            inSampleSize++;
        }

        return inSampleSize;
    }

    /**
     * size is a limit in KB; whatever the last quality pass produced, even if still too big,
     * replaces the file at path.
     */
    public static boolean compressBitmap(String path, int size) {
        Log.i(TAG, "start..");
        Bitmap bitmap = BitmapUtil.compressByResolution(path, 1024, 720);
        if (bitmap == null) {
            Log.i(TAG, "bitmap 为空");
            return false;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Log.i(TAG, "图片分辨率压缩前：" + (baos.toByteArray().length / 1024) + "KB");
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        Log.i(TAG, "图片分辨率压缩后：" + (baos.toByteArray().length / 1024) + "KB");
        int subtract = 10;
        int options = 100;
        // Example with size 200: a 1200 KB first pass lowers quality by 40 to 60; if that gives
        // 400 KB the next step is 10, to 50, until the bytes fit or quality is clamped at 0.
        while (baos.toByteArray().length > size * 1024 && options > 0) {


            subtract = setSubstractSize((baos.toByteArray().length / 1024));
            Log.i(TAG, "比例是多subtract：" + subtract);
            baos.reset();
            options = Math.max(options - subtract, 0);
            Log.i(TAG, "比例是多options：" + options);
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            Log.i(TAG, "图片压缩后：" + (baos.toByteArray().length / 1024) + "KB");

        }

        Log.i(TAG, "图片处理完成!" + (baos.toByteArray().length / 1024) + "KB");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(path));
            fos.write(baos.toByteArray());
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (bitmap != null) {
            bitmap.recycle();
        }
        return true;
    }

    private static Bitmap compressByResolution(String filePath, int targetWidth, int targetHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        final int width = options.outWidth;
        final int height = options.outHeight;

        // Integer division floors each ratio and the smaller one wins, so 4000x3000 against
        // 1024x720 gives 3 and 4, hence 3; the decoder may round such a factor down to a power of
        // two.
        int widthSample = width / targetWidth;
        int heightSample = height / targetHeight;
        int inSample = widthSample >= heightSample ? heightSample : widthSample;

        if (inSample < 1) {
            inSample = 1;
        }
        Log.i(TAG, "图片分辨率压缩比例：" + inSample);
        options.inSampleSize = inSample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    public static Bitmap getSmallBitmap(String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight that calculateInSampleSize needs
        // before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    public static String bitmapToString(String filePath) {
        Bitmap bm = getSmallBitmap(filePath);
        if (bm == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Base64.DEFAULT wraps its output, so the returned text contains line breaks; null comes
        // back when the file cannot be decoded.
        bm.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     *
     * @param size 单位kb
     * @return 每次降低的压缩质量
     */
    private static int setSubstractSize(int size){
        // Bounds are exclusive: exactly 750 KB yields a step of 20, 751 KB yields 40.
        if(size > 3000){
           return  50  ;
        }else if(size > 750){
           return  40  ;
        }else if(size > 500){
            return  20  ;
        }else{
            return  10  ;
        }
    }

}
