/*
 * Drives a small display. openLed and openLcd write on or off to two vendor proc nodes. show
 * renders a View into a 240x240 RGB_565 bitmap, optionally mirrors it left to right, and writes
 * its raw pixels to the framebuffer device on a new background thread.
 */
package com.calvomex.api;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.Log;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ShortBuffer;

/**
 * Description 控制显示器
 */
public class NRLcd {
    public static String TAG = "NRLcd";

    /**
     * open is unboxed for the comparison, so it must not be null; TRUE writes "on" and FALSE
     * writes "off".
     */
    public static void openLed(Boolean open) {
        NRBuffered.write("/proc/vendor/led_ctrl", open == true ? "on" : "off");
    }

    public static void openLcd(Boolean open) {
        NRBuffered.write("/proc/vendor/lcd_ctrl", open == true ? "on" : "off");
    }

    public static void show(View view) {
        show(view, true);
    }

    public static void show(View view, Boolean isRight) {
        // Each call starts its own thread, and any exception, including failing to open the
        // framebuffer, is only logged as show_error.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    view.clearFocus();
                    final Bitmap screenShot = Bitmap.createBitmap(240, 240, Bitmap.Config.RGB_565);
                    if (screenShot != null) {
                        Canvas canvas = new Canvas(screenShot);
                        view.draw(canvas);
                        canvas.setBitmap(null);
                    }
                    Bitmap end = screenShot;
                    if (isRight) {
                        Matrix matrix = new Matrix();
                        // Scaling x by -1 flips the image horizontally; createBitmap with this
                        // matrix returns a mirrored copy of the full 240x240 area.
                        matrix.postScale(-1f, 1f);
                        Bitmap bm2 = Bitmap.createBitmap(screenShot, 0, 0, 240, 240, matrix, true);
                        if (bm2 != null) {
                            end = bm2;
                        }
                    }
                    // RGB_565 stores 2 bytes per pixel, so 240*240*2 = 115200 bytes become 57600
                    // shorts, one per pixel.
                    ShortBuffer sb = ShortBuffer.allocate(end.getByteCount() / 2);
                    end.copyPixelsToBuffer(sb);
                    short[] shortArray = sb.array();
                    byte data[] = new byte[shortArray.length * 2];
                    // little-endian: low byte first, then high byte
                    int index = 0;
                    for (short s : shortArray) {
                        // A pixel 0x1234 becomes the bytes 0x34 then 0x12, which gives 115200
                        // bytes in all.
                        data[index++] = (byte) (s & 0xff);
                        data[index++] = (byte) ((s >> 8) & 0xff);
                    }
                    OutputStream os = new FileOutputStream("/dev/graphics/fb0");
                    InputStream is = new ByteArrayInputStream(data);
                    byte[] buffer = new byte[1024]; //随便指定的大小
                    int len = 0;
                    while ((len = is.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                    is.close();
                    os.close();
                } catch (Exception e) {
                    Log.d(TAG, "show_error");
                }
            }
        }).start();
    }
}
