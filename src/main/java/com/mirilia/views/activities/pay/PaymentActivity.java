/*
 * Shows a Code 128 barcode and a QR code built from one fixed string literal. onCreate binds the
 * two labels and two images, then fills each image from createBarcodeBitmap and createQrBitmap,
 * which share the same steps: ZXing encodes the text into a BitMatrix, set modules are painted
 * black into a row-major pixel array, and the array is copied into an ARGB_8888 bitmap. Either
 * method returns null if encoding fails.
 */
package com.mirilia.views.activities.pay;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.mirilia.R;
import com.mirilia.views.activities.BaseImageLoadActivity;

public class PaymentActivity  extends BaseImageLoadActivity{
    private TextView barcodeLabel,orderNoLabel;
    private ImageView barcodeImage,qrImage;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        barcodeLabel = findViewById(R.id.tv_barcode_label);
        orderNoLabel = findViewById(R.id.tv_order_no);
        qrImage = findViewById(R.id.iv_qr);
        barcodeImage = findViewById(R.id.iv_barcode);
        // A null bitmap from a failed encode leaves the image empty.
        barcodeImage.setImageBitmap(createBarcodeBitmap("http://www.baidu.com"));
        qrImage.setImageBitmap(createQrBitmap("http://www.baidu.com"));
    }
    /**
     * 创建条形码位图 (这里没有logo)
     * @param content 字符串内容
     * @return 位图，失败时为 null
     */
    public static Bitmap createBarcodeBitmap(String content)
    {
        Bitmap bitmap = null;

        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            // Requested at 960×240; the bitmap is sized from the matrix's own width and height
            // rather than from these numbers.
            BitMatrix result = writer.encode(content, BarcodeFormat.CODE_128, 960, 240);
            int w = result.getWidth();
            int h = result.getHeight();
            int[] pixes = new int[w * h];

            for (int y = 0; y < h; y++)
            {
                // Start of row y in the flat array, e.g. row 2 of a 960-wide matrix begins at
                // 1920.
                int offset = y * w;
                for (int x = 0; x < w; x++)
                {
                    if (result.get(x, y)) {
                        pixes[offset + x] = Color.BLACK;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            // A stride of w copies the array row by row into the whole bitmap.
            bitmap.setPixels(pixes, 0, w, 0, 0, w, h);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }
    /**
     * 创建二维码位图 (这里没有logo)
     * @param content 字符串内容
     * @return 位图，失败时为 null
     */
    public static Bitmap createQrBitmap(String content)
    {
        Bitmap bitmap = null;

        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            // Square 480×480 request; as with the barcode, the matrix dimensions set the bitmap
            // size.
            BitMatrix result = writer.encode(content, BarcodeFormat.QR_CODE, 480, 480);
            int w = result.getWidth();
            int h = result.getHeight();
            int[] pixes = new int[w * h];

            for (int y = 0; y < h; y++)
            {
                int offset = y * w;
                for (int x = 0; x < w; x++)
                {
                    // Only set modules are written; all other pixels stay 0, which is fully
                    // transparent rather than white.
                    if (result.get(x, y)) {
                        pixes[offset + x] = Color.BLACK;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixes, 0, w, 0, 0, w, h);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }
}
