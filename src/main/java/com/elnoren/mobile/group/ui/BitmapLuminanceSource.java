/*
 * Adapts an Android Bitmap to zxing's LuminanceSource by copying every ARGB pixel once into an
 * RGBLuminanceSource and delegating row and matrix reads to it. The three format sets group the
 * barcode symbologies that a scan of a picture can be limited to.
 */
package com.elnoren.mobile.group.ui;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;

import java.util.EnumSet;
import java.util.Set;

/**
 * A bitmap's pixels for zxing's readers, and the code formats a picture is searched for.
 */
class BitmapLuminanceSource extends LuminanceSource {
    static final Set<BarcodeFormat> PRODUCT_FORMATS = EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
            BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED);
    static final Set<BarcodeFormat> INDUSTRIAL_FORMATS = EnumSet.of(BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
            BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR);
    static final Set<BarcodeFormat> QR_CODE_FORMATS = EnumSet.of(BarcodeFormat.QR_CODE);

    private final RGBLuminanceSource source;

    BitmapLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        // The pixels are copied at construction, so later changes to the bitmap do not reach the
        // source.
        source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels(bitmap));
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        return source.getRow(y, row);
    }

    @Override
    public byte[] getMatrix() {
        return source.getMatrix();
    }

    private static int[] pixels(Bitmap bitmap) {
        // One int per pixel, row after row: a 640x480 bitmap fills 307200 ints. The stride equals
        // the width, so rows are packed without gaps.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }
}
