// Stand-in for the more-apps backend library's XMLParser: getXMLString fetches the more-apps XML
// over HTTP on a background thread, parses it, downloads each app's image into
// context.getFilesDir(), and only then getVAlBool() turns true (also when the fetch fails, with
// the lists empty). The screen polls getVAlBool() and then reads the four lists.
//
// The XML read (the image element is the one named by imageTag, "icon" here; other elements are
// skipped):
//   <apps>
//     <app>
//       <name>App name</name>
//       <icon>http://host/path/app_icon.png</icon>   (absolute, or relative to the XML's URL)
//       <link>https://play.google.com/store/apps/details?id=...</link>
//       <campaign>CampaignName</campaign>             (may be left out)
//     </app>
//     ...
//   </apps>
// An <app> without a name, image or link is skipped. For each app, in order: appname gets the
// name, icon the file name the image is saved under in getFilesDir() (the last segment of its URL
// path, made safe), applink the link, campaignname the campaign ("" when missing).
package com.moreapps.mabackendlibrary;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class XMLParser {
    private static final String TAG = "XMLParser";
    private static final int MAX_BYTES = 4 * 1024 * 1024;

    // Each fetch publishes new lists and never changes them after; a new fetch or CloseParserMA
    // replaces them with empty ones instead of clearing them, so a screen that kept the old lists
    // keeps its data.
    public static volatile ArrayList<String> appname = new ArrayList<String>();
    public static volatile ArrayList<String> icon = new ArrayList<String>();
    public static volatile ArrayList<String> applink = new ArrayList<String>();
    public static volatile ArrayList<String> campaignname = new ArrayList<String>();
    private static volatile boolean valBool;
    // Bumped by each fetch and by CloseParserMA: work started under an older number stops and
    // publishes nothing.
    private static int generation;

    private Context context;
    private String imageTag;
    private int timeoutMs = 15000;
    private int retries;
    // The images of this parser's last fetch, for DownloadImageAgain.
    private ArrayList<String> imageUrls = new ArrayList<String>();
    private ArrayList<String> imageFiles = new ArrayList<String>();
    private volatile HttpURLConnection connection;

    public static boolean getVAlBool() {
        return valBool;
    }

    /**
     * Starts a fetch of the XML at url. imageTag names the element holding each app's image URL;
     * downloadImages 0 leaves the images out; maxApps 0 keeps every app; timeoutSeconds 0 means 15
     * seconds per connection; retries is how many more tries each download gets.
     */
    public void getXMLString(Context context, final String url, final String imageTag, final int downloadImages,
                             final int maxApps, int timeoutSeconds, int retries) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.imageTag = imageTag;
        this.timeoutMs = timeoutSeconds > 0 ? timeoutSeconds * 1000 : 15000;
        this.retries = Math.max(0, retries);
        final int gen = reset();
        start(new Runnable() {
            @Override
            public void run() {
                fetch(gen, url, downloadImages != 0, maxApps);
            }
        });
    }

    /** Downloads again, in the background, the images of the last fetch that are not on disk. */
    public void DownloadImageAgain(String imageTag) {
        final ArrayList<String> urls, files;
        final int gen;
        synchronized (XMLParser.class) {
            urls = new ArrayList<String>(imageUrls);
            files = new ArrayList<String>(imageFiles);
            gen = generation;
        }
        if (context == null || !imageTag.equals(this.imageTag) || urls.isEmpty()) {
            return;
        }
        start(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < urls.size() && isCurrent(gen); i++) {
                    File f = new File(context.getFilesDir(), files.get(i));
                    if (!f.exists() || f.length() == 0) {
                        saveImage(gen, urls.get(i), files.get(i));
                    }
                }
            }
        });
    }

    /** Stops a fetch in flight; getVAlBool() is false and the lists empty until the next fetch ends. */
    public void CloseParserMA() {
        reset();
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    private static void start(Runnable work) {
        Thread thread = new Thread(work, "XMLParser");
        thread.setDaemon(true);
        thread.start();
    }

    private static synchronized int reset() {
        generation++;
        valBool = false;
        appname = new ArrayList<String>();
        icon = new ArrayList<String>();
        applink = new ArrayList<String>();
        campaignname = new ArrayList<String>();
        return generation;
    }

    private static synchronized boolean isCurrent(int gen) {
        return gen == generation;
    }

    private void fetch(int gen, String url, boolean downloadImages, int maxApps) {
        ArrayList<String> names = new ArrayList<String>(), urls = new ArrayList<String>(),
                files = new ArrayList<String>(), links = new ArrayList<String>(), campaigns = new ArrayList<String>();
        try {
            parse(download(gen, url), url, maxApps, names, urls, links, campaigns);
            for (int i = 0; i < urls.size(); i++) {
                files.add(fileName(urls.get(i), i, files));
            }
            for (int i = 0; downloadImages && i < urls.size() && isCurrent(gen); i++) {
                saveImage(gen, urls.get(i), files.get(i));
            }
        } catch (Exception e) {
            Log.e(TAG, "more apps fetch failed: " + url + ": " + e);
            names.clear();
            urls.clear();
            files.clear();
            links.clear();
            campaigns.clear();
        }
        synchronized (XMLParser.class) {
            if (gen != generation) {
                return;
            }
            imageUrls = urls;
            imageFiles = new ArrayList<String>(files);
            appname = names;
            icon = files;
            applink = links;
            campaignname = campaigns;
            valBool = true;
        }
        Log.e(TAG, "more apps: " + names.size() + " apps from " + url);
    }

    private void parse(byte[] xml, String baseUrl, int maxApps, List<String> names, List<String> urls,
                       List<String> links, List<String> campaigns) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new ByteArrayInputStream(xml), null);
        boolean inApp = false;
        String name = null, image = null, link = null, campaign = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String tag = parser.getName();
                if (tag.equals("app")) {
                    inApp = true;
                    name = image = link = campaign = null;
                } else if (inApp && tag.equals("name")) {
                    name = parser.nextText().trim();
                } else if (inApp && tag.equals(imageTag)) {
                    image = parser.nextText().trim();
                } else if (inApp && tag.equals("link")) {
                    link = parser.nextText().trim();
                } else if (inApp && tag.equals("campaign")) {
                    campaign = parser.nextText().trim();
                }
            } else if (event == XmlPullParser.END_TAG && parser.getName().equals("app")) {
                inApp = false;
                if (isEmpty(name) || isEmpty(image) || isEmpty(link) || (maxApps > 0 && names.size() >= maxApps)) {
                    continue;
                }
                URL imageUrl;
                try {
                    imageUrl = new URL(new URL(baseUrl), image);
                } catch (MalformedURLException e) {
                    continue;
                }
                names.add(name);
                urls.add(imageUrl.toString());
                links.add(link);
                campaigns.add(campaign == null ? "" : campaign);
            }
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    // The last segment of the URL's path, with only letters, digits, '.', '_' and '-' left; a name
    // already taken by an earlier app gets its index in front.
    private static String fileName(String url, int index, List<String> taken) throws IOException {
        String path = new URL(url).getPath();
        String name = path.substring(path.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
        if (name.matches("\\.*")) {
            name = "moreapps_icon_" + index + ".png";
        }
        if (taken.contains(name)) {
            name = index + "_" + name;
        }
        return name;
    }

    // Writes to a temporary file first, so a screen never reads half an image.
    private void saveImage(int gen, String url, String fileName) {
        File tmp = null;
        try {
            byte[] data = download(gen, url);
            File dir = context.getFilesDir();
            tmp = File.createTempFile("moreapps", ".tmp", dir);
            FileOutputStream out = new FileOutputStream(tmp);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            File target = new File(dir, fileName);
            if (!tmp.renameTo(target) && !(target.delete() && tmp.renameTo(target))) {
                throw new IOException("cannot write " + target);
            }
        } catch (Exception e) {
            Log.e(TAG, "more apps image failed: " + url + ": " + e);
            if (tmp != null) {
                tmp.delete();
            }
        }
    }

    private byte[] download(int gen, String url) throws IOException {
        IOException failure = new IOException("stopped: " + url);
        for (int attempt = 0; attempt <= retries && isCurrent(gen); attempt++) {
            HttpURLConnection c = null;
            try {
                URL u = new URL(url);
                if (!u.getProtocol().equals("http") && !u.getProtocol().equals("https")) {
                    throw new IOException("not an HTTP URL: " + url);
                }
                c = (HttpURLConnection) u.openConnection();
                connection = c;
                c.setConnectTimeout(timeoutMs);
                c.setReadTimeout(timeoutMs);
                if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + c.getResponseCode() + " for " + url);
                }
                InputStream in = c.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                    out.write(buffer, 0, n);
                    if (out.size() > MAX_BYTES) {
                        throw new IOException("too large: " + url);
                    }
                }
                in.close();
                if (!isCurrent(gen)) {
                    break;
                }
                return out.toByteArray();
            } catch (IOException e) {
                failure = e;
            } finally {
                if (c != null) {
                    c.disconnect();
                }
                connection = null;
            }
        }
        throw failure;
    }
}
