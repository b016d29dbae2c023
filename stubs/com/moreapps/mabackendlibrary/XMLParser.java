// Stand-in for the more-apps backend library's XMLParser, a small working replacement:
// getXMLString fetches the more-apps XML over HTTP on a background thread, fills the four lists
// (one entry per app, in order), downloads each app's icon into context.getFilesDir() under the
// file name kept in `icon` (the last segment of its URL), and only then getVAlBool() turns true;
// also when the fetch fails, with the lists empty. The XML read:
//   <apps>
//     <app><name>App name</name><icon>http://host/icons/app1.png</icon>
//          <link>market link</link><campaign>Campaign</campaign></app>
//     ...
//   </apps>
package com.moreapps.mabackendlibrary;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

public class XMLParser {
    public static ArrayList<String> appname = new ArrayList<String>();
    public static ArrayList<String> icon = new ArrayList<String>();
    public static ArrayList<String> applink = new ArrayList<String>();
    public static ArrayList<String> campaignname = new ArrayList<String>();
    private static volatile boolean valBool;

    private Context context;
    private ArrayList<String> iconUrls = new ArrayList<String>();
    private volatile boolean closed;

    public static boolean getVAlBool() {
        return valBool;
    }

    public void getXMLString(Context context, final String url, final String imageTag, int downloadImages,
                             int unused1, int unused2, int unused3) {
        this.context = context.getApplicationContext();
        valBool = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(url, imageTag);
            }
        }).start();
    }

    /** Fetches, in the background, the icons of the last fetch that are not on disk. */
    public void DownloadImageAgain(String imageTag) {
        final ArrayList<String> urls = iconUrls, files = icon;
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < urls.size() && !closed; i++) {
                    if (!new File(context.getFilesDir(), files.get(i)).exists()) {
                        save(urls.get(i), files.get(i));
                    }
                }
            }
        }).start();
    }

    /** Stops a fetch in flight: it publishes nothing, and getVAlBool() stays false. */
    public void CloseParserMA() {
        closed = true;
        valBool = false;
    }

    private void fetch(String url, String imageTag) {
        ArrayList<String> names = new ArrayList<String>(), files = new ArrayList<String>(),
                links = new ArrayList<String>(), campaigns = new ArrayList<String>(), urls = new ArrayList<String>();
        try {
            InputStream in = new URL(url).openStream();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if (parser.getName().equals("name")) {
                    names.add(parser.nextText().trim());
                } else if (parser.getName().equals(imageTag)) {
                    String iconUrl = parser.nextText().trim();
                    urls.add(iconUrl);
                    files.add(iconUrl.substring(iconUrl.lastIndexOf('/') + 1));
                } else if (parser.getName().equals("link")) {
                    links.add(parser.nextText().trim());
                } else if (parser.getName().equals("campaign")) {
                    campaigns.add(parser.nextText().trim());
                }
            }
            in.close();
            for (int i = 0; i < urls.size() && !closed; i++) {
                save(urls.get(i), files.get(i));
            }
        } catch (Exception e) {
            Log.e("XMLParser", "more apps fetch failed: " + e);
            names.clear();
            files.clear();
            links.clear();
            campaigns.clear();
            urls.clear();
        }
        if (!closed) {
            iconUrls = urls;
            appname = names;
            icon = files;
            applink = links;
            campaignname = campaigns;
            valBool = true;
        }
    }

    private void save(String url, String fileName) {
        try {
            InputStream in = new URL(url).openStream();
            OutputStream out = new FileOutputStream(new File(context.getFilesDir(), fileName));
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
        } catch (Exception e) {
            Log.e("XMLParser", "more apps icon failed: " + url + ": " + e);
        }
    }
}
