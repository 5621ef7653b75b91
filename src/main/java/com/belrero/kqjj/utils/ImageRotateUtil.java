package com.belrero.kqjj.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Turns a photo upright according to the EXIF orientation stored in its file.
 */
public class ImageRotateUtil {

    /**
     * Returns the bitmap rotated by the file's orientation, or the same bitmap when no rotation
     * is needed. Throws when the file's EXIF data cannot be read.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, String path) throws IOException {
        ExifInterface exif = new ExifInterface(path);
        int degree;
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
            default:
                return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
