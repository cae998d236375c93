/*
 * Runs CustomArtistImages through save, check and delete, polling until its background work lands.
 * A local HTTP server serves a 3000×1500 PNG, and the stored file must be a 2048×1024 JPEG named
 * from the artist's id and name. A last pass turns the target path into a directory to see the
 * failed write reported by toast.
 */
package com.lanlevan.downloader.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import com.lanlevan.downloader.App;
import com.lanlevan.downloader.model.Artist;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** A custom artist image is scaled, saved as JPEG with its flag, and deleted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomArtistImagesTest {

    /**
     * Polls up to 200 times with 50 ms sleeps (about 10 s), idling the main looper each time so
     * that posted results are delivered. The final assert fails the test if the condition never
     * held.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }

    @Test
    public void saveScalesAndWritesJpegThenDeleteRemovesIt() throws Exception {
        // Served over HTTP: Glide's file-descriptor path for local URIs cannot close under Robolectric on JDK 17.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // NATIVE graphics mode lets this bitmap really encode. Its 2:1 shape is kept in the
        // expected 2048×1024 result.
        Bitmap.createBitmap(3000, 1500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] body = png.toByteArray();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/big.png", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        final Artist artist = new Artist(7, "AC/DC");
        final CustomArtistImages images = CustomArtistImages.getInstance(App.getInstance());
        final File file = CustomArtistImages.getCustomImageFile(artist);
        assertFalse(images.hasCustomImage(artist));

        Uri uri = Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + "/big.png");
        images.saveCustomImage(artist, uri);
        await(() -> images.hasCustomImage(artist));
        // The artist id and name both appear in the file name, with the slash in AC/DC written as
        // an underscore.
        assertEquals("#7#AC_DC.jpeg", file.getName());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded, which yields the MIME type and size without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(file)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(2048, options.outWidth);
        assertEquals(1024, options.outHeight);

        images.deleteCustomImage(artist);
        // Deletion also runs in the background, so the test waits for the file to be gone.
        await(() -> !file.exists());
        assertFalse(images.hasCustomImage(artist));

        // A write that fails, here onto a folder, is told in a toast.
        assertTrue(file.mkdirs());
        images.saveCustomImage(artist, uri);
        // Waits for the toast rather than a file, because a directory at the path makes the write
        // fail.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // Stopped only now, because the failing save still had to fetch the image.
        server.stop(0);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(file.getName()));
        assertFalse(images.hasCustomImage(artist));
    }
}
