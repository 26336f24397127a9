package com.calvomex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import java.security.Permission;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
// Real Android graphics: Robolectric's legacy bitmaps cannot copy out RGB565 pixels.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NRLcdTest {
    /**
     * Sees which files are opened for writing. The device nodes and the framebuffer are absent
     * here, so the path each call opens is where it is followed to.
     */
    static class FileWatch extends SecurityManager {
        final List<String> written = new CopyOnWriteArrayList<>();
        final CountDownLatch framebuffer = new CountDownLatch(1);

        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        @Override
        public void checkWrite(String file) {
            written.add(file);
            if (file.equals("/dev/graphics/fb0")) {
                framebuffer.countDown();
            }
        }
    }

    /** Records the canvas that the frame is drawn on. */
    static class Probe extends View {
        final CountDownLatch drawn = new CountDownLatch(1);
        volatile int width;
        volatile int height;
        volatile Thread thread;

        Probe(Context context) {
            super(context);
        }

        @Override
        public void draw(Canvas canvas) {
            width = canvas.getWidth();
            height = canvas.getHeight();
            thread = Thread.currentThread();
            canvas.drawColor(Color.RED);
            drawn.countDown();
        }
    }

    private final FileWatch watch = new FileWatch();

    @Before
    public void watchFiles() {
        System.setSecurityManager(watch);
    }

    @After
    public void stopWatching() {
        System.setSecurityManager(null);
    }

    @Test
    public void showRendersTheViewOnItsOwnThreadIntoTheFramebufferAndLedLcdWriteTheirNodes() throws Exception {
        Probe view = new Probe(RuntimeEnvironment.getApplication());
        NRLcd.show(view);
        assertTrue(view.drawn.await(10, TimeUnit.SECONDS));
        assertEquals(240, view.width);
        assertEquals(240, view.height);
        assertNotSame(Looper.getMainLooper().getThread(), view.thread);
        // Rendering, mirroring and the RGB565 conversion went through: the frame is written out.
        assertTrue(watch.framebuffer.await(10, TimeUnit.SECONDS));

        NRLcd.openLed(true);
        NRLcd.openLcd(false);
        assertTrue(watch.written.contains("/proc/vendor/led_ctrl"));
        assertTrue(watch.written.contains("/proc/vendor/lcd_ctrl"));
    }
}
