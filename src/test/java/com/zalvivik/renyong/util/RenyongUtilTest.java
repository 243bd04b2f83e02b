/*
 * Robolectric tests at xhdpi, where density 2 turns every dp size into twice as many px, so the
 * sizes that box() returns are twice the dp values. AgeHint is checked through the views it adds
 * to the activity's decor view, with the main-looper clock advanced by idle(). NetTimeClient talks
 * to an NTP responder and an HTTP server that run on background threads in real time. OldR is
 * given a context whose assets hold a public.xml, and its id mapping is checked afterwards.
 */
package com.zalvivik.renyong.util;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalvivik.renyong.logic.OldR;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** AgeHint, NetTimeClient (against servers on this machine) and OldR. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class RenyongUtilTest {
    /**
     * One hour in ms. The NTP responder stamps its clock this far ahead of the local clock.
     */
    private static final long HOUR = 3600000L;
    /**
     * Field initialisers run for each test instance, so every test gets a new activity and decor
     * view.
     */
    private final Activity act = Robolectric.buildActivity(Activity.class).setup().get();
    private final ViewGroup decor = (ViewGroup) act.getWindow().getDecorView();

    private static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Size, left and top margin in px (density 2), and whether the image was loaded. */
    private static String box(View v) {
        // Reads FrameLayout params, so the hint must sit in a FrameLayout. For example, "100x128
        // 40,20" in px is 50x64 dp placed at 20,10 dp.
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) v.getLayoutParams();
        return p.width + "x" + p.height + " " + p.leftMargin + "," + p.topMargin + " "
                + (((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap() != null);
    }

    @Test
    public void ageHintShowsAfterDelayThenFadesOut() {
        // Children before the hint. At 999 ms nothing has been added; at 1000 ms the hint appears
        // at index n.
        int n = decor.getChildCount();
        AgeHint.showAgeHint(act, 1000);
        idle(999);
        assertEquals(n, decor.getChildCount());
        idle(1);
        View hint = decor.getChildAt(n);
        assertEquals("100x128 40,20 true", box(hint));
        // 7,990 ms after appearing the hint is still fully opaque. 2,100 ms later it is
        // transparent and removed from the decor view.
        idle(7990);
        assertEquals(1f, hint.getAlpha(), 0f);
        idle(2100);
        assertEquals(0f, hint.getAlpha(), 0f);
        assertEquals(n, decor.getChildCount());
    }

    @Test
    public void ageHintTouchAndBadge() {
        // clickable and autoClose are static, so finally restores both to true for other tests.
        try {
            AgeHint.clickable = false;
            AgeHint.showAgeHint(act, 0);
            idle(1);
            View hint = decor.getChildAt(decor.getChildCount() - 1);
            // A touch down at (1,1) is ignored while clickable is false, and hides the hint once
            // it is true.
            hint.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            assertEquals(View.VISIBLE, hint.getVisibility());
            AgeHint.clickable = true;
            hint.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            assertEquals(View.GONE, hint.getVisibility());
            // without autoClose the hint is still added
            AgeHint.autoClose = false;
            int n = decor.getChildCount();
            AgeHint.showAgeHint(act, 0);
            idle(1);
            assertEquals(n + 1, decor.getChildCount());
        } finally {
            AgeHint.clickable = true;
            AgeHint.autoClose = true;
        }
        // Inside a given frame the hint sits at 20,20 px, against 40,20 from showAgeHint.
        FrameLayout frame = new FrameLayout(act);
        AgeHint.addAgeHint2FrameLayout(act, frame);
        assertEquals("100x128 20,20 true", box(frame.getChildAt(0)));
    }

    /** An NTP responder on port 123 here (the tests run as root): its clock is an hour ahead. */
    @Test
    public void ntpTimeFromLocalResponder() throws Exception {
        // Bound before the responder thread starts, so the client's request cannot arrive before
        // the socket exists.
        final DatagramSocket server = new DatagramSocket(123, InetAddress.getByName("localhost"));
        Thread responder = new Thread() {
            @Override
            public void run() {
                try {
                    // 48 bytes is the size of a basic NTP packet.
                    byte[] b = new byte[48];
                    DatagramPacket p = new DatagramPacket(b, 48);
                    server.receive(p);
                    // held 110 ms before its receive stamp: part of the round trip
                    Thread.sleep(110);
                    // Copies the client's transmit time, bytes 40 to 47, into the originate field
                    // at 24 so the reply matches the request.
                    System.arraycopy(b, 40, b, 24, 8);
                    // The receive stamp at 32 and the transmit stamp at 40 are 200 ms apart. The
                    // round trip excludes that 200 ms but includes the 110 ms hold, hence the
                    // lower bound of 100 below.
                    stamp(b, 32);
                    Thread.sleep(200);
                    stamp(b, 40);
                    server.send(new DatagramPacket(b, 48, p.getSocketAddress()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        responder.start();
        NetTimeClient client = new NetTimeClient();
        try {
            assertFalse(client.isValid());
            assertTrue(client.requestTime("localhost", 3000));
        } finally {
            // Waits up to 3 s for the responder to finish before its socket is closed.
            responder.join(3000);
            server.close();
        }
        assertTrue(client.isValid());
        // The client's time must be within 500 ms of the local clock plus one hour.
        assertEquals(System.currentTimeMillis() + HOUR, client.getNtpTime(), 500.0);
        assertTrue(client.getRoundTripTime() >= 100 && client.getRoundTripTime() < 1000);
        client = new NetTimeClient();
        // The responder has answered once and its socket is closed, so a fresh client times out
        // after 300 ms and stays invalid.
        assertFalse(client.requestTime("localhost", 300));
        assertFalse(client.isValid());
    }

    /** Writes the time an hour from now as an NTP time stamp. */
    private static void stamp(byte[] b, int off) {
        long ms = System.currentTimeMillis() + HOUR;
        // NTP seconds count from 1900, so 2208988800 s are added to Unix seconds. The fraction
        // scales the leftover ms to units of 1/2^32 s: 500 ms gives 2^31.
        long s = ms / 1000 + 2208988800L, f = ((ms % 1000) << 32) / 1000;
        // Writes both 32-bit values big-endian, the seconds at off and the fraction at off + 4.
        for (int i = 0; i < 4; i++) {
            b[off + i] = (byte) (s >> (24 - 8 * i));
            b[off + 4 + i] = (byte) (f >> (24 - 8 * i));
        }
    }

    /** A two-shot HTTP server here: no Date header, then one from 1994. */
    @Test
    public void httpDateFromLocalServer() throws Exception {
        // Port 0 picks a free port, and the backlog is 1.
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("localhost"));
        Thread http = new Thread() {
            @Override
            public void run() {
                // Serves exactly two connections in order: the first reply has no Date header, the
                // second has one.
                for (String date : new String[]{"", "Date: Sun, 06 Nov 1994 08:49:37 GMT\r\n"}) {
                    try (Socket s = server.accept()) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                        // Reads request lines up to the blank line that ends the headers before
                        // replying.
                        while (!in.readLine().isEmpty()) {
                        }
                        s.getOutputStream().write(("HTTP/1.1 204 No Content\r\nConnection: close\r\n"
                                + date + "\r\n").getBytes("US-ASCII"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        http.start();
        String url = "http://localhost:" + server.getLocalPort() + "/";
        NetTimeClient client = new NetTimeClient();
        try {
            // A reply without a Date fails and leaves the client invalid. The second request gets
            // the date and succeeds.
            assertFalse(client.requestTime2(url, 3000));
            assertFalse(client.isValid());
            assertTrue(client.requestTime2(url, 3000));
        } finally {
            http.join(3000);
            server.close();
        }
        // The header's date in epoch milliseconds, within 500 ms.
        assertEquals(784111777000L, client.getNtpTime(), 500.0);
        assertTrue(client.isValid());
        client = new NetTimeClient();
        // With the server closed, a fresh client fails within its 1 s timeout.
        assertFalse(client.requestTime2(url, 1000));
        assertFalse(client.isValid());
    }

    /** OldR reads public.xml from its context's assets: here a zip holding that one asset. */
    @Test
    public void oldIdsMapToCurrentIds() throws Exception {
        // Before init, an id comes back unchanged.
        assertEquals(0x7f990001, OldR.get(0x7f990001));
        File apk = File.createTempFile("old", ".zip");
        try {
            // The zip holds assets/public.xml, so adding it as an asset path makes that file
            // readable as an asset.
            ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
            zip.putNextEntry(new ZipEntry("assets/public.xml"));
            zip.write(("<resources>\n<public type=\"string\" name=\"abc_font_family_title_material\" id=\"0x7f990001\" />\n"
                    + "<public type=\"layout\" name=\"vivo_native_ad_view\" id=\"0x7f980002\" />\n"
                    + "<public type=\"id\" name=\"gone_since\" id=\"0x7f970003\" />\n</resources>\n").getBytes("UTF-8"));
            zip.close();
            final AssetManager assets = new AssetManager();
            assets.addAssetPath(apk.getPath());
            // getAssets and getApplicationContext both lead to the custom assets, whichever of the
            // two OldR reads.
            OldR.init(new ContextWrapper(RuntimeEnvironment.getApplication()) {
                @Override
                public AssetManager getAssets() {
                    return assets;
                }

                @Override
                public Context getApplicationContext() {
                    return this;
                }
            });
        } finally {
            // The temp zip is deleted right after init, yet the lookups below still map ids, so
            // init has already read the mapping.
            assertTrue(apk.delete());
        }
        // Listed ids map by type and name to this build's R ids. The listed id entry 0x7f970003
        // and the unlisted 0x7f960004 both come back unchanged.
        assertEquals(com.vivo.ad.R.string.abc_font_family_title_material, OldR.get(0x7f990001));
        assertEquals(com.ixrilor.wjczj.vivo.R.layout.vivo_native_ad_view, OldR.get(0x7f980002));
        assertEquals(0x7f970003, OldR.get(0x7f970003));
        assertEquals(0x7f960004, OldR.get(0x7f960004));
    }
}
