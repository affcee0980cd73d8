/*
 * Shrinks a photo file in place. compressImage decodes the image downsampled by a ratio taken from
 * its short side, scales it, turns it upright using getExifRotation through rotateBitmap, and
 * writes it back over the source path as JPEG. It returns the rotated bitmap, or null if any step
 * throws.
 */
package com.aldelin.express.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {
    /**
     * Returns 0 for normal orientation, for orientations other than the three rotations (such as
     * flips), and when the file cannot be read.
     */
    public static int getExifRotation(String imgPath) {

        int degree = 0;
        try {

            // 从指定路径下读取图片，并获取其EXIF信息
            ExifInterface exifInterface = new ExifInterface(imgPath);
            // 获取图片的旋转信息
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return degree;
    }

    /**
     * expectedSize is the target length of the short side. For 4000x3000 and expectedSize 1000,
     * the ratio is 3000/1000 = 3, the target size is 1333x1000, inSampleSize is 3 and the JPEG
     * quality is min(80, 100/3) = 33.
     */
    public static Bitmap compressImage(File imgFile, int expectedSize, int quality) {
        Bitmap bmpCompressed = null;
        try {
            float expectedQuality = 80;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without loading pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imgFile.getPath(), options);
            float ratio;

            // 根据expectedSize算出压缩比
            if (options.outHeight > options.outWidth) {
                ratio = (float) options.outWidth / expectedSize;
            } else {
                ratio = (float) options.outHeight / expectedSize;
            }

            // 若压缩比小于1，则设为1；
            if (ratio < 1) {
                ratio = 1;
            }

            // 根据压缩比算出压缩后的图片长和宽
            int rwidth = (int) (options.outWidth / ratio);
            int rheight = (int) (options.outHeight / ratio);

            // 根据压缩比对图像进行压缩
            options = new BitmapFactory.Options();
            // The ratio is truncated for sampling, so 2.7 samples at 2. The decoder may also round
            // the sample size down to a power of two, which is why the scaled copy below is needed
            // to reach rwidth x rheight.
            options.inSampleSize = (int) ratio;
            options.inJustDecodeBounds = false;
            options.outHeight = rheight;
            options.outWidth = rwidth;
            Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getPath(), options);
            Bitmap bitmap2 = null;

            // With ratio 1 the decoded bitmap is used as is, with no scaled copy.
            if (ratio > 1) {
                // 对压缩后的图片做进一步的微量压缩，以达到expectedSize 的大小
                bitmap2 = Bitmap.createScaledBitmap(bitmap, rwidth, rheight, true);
            } else {
                bitmap2 = bitmap;
            }
            // 对压缩后的图片做翻转
            bmpCompressed = rotateBitmap(imgFile.getPath(), bitmap2);
            // 按照ratio的比列来压缩图片的质量，若原始质量小于expectedQuality,则按原始质量压缩
            float qualityRatio = 100 / ratio;
            expectedQuality = qualityRatio > expectedQuality ? expectedQuality : qualityRatio;
            // The source file is deleted and recreated, so the compressed JPEG replaces the
            // original at the same path.
            if (imgFile.exists()) {
                imgFile.delete();
            }
            FileOutputStream outStream = null;

            try {
                imgFile.createNewFile();
                outStream = new FileOutputStream(imgFile);
                bmpCompressed.compress(Bitmap.CompressFormat.JPEG, (int) (expectedQuality),
                        outStream);
            } catch (IOException e) {

            } finally {
                try {
                    outStream.flush();
                    outStream.close();
                } catch (IOException e) {
                }
            }
        } catch (Exception e) {
            // Any exception, including a null bitmap from a failed decode reaching later calls,
            // makes the result null.
            bmpCompressed = null;
        }

        return bmpCompressed;

    }

    /**
     * Builds a new bitmap rotated by the file's EXIF degrees, so width and height swap for 90 and
     * 270.
     */
    public static Bitmap rotateBitmap(String imgPath, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        int rotation = getExifRotation(imgPath);
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);
    }
}
