package com.rendanix.games.memory.puzzle.solve;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.moreapps.mabackendlibrary.XMLParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The splash screen's more-apps panel, fed by a more-apps XML and its icons served from a loopback
 * HTTP server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    /**
     * The six panel slots, with ICONS[i] paired to NAMES[i].
     */
    private static final int[] ICONS = {R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5, R.id.img6};
    private static final int[] NAMES = {R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5, R.id.text6};

    private HttpServer server;
    private String base;
    /**
     * Synchronized because the server thread appends to it while the test thread reads it.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private volatile int apps;
    private volatile boolean icon3FailsOnce;
    private byte[] png;

    @Before
    public void setUp() throws Exception {
        Host.freshProcess();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An 8 by 8 black image; its byte length is later compared with the saved icon file.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", out);
        png = out.toByteArray();
        // Port 0 lets the system choose a free port, and base is built from the port actually
        // assigned.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            // The list is served only when apps is above zero, and icons are served except on the
            // first request for app3 while icon3FailsOnce is set. The path has already been added
            // to requests, so that first request sees a frequency of 1 and a retry sees 2.
            byte[] body = path.equals("/apps.xml") && apps > 0 ? xml().getBytes("UTF-8")
                    : path.startsWith("/icons/") && !(path.equals("/icons/app3.png") && icon3FailsOnce && Collections.frequency(requests, path) == 1) ? png
                    : null;
            // A length of -1 sends no body, so a 404 has no content.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String xml() {
        StringBuilder xml = new StringBuilder("<apps>");
        // Apps are numbered from 1, each with its own icon path, market link and campaign Camp<k>.
        for (int k = 1; k <= apps; k++) {
            xml.append("<app><name>App ").append(k).append("</name><icon>").append(base).append("/icons/app").append(k)
                    .append(".png</icon><link>market://details?id=com.example.app").append(k)
                    .append("</link><campaign>Camp").append(k).append("</campaign></app>");
        }
        return xml.append("</apps>").toString();
    }

    /** The splash screen fetching from the loopback server: the fetch starts in onResume. */
    private ActivityController<SplashActivity> openSplash() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        // The URL is set after create and before resume, because the fetch starts in onResume.
        ReflectionHelpers.setField(controller.get(), "URL", base + "/apps.xml");
        return controller.start().postCreate(null).resume().visible();
    }

    /** Runs the main looper in small steps while the fetch goes on in the background, bounded. */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Waits for up to 400 rounds of 100 ms of looper time, and the 10 ms real sleep gives the
        // fetch thread time to run.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Host.idle(100);
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void sixAppsShowAsIconsWithNamesAndOpenTheirStoreLinkWithTheReferrer() throws Exception {
        apps = 6;
        SplashActivity splash = openSplash().get();
        idleUntil(() -> splash.findViewById(R.id.moreappsview).isShown());

        Set<String> shown = new HashSet<String>();
        for (int i = 0; i < 6; i++) {
            String name = ((TextView) splash.findViewById(NAMES[i])).getText().toString();
            shown.add(name);
            assertNotNull(((ImageView) splash.findViewById(ICONS[i])).getDrawable());
            Host.click(splash, ICONS[i]);
            Intent store = Host.nextStarted(splash);
            // The name "App k" gives k, which identifies the expected link and campaign even
            // though the slot order is not asserted.
            String k = name.substring("App ".length());
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=com.example.app" + k + "&referrer=utm_source%3DLeftvsRight_Brain_Games"
                    + "%26utm_medium%3DMoreapps_AppIcons%26utm_content%3DCamp" + k + "_Icon%26utm_campaign%3DCamp" + k + "_Icon",
                    store.getData().toString());
        }
        // Six distinct names show that each slot holds a different app.
        assertEquals(6, shown.size());
    }

    @Test
    public void backOnTheSplashScreenTheIconsStillOpenTheirLinkWithOneReferrer() throws Exception {
        apps = 6;
        ActivityController<SplashActivity> controller = openSplash();
        SplashActivity splash = controller.get();
        idleUntil(() -> splash.findViewById(R.id.moreappsview).isShown());
        // A return to the screen runs onResume again, and the link must still carry exactly one
        // referrer.
        controller.pause().stop().restart().resume(); // back from another screen
        Host.idle(7000);
        assertTrue(splash.findViewById(R.id.moreappsview).isShown());
        Host.click(splash, R.id.img1);
        String link = Host.nextStarted(splash).getData().toString();
        assertEquals(link, link.indexOf("&referrer="), link.lastIndexOf("&referrer="));
    }

    @Test
    public void fewerThanSixAppsLeaveThePanelHidden() throws Exception {
        apps = 5;
        SplashActivity splash = openSplash().get();
        TextView first = (TextView) splash.findViewById(R.id.text1);
        // Filled text in the first slot shows the list was parsed before the panel's fate is
        // checked.
        idleUntil(() -> first.getText().length() > 0);
        Host.idle(7000);
        assertFalse(splash.findViewById(R.id.moreappsview).isShown());
    }

    @Test
    public void aFailedFetchShowsNoAppsAndTheScreenStillWorks() throws Exception {
        apps = 0; // the server answers 404
        SplashActivity splash = openSplash().get();
        // The fetch counts as finished once the list was requested and XMLParser.getVAlBool
        // returns true.
        idleUntil(() -> requests.contains("/apps.xml") && XMLParser.getVAlBool());
        Host.idle(7000);
        assertFalse(splash.findViewById(R.id.moreappsview).isShown());
        assertEquals("", ((TextView) splash.findViewById(R.id.text1)).getText().toString());
        // Play still works after the failed fetch.
        Host.click(splash, R.id.imgPlay);
        assertEquals(MainActivity.class.getName(), Host.nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void anIconThatFailedIsFetchedAgainAndThePanelShowsOnTheNextResume() throws Exception {
        apps = 6;
        icon3FailsOnce = true;
        ActivityController<SplashActivity> controller = openSplash();
        SplashActivity splash = controller.get();
        File icon3 = new File(Host.app().getFilesDir(), "app3.png");
        // The saved icon reaching the full PNG length shows that the retry after the 404
        // succeeded.
        idleUntil(() -> icon3.length() == png.length);
        Host.idle(7000);
        assertFalse("an icon is missing: the panel waits", splash.findViewById(R.id.moreappsview).isShown());

        // Only a new resume checks the icons again and shows the panel.
        controller.pause().resume();
        idleUntil(() -> splash.findViewById(R.id.moreappsview).isShown());
    }
}
