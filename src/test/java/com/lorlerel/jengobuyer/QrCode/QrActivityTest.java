/*
 * Checks that the ticket screen fetches one purchased ticket with the stored token and fills the
 * title, date, start time and location from the response. It also checks that the screen draws a
 * QR code that decodes back to the ticket's uuid. The image is filled asynchronously, so the test
 * waits for the drawable before reading any field. It then decodes the bitmap's pixels with ZXing
 * instead of comparing images.
 */
package com.lorlerel.jengobuyer.QrCode;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorlerel.jengobuyer.AppTestBase;
import com.lorlerel.jengobuyer.R;

import org.junit.Test;

public class QrActivityTest extends AppTestBase {

    @Test
    public void showsTheTicketsDateTimeAndLocationAndAQrCodeOfItsUuid() throws Exception {
        storeLogin("tok", 3600_000);
        // The start value "2027-03-07T18:00:00" is expected to be split at the T into the date and
        // start time views checked below.
        answer("/api/tickets/my-tickets/7/", 200, "{\"id\":7,\"uuid\":\"6f1c2b7e-9a41-4d5e\",\"ticket\":{\"event\":"
                + "{\"id\":1,\"event\":\"Jazz Night\",\"location\":\"Gardens, Kampala\","
                + "\"start\":\"2027-03-07T18:00:00\",\"end\":\"2027-03-07T23:00:00\"}}}");
        Intent intent = new Intent(context, QrActivity.class).putExtra("ticket_id", "7").putExtra("title", "Jazz Night");
        QrActivity qr = launch(QrActivity.class, intent);

        // The Authorization header carries the bare stored token, with no scheme prefix in front
        // of it.
        assertEquals("tok", request("/api/tickets/my-tickets/7/").getHeader("Authorization"));
        ImageView image = qr.findViewById(R.id.qr_view);
        waitFor(() -> image.getDrawable() != null);
        assertEquals("Jazz Night", text(qr, R.id.title));
        assertEquals("2027-03-07", text(qr, R.id.date));
        assertEquals("18:00:00", text(qr, R.id.starttime));
        assertEquals("Gardens, Kampala", text(qr, R.id.location));

        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // ZXing reads luminance from packed ARGB ints, so the whole bitmap is copied row by row
        // with a stride equal to its width.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(width, height, pixels)))).getText();
        assertEquals("6f1c2b7e-9a41-4d5e", decoded);
    }
}
