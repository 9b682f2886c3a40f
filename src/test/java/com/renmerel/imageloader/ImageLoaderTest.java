/*
 * Serves a 6 by 6 red PNG from a local HTTP server and loads it through ImageLoader both ways the
 * app does: plain into an avatar, and with a 3 px radius into the inviter view. drawn pumps the
 * main looper until a bitmap appears and then checks its size and centre colour. A second loader
 * reading the now cached picture must report done, and the rounded view's corner must come out
 * mostly transparent.
 */
package com.renmerel.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the corners are cut by real drawing
public class ImageLoaderTest {

    @Test
    public void picturesFromTheServerAreDrawnInTheirViews() throws Exception {
        BufferedImage red = new BufferedImage(6, 6, BufferedImage.TYPE_INT_RGB);
        // 0xFF0000 is opaque pure red, read back as Color.RED.
        for (int x = 0; x < 6; x++) for (int y = 0; y < 6; y++) red.setRGB(x, y, 0xFF0000);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(red, "png", png);
        // Port 0 lets the system choose a free port, which the URL reads back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pic.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pic.png";
            ImageView avatar = new ImageView(context);
            ImageView inviter = new ImageView(context);
            // The 6 by 6 layout size is the size the loaded bitmap is expected to have.
            avatar.setLayoutParams(new ViewGroup.LayoutParams(6, 6));
            inviter.setLayoutParams(new ViewGroup.LayoutParams(6, 6));
            // As MyFragment and the adapters show an avatar: a placeholder drawable.
            ImageLoader.getInstance().load(context, url, avatar, android.R.color.white);
            // As InviteFragment shows the inviter: a placeholder drawable and a radius in px.
            ImageLoader.getInstance().display(context, url, inviter, android.R.color.white, 3);

            Bitmap avatarBitmap = drawn(avatar);
            assertEquals(6, avatarBitmap.getWidth());
            assertEquals(6, avatarBitmap.getHeight());
            assertEquals(Color.RED, avatarBitmap.getPixel(3, 3));
            // A progress load on a new loader of a picture in the memory cache reports done.
            boolean[] done = {false};
            ImageView cached = new ImageView(context);
            cached.setLayoutParams(new ViewGroup.LayoutParams(6, 6));
            new GlideImageLoader().load(context, url, cached, android.R.color.white, android.R.color.white,
                    (percent, isDone, e) -> done[0] = isDone);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(done[0]);
            Bitmap inviterBitmap = drawn(inviter);
            assertEquals(Color.RED, inviterBitmap.getPixel(3, 3));
            // The 3 px radius cuts the corner, so the pixel at 0,0 is less than half opaque.
            assertTrue(Color.alpha(inviterBitmap.getPixel(0, 0)) < 0x80);
        } finally {
            // Stopped in finally so a failed assertion does not leave the server running.
            server.stop(0);
        }
    }

    private static Bitmap drawn(ImageView view) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 seconds, idling the main looper so the load's
        // results can reach the view.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Drawable drawable = view.getDrawable();
            // While a cross-fade is running, layer 1 holds the newly loaded picture.
            if (drawable instanceof TransitionDrawable) drawable = ((TransitionDrawable) drawable).getDrawable(1);
            if (drawable instanceof BitmapDrawable) return ((BitmapDrawable) drawable).getBitmap();
            Thread.sleep(20);
        }
        throw new AssertionError("nothing drawn in " + view);
    }
}
