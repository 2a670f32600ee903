/*
 * Renders text as a QR code bitmap with ZXing, optionally with a logo laid over its center. Both
 * createImage overloads encode at the final pixel size with UTF-8, error correction level H and no
 * margin. They then fill an ARGB int array with opaque black (-0x1000000) for set modules and
 * white (-1) for the rest. The logo overload first shrinks the logo through getScaleLogo, centers
 * it, and copies its pixels over the code; the high correction level leaves room for the modules
 * it hides. Empty or null text, or an encoding failure, returns null.
 */
package com.telmeren.xzxproject.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class ZxingUtil {
    /**
     * 生成普通 二维码
     * @param url
     * @param widthAndHeight
     * @return
     */
    public static Bitmap createImage(String url, int widthAndHeight, int widthAndHeight2) {
        // Empty or null text returns null before any encoding is attempted.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            // 从把图片的中心抠出来
            int mm = widthAndHeight / 2;
            int mm2 = widthAndHeight2 / 2;
            Hashtable<EncodeHintType, Object> qrParam = new Hashtable<>();
            // 二维码的纠错级别(排错率),4个级别：
            // L (7%)、
            // M (15%)、（默认）
            // Q (25%)、
            // H (30%)，纠错信息越多，锁需要的空间越大；
            // 设置二维码边的空度，非负数
            qrParam.put(EncodeHintType.CHARACTER_SET, "utf-8");
            qrParam.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            qrParam.put(EncodeHintType.MARGIN, 0);
            // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,以防模糊导致识别失败
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, widthAndHeight,
                    widthAndHeight2, qrParam);
            // Row-major pixels: index y * width + x, so the stride passed to setPixels must be
            // widthAndHeight.
            int[] data = new int[widthAndHeight * widthAndHeight2];
            for (int y = 0; y < widthAndHeight2; y++) {
                for (int x = 0; x < widthAndHeight; x++) {
                    if (x >= mm && x < mm + 0 && y >= mm2 && y < mm2 + 0) {
                        data[y * widthAndHeight + x] = matrix.get(x, y) ? -0x1000000 : -1;// 这个-1表示的是16进制数0xFFFFFFFF
                    } else if (matrix.get(x, y)) {
                        data[y * widthAndHeight + x] = -0x1000000;
                    } else {
                        data[y * widthAndHeight + x] = -1;
                    }
                }
            }
            // ARGB_8888 stores each int color unchanged, including full alpha.
            Bitmap bitmap = Bitmap.createBitmap(widthAndHeight, widthAndHeight2, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(data, 0, widthAndHeight, 0, 0, widthAndHeight, widthAndHeight2);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 生成带logo 的二维码
     * @param url
     * @param widthAndHeight
     * @param logo
     * @return
     */
    public static Bitmap createImage(String url, int widthAndHeight, int widthAndHeight2, Bitmap logo) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            // 获取logo图片并缩放
            Bitmap scaleLogo = getScaleLogo(logo, widthAndHeight, widthAndHeight2);
            // 从把图片的中心抠出来
            int offsetX = widthAndHeight / 2;
            int offsetY = widthAndHeight2 / 2;
            int scaleWidth = 0;
            int scaleHeight = 0;
            if (scaleLogo != null) {
                scaleWidth = scaleLogo.getWidth();
                scaleHeight = scaleLogo.getHeight();
                // Centers the logo: a 300x300 code with a 60x60 logo gives offsets of 120, so the
                // logo covers pixels 120 through 179 on each axis.
                offsetX = (widthAndHeight - scaleWidth) / 2;
                offsetY = (widthAndHeight2 - scaleHeight) / 2;
            }
            Hashtable<EncodeHintType, Object> qrParam = new Hashtable<>();
            // 二维码的纠错级别(排错率),4个级别：
            // L (7%)、
            // M (15%)、（默认）
            // Q (25%)、
            // H (30%)，纠错信息越多，锁需要的空间越大；
            // 设置二维码边的空度，非负数
            qrParam.put(EncodeHintType.CHARACTER_SET, "utf-8");
            qrParam.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            qrParam.put(EncodeHintType.MARGIN, 0);
            // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,以防模糊导致识别失败
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, widthAndHeight,
                    widthAndHeight2, qrParam);
            int[] data = new int[widthAndHeight * widthAndHeight2];
            for (int y = 0; y < widthAndHeight2; y++) {
                for (int x = 0; x < widthAndHeight; x++) {
                    if (x >= offsetX && x < offsetX + scaleWidth && y >= offsetY && y < offsetY + scaleHeight) {
                        // 该位置用于存放logo, 透明像素处仍按二维码取色
                        int pixel = scaleLogo.getPixel(x - offsetX, y - offsetY);
                        // Only a pixel of exactly 0 falls back to the code; partly transparent
                        // logo pixels are copied as they are.
                        if (pixel == 0) {
                            data[y * widthAndHeight + x] =  matrix.get(x, y) ? -0x1000000 : -1;// 这个-1表示的是16进制数0xFFFFFFFF
                        } else {
                            data[y * widthAndHeight + x] = pixel;
                        }
                    } else if (matrix.get(x, y)) {

                        data[y * widthAndHeight + x] = -0x1000000;
                    } else {
                        data[y * widthAndHeight + x] = -1;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(widthAndHeight, widthAndHeight2, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(data, 0, widthAndHeight, 0, 0, widthAndHeight, widthAndHeight2);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }




    /**
     * 对logo进行缩放
     *
     * @param logo
     * @param widthAndHeight
     * @return
     */
    private static Bitmap getScaleLogo(Bitmap logo, int widthAndHeight, int widthAndHeight2) {

        if (null == logo)
            return null;
        Matrix matrix = new Matrix();
        // The smaller of the two ratios keeps the aspect ratio within a fifth of each side. For a
        // 300x300 code, a 200x100 logo gets min(0.3, 0.6) = 0.3 and becomes 60x30, while a 40x40
        // logo gets 1.5 and is enlarged to 60x60.
        float scaleFactor = Math.min(widthAndHeight * 1.0f / 5 / logo.getWidth(), widthAndHeight2 * 1.0f / 5 / logo.getHeight());
        matrix.postScale(scaleFactor, scaleFactor);
        // filter set to true smooths the scaled pixels instead of picking the nearest ones.
        return Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), matrix, true);
    }
}
