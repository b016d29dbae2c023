/*
 * Shows the game's opening screen. It sizes the logo, play and info controls by screen class, then
 * reveals them step by step from one Runnable posted nine times at rising delays, and only after
 * the sixth step wires the taps that open MainActivity or CreditScreen. On every create and resume
 * it also runs the ad consent check, storing the answer in the "MyPref" preferences; several of
 * its paths make the settings button visible. From onResume it starts a 200 ms poll on XMLParser,
 * and once the parser reports ready, the downloaded app lists are copied in, every icon file is
 * checked, and six shuffled entries fill the promotion grid, whose taps log an analytics event and
 * open the tagged link. Back asks for confirmation before finishing.
 */
package com.rendanix.games.memory.puzzle.solve;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.moreapps.mabackendlibrary.XMLParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends Activity implements View.OnClickListener {
    /**
     * Screen size in pixels, stored statically in onCreate so the consent dialog and any other
     * class reading these fields size views from the same values.
     */
    public static int screenwidth,screenheight;
    public static boolean bool;
    /**
     * Whether the consent library places the request in the EEA or an unknown region; refreshed
     * inside the consent callback but only logged.
     */
    boolean inEeaOrUnknown;
    public Typeface typeface_bold, typeface_regular;
    private ImageView imgBrain, imgPlay, imgInfo;
    private TextView lblGameName1, lblGameName2, lblGameName3;
    /**
     * Preferences file "MyPref" holds googleads_consent (user ticked and accepted the dialog) and
     * googleads_consent_np (non-personalized ads chosen by the callback); the one editor is reused
     * and committed after each write.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * c counts how many of the nine posted intro steps have run; delay is the running total in
     * milliseconds used to schedule them, reset together with c on the ninth step.
     */
    private Integer c=0,delay = 0;
    private Handler handler;
    /**
     * Lets the settings button join the fade-in of step five; when false its visibility is left to
     * the consent code.
     */
    boolean VisibleSetting = false;
    String[] publisherIds;
    DisplayMetrics displayMetrics;
    ConsentInformation consentInformation;
    /**
     * The consent dialog currently or last built, checked by EUCONSENT_DEMO before building
     * another.
     */
    Dialog dialogD;
    /**
     * Set true once the poll finds the parser ready, so onResume redraws from the lists already
     * held instead of fetching again.
     */
    private static boolean showIconAds;
    /**
     * Static so the settings click can close the same parser instance that startRunnable created.
     */
    private static XMLParser parser;
    /**
     * Delay in ms, equal to the eighth intro step's offset (5050), used to reveal the promotion
     * grid after its icons are placed.
     */
    Integer MoreAppsDelay=0;

    // MoreApps
    private String URL = "http://apps.example/android/icon_xml/leftvsrightbraingames.xml";
    private Handler mHandler = new Handler();
    /**
     * Guards the poll: true while changeAdBool is scheduled, so startRunnable and stopRunnable
     * each act once per cycle.
     */
    private boolean startbool = false;
    /**
     * Parallel lists: entry i of name, icon file, link and campaign describe the same app;
     * MoreAppsMethod replaces them wholesale with the parser's lists.
     */
    private ArrayList<String> app_name = new ArrayList<String>();
    private ArrayList<String> icon_name = new ArrayList<String>();
    private ArrayList<String> app_link = new ArrayList<String>();
    private ArrayList<String> campaign_name = new ArrayList<String>();
    /**
     * source and mediumicon are inserted as utm_source and utm_medium when a link gets its
     * referrer.
     */
    private String source = "LeftvsRight_Brain_Games";
    private String mediumicon = "Moreapps_AppIcons";
    /**
     * Indexes 0..n-1 into the parallel lists; shuffling this list, not the lists themselves, picks
     * which apps fill the six slots.
     */
    ArrayList<Integer> moreapps;
    /**
     * Six grid slots; img and text hold the matching view ids in the same order, so slot i pairs
     * image img[i] with label text[i].
     */
    ImageView[] imageView = new ImageView[6];
    TextView[] textView = new TextView[6];
    int img[] = {R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5, R.id.img6};
    int text[] = {R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5, R.id.text6};
    LinearLayout moreappsLayout,firstscreenview;
    TextView moreappstxt;
    ImageButton settingsbtn;

    // Call method onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Reset on each create so onResume starts a fetch rather than redrawing from static state
        // a previous instance left behind.
        showIconAds = false;

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Read before any sizing below, since every size branch scales views from screenwidth.
        screenheight = displayMetrics.heightPixels;
        screenwidth = displayMetrics.widthPixels;

        sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Found before the consent call, whose callbacks and dialog change this button's
        // visibility.
        settingsbtn=(ImageButton)findViewById(R.id.settingsbtn);
        settingsbtn.setOnClickListener(this);

        // Consent state is prepared before EUCONSENT_DEMO1 runs, because that call reads
        // consentInformation, publisherIds and the preferences.
        consentInformation = ConsentInformation.getInstance(getApplicationContext());
        publisherIds = new String[]{"pub-0000000000000000"};
        inEeaOrUnknown=consentInformation.isRequestLocationInEeaOrUnknown();
        Log.e("AAAAAAAAAAAA","***********"+inEeaOrUnknown);
        // call method EUCONSENT_DEMO1
        EUCONSENT_DEMO1();

        // Gaps in milliseconds between intro steps; summed they give post times of 600, 1450,
        // 2300, 3150, 3400, 3650, 4350, 5050 and 6150.
        Integer firstbrain=600, secondname=850, thirdrbfl=850, fourthrbfr=850, fifthrbtu=250, sixthpressplay=250, seventhdiss=700,
                eighthbackbtn=700, ninthbackbtn=1100;

        // The step counter starts from zero so the first run of mShowRunnable performs case 1.
        c=0;

        // layout Splash Activity
        imgBrain = (ImageView) findViewById(R.id.imgBrain);
        imgPlay = (ImageView) findViewById(R.id.imgPlay);
        imgInfo = (ImageView) findViewById(R.id.imgInfo);
        lblGameName1 = (TextView) findViewById(R.id.lblGameName1);
        lblGameName2 = (TextView) findViewById(R.id.lblGameName2);

        handler = new Handler();

        // Everything starts hidden; each intro step reveals its own view.
        imgBrain.setVisibility(View.INVISIBLE);
        imgPlay.setVisibility(View.INVISIBLE);
        lblGameName1.setVisibility(View.INVISIBLE);
        lblGameName2.setVisibility(View.INVISIBLE);
        imgInfo.setVisibility(View.INVISIBLE);

        Log.e("width: ",screenwidth+ " ");
        Log.e("Height: ", screenheight+ " ");

        // Sizes scale with screen width and the screen size class; on a normal screen 1080 px wide
        // the brain is 518 px square (0.48), play 216, info 97 and settings 108.
        if ((this.getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            imgBrain.getLayoutParams().height = (int) (screenwidth * 0.42);
            imgBrain.getLayoutParams().width = (int) (screenwidth * 0.42);

            imgInfo.getLayoutParams().height = (int) (screenwidth * 0.07);
            imgInfo.getLayoutParams().width = (int) (screenwidth * 0.07);
            settingsbtn.getLayoutParams().height = (int) (screenwidth * 0.07);
            settingsbtn.getLayoutParams().width = (int) (screenwidth * 0.07);

            imgPlay.getLayoutParams().height = (int) (screenwidth * 0.18);
            imgPlay.getLayoutParams().width = (int) (screenwidth * 0.18);

            lblGameName1.setTextSize(55);
            lblGameName2.setTextSize(55);

        }else  if ((this.getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            imgBrain.getLayoutParams().height = (int) (screenwidth * 0.46);
            imgBrain.getLayoutParams().width = (int) (screenwidth * 0.46);

            imgInfo.getLayoutParams().height = (int) (screenwidth * 0.08);
            imgInfo.getLayoutParams().width = (int) (screenwidth * 0.08);
            settingsbtn.getLayoutParams().height = (int) (screenwidth * 0.08);
            settingsbtn.getLayoutParams().width = (int) (screenwidth * 0.08);

            imgPlay.getLayoutParams().height = (int) (screenwidth * 0.21);
            imgPlay.getLayoutParams().width = (int) (screenwidth * 0.21);

            lblGameName1.setTextSize(34);
            lblGameName2.setTextSize(34);

        }else {
            imgBrain.getLayoutParams().height = (int) (screenwidth * 0.48);
            imgBrain.getLayoutParams().width = (int) (screenwidth * 0.48);

            imgInfo.getLayoutParams().height = (int) (screenwidth * 0.09);
            imgInfo.getLayoutParams().width = (int) (screenwidth * 0.09);
            settingsbtn.getLayoutParams().height = (int) (screenwidth * 0.1);
            settingsbtn.getLayoutParams().width = (int) (screenwidth * 0.1);

            imgPlay.getLayoutParams().height = (int) (screenwidth * 0.2);
            imgPlay.getLayoutParams().width = (int) (screenwidth * 0.2);

            lblGameName1.setTextSize(23);
            lblGameName2.setTextSize(23);

        }


        // animation time to set the Splash Scree Activity
        Runnable mShowRunnable = new Runnable() {
            @Override
            public void run() {
                // The same Runnable is posted nine times, so each run advances c and performs the
                // next step; cases 7 and 8 match no label and do nothing.
                c++;
                switch(c){
                    case 1:
                            showBrain();
                        break;
                    case 2:
                            showGameName1();
                        break;
                    case 3:
                            showGameName2();
                        break;
                    case 4:
                            showGameName3();
                        break;
                    case 5:
                            showPlay2();
                        break;
                    case 6:
                            enableButton();
                        break;
                    // The last post resets the counter and the running delay.
                    case 9:
                        c = 0;
                        delay = 0;
                        break;
                }
            }
        };

        // Offsets accumulate, so each post fires after the previous one rather than all at once.
        delay += firstbrain;
        handler.postDelayed(mShowRunnable, delay);

        delay += secondname;
        handler.postDelayed(mShowRunnable, delay);

        delay += thirdrbfl;
        handler.postDelayed(mShowRunnable, delay);

        delay += fourthrbfr;
        handler.postDelayed(mShowRunnable, delay);

        delay += fifthrbtu;
        handler.postDelayed(mShowRunnable, delay);

        delay += sixthpressplay;
        handler.postDelayed(mShowRunnable, delay);

        delay += seventhdiss;
        handler.postDelayed(mShowRunnable, delay);

        delay += eighthbackbtn;
        // Captured after the eighth gap, at 5050 ms, before the ninth gap is added.
        MoreAppsDelay = delay;
        handler.postDelayed(mShowRunnable, delay);

        delay += ninthbackbtn;
        handler.postDelayed(mShowRunnable, delay);

        typeface_bold = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_style));

        //MoreApps
        for (int i = 0; i < 6; i++) {
            // Tag i records each image's slot; onClick tells slots apart by view id instead.
            imageView[i] = (ImageView) findViewById(img[i]);
            imageView[i].setTag(i);
            textView[i] = (TextView) findViewById(text[i]);
            imageView[i].setOnClickListener(this);
        }
        // app_name is still empty at this point, so moreapps stays empty until MoreAppsMethod
        // rebuilds it from the parser's data.
        moreapps = new ArrayList<Integer>();
        for (int i = 0; i < app_name.size(); i++) {
            moreapps.add(i);
        }
        moreappsLayout = (LinearLayout)findViewById(R.id.moreappsview);
        // The grid stays hidden until MoreAppsDisplayMethod has filled all six slots and its
        // delayed reveal runs.
        moreappsLayout.setVisibility(View.INVISIBLE);
        firstscreenview = (LinearLayout)findViewById(R.id.firstscreenview);
        // Screen split: the top 40% of the height for the intro views, the lower 60% for the grid.
        firstscreenview.getLayoutParams().height = (int) (screenheight*0.40);
        moreappsLayout.getLayoutParams().height = (int) (screenheight*0.60);

        // Passes the activity's content root and the font_style asset name to FontChangeCrawler.
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style));
        fontChanger.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));

    }


    /**
     * Step 1 at 600 ms: the brain image fades in.
     */
    private void showBrain() {
        Animation a = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        imgBrain.setVisibility(View.VISIBLE);
        imgBrain.setAnimation(a);
    }

    /**
     * Steps 2 and 3 slide the two title lines in from the left.
     */
    private void showGameName1() {
        Animation b = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        lblGameName1.setVisibility(View.VISIBLE);
        lblGameName1.setAnimation(b);
    }

    private void showGameName2() {
        Animation c = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        lblGameName2.setVisibility(View.VISIBLE);
        lblGameName2.setAnimation(c);
    }

    private void showGameName3() {
        Animation d = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
    }


    /**
     * Step 5: play spins in with the second-half rotation while info fades; the single fade
     * Animation g is shared with the settings button so both fade together.
     */
    private void showPlay2() {
        imgPlay.setVisibility(View.VISIBLE);
        Animation f = AnimationUtils.loadAnimation(this, R.anim.rotation_secondhalf);
        imgPlay.startAnimation(f);
        Animation g = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        imgInfo.setVisibility(View.VISIBLE);
        imgInfo.setAnimation(g);

        if(VisibleSetting) {
            settingsbtn.setVisibility(View.VISIBLE);
            settingsbtn.setAnimation(g);
        }
    }

    /**
     * Step 6 at 3650 ms: only from here do play, info and the two title labels respond to taps, so
     * taps during the intro do nothing; play and both labels open MainActivity, info opens
     * CreditScreen.
     */
    private void enableButton() {
        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
            }
        });

        imgInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CreditScreen.class);
                startActivity(intent);
            }
        });

        lblGameName1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
            }
        });

        lblGameName2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Called once the poll sees the parser ready: swaps in the parser's static lists, rebuilds the
     * index list to match app_name's length, and only tries to display when at least one app came
     * back. Each half has its own try, so a failure while copying still lets the size check run on
     * the previous index list.
     */
    private void MoreAppsMethod() {
        try {
            app_name = XMLParser.appname;
            icon_name = XMLParser.icon;
            app_link = XMLParser.applink;
            campaign_name = XMLParser.campaignname;
            Log.e("AAAAAA", "" + icon_name);
            Log.e("AAAAAA", "app name = " + app_name);
            moreapps = new ArrayList<Integer>();
            for (int i = 0; i < app_name.size(); i++) {
                moreapps.add(i);
            }
            Log.e("AAAAAA", "app name = " + app_name.size() + "     moreapps = " + moreapps.size());

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (moreapps.size() > 0) {
                MoreAppsDisplayMethod();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two passes: first every icon file must open and decode, otherwise nothing is shown; then the
     * index list is shuffled and its first six entries fill the slots. With 8 apps where icon 3 is
     * missing, fileNotFoundCount is 1, a re-download is requested and the method returns because
     * only 7 decoded.
     */
    private void MoreAppsDisplayMethod() {
        int iterator = 0, fileNotFoundCount = 0;
        for (int j = 0; j < app_name.size(); j++) {
            try {
                File f = null;
                try {
                    // An icon list shorter than the name list ends the whole method here.
                    f = iconFile(icon_name.get(j));
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                    return;
                }
                FileInputStream in = new FileInputStream(f);
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                // Only decodable files count; an unreadable image lowers iterator and leads to the
                // early return below.
                if (bitmap != null) {
                    iterator++;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                fileNotFoundCount++;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Any missing icon, from one up to all of them, asks the parser to fetch icons again; the
        // grid still waits for a later call with complete files.
        if (fileNotFoundCount <= app_name.size() && fileNotFoundCount > 0) {
            parser.DownloadImageAgain("icon");
            Log.e("AAAAA", "download image again");
        }
        if (iterator != app_name.size()) {
            Log.e("AAAAA", "Data incomplete");
            return;
        }
        try {
            Collections.shuffle(moreapps);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("AAAAAAAA", "moreapps " + moreapps);
        // Needs at least six apps: with fewer, moreapps.get(i) throws IndexOutOfBoundsException
        // and the method returns with the earlier slots filled but the grid never revealed.
        for (int i = 0; i < 6; i++) {
            try {
                File f = iconFile(icon_name.get(moreapps.get(i)));
                FileInputStream in = new FileInputStream(f);
                Bitmap bitmap=BitmapFactory.decodeStream(in);
                in.close();
                imageView[i].setImageBitmap(bitmap);

            } catch (FileNotFoundException e) {
                // A missing icon here leaves that slot's previous image but still sets its label
                // and link.
                e.printStackTrace();

            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                return;

            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            textView[i].setText(app_name.get(moreapps.get(i)));

            // The referrer is appended only once per link, so repeated displays from onResume
            // don't stack it; a link for campaign X gains
            // &referrer=utm_source%3DLeftvsRight_Brain_Games%26utm_medium%3DMoreapps_AppIcons%26utm_content%3DX_Icon%26utm_campaign%3DX_Icon,
            // where %3D and %26 are the URL-encoded = and &.
            if (!app_link.get(moreapps.get(i)).contains("&referrer=")) {
                app_link.set(moreapps.get(i), app_link.get(moreapps.get(i)) + "&referrer=utm_source%3D" + source
                        + "%26utm_medium%3D" + mediumicon + "%26utm_content%3D" + campaign_name.get(moreapps.get(i)) + "_Icon%26utm_campaign%3D"
                        + campaign_name.get(moreapps.get(i)) + "_Icon");
            }
        }

        final Handler handler1 = new Handler();

        Runnable r = new Runnable() {
            @Override
            public void run() {
                moreappsLayout.setVisibility(View.VISIBLE);
            }
        };

        // The grid appears MoreAppsDelay (5050 ms) after this call, not after onCreate.
        handler1.postDelayed(r, MoreAppsDelay);

    }

    /**
     * Resolves an icon name inside the app's files directory; a name whose canonical path leaves
     * that directory, such as ../x, or a failure to canonicalise, ends in FileNotFoundException,
     * which callers treat like a missing icon.
     */
    private File iconFile(String name) throws FileNotFoundException {
        File dir = getApplicationContext().getFilesDir();
        File f = new File(dir.getAbsolutePath(), name);
        try {
            String base = dir.getCanonicalPath() + File.separator;
            if (f.getCanonicalPath().startsWith(base)) {
                return f;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        throw new FileNotFoundException(name);
    }

    /**
     * Cancels the pending poll and clears the guard so a later startRunnable can begin a new
     * cycle; does nothing when no poll is active.
     */
    private void stopRunnable() {
        if (startbool) {
            Log.e("AAAAA", "Moreapps getData  stoprunnable   SA");
            mHandler.removeCallbacks(changeAdBool);
            startbool = false;
        }
    }

    /**
     * Starts one fetch cycle: sets a thread policy that permits everything on this thread, runs
     * the poll once immediately, then creates the parser and requests the icon XML. The guard
     * keeps repeated onResume calls from starting a second cycle while one is running.
     */
    private void startRunnable() {
        if (!startbool) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            startbool = true;
            changeAdBool.run();
            parser = new XMLParser();
            parser.getXMLString(SplashActivity.this, URL, "icon", 1, 0, 0, 0);
            Log.e("AAAAA", "Moreapps getData startrunnable   SA");
        }
    }

    /**
     * Polls XMLParser.getVAlBool every 200 ms on mHandler; when it turns true the poll stops
     * itself before calling MoreAppsMethod, and that branch posts nothing further.
     */
    private Runnable changeAdBool = new Runnable() {
        @Override
        public void run() {
            if (!XMLParser.getVAlBool()) {
                mHandler.postDelayed(changeAdBool, 200);
                showIconAds = false;
            } else {
                stopRunnable();
                MoreAppsMethod();
                showIconAds = true;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Slots img1 to img6 map to positions 0 to 5 of the shuffled index list, so each tap logs
        // and opens the app currently shown in that slot.
        switch (v.getId()) {
            case R.id.img1:
                FlurryAgent.logEvent("MoreApps Clicked");
                Map<String, String> articleParams1 = new HashMap<String, String>();
                articleParams1.put("moreapps", app_name.get(moreapps.get(0)));
                FlurryAgent.logEvent("MoreApps Icon Clicked", articleParams1);
                Uri uri1 = Uri.parse(app_link.get(moreapps.get(0)));
                startActivity(new Intent(Intent.ACTION_VIEW, uri1));
                break;
            case R.id.img2:
                FlurryAgent.logEvent("MoreApps Clicked");
                Map<String, String> articleParams2 = new HashMap<String, String>();
                articleParams2.put("moreapps", app_name.get(moreapps.get(1)));
                FlurryAgent.logEvent("MoreApps Icon Clicked", articleParams2);
                Uri uri2 = Uri.parse(app_link.get(moreapps.get(1)));
                startActivity(new Intent(Intent.ACTION_VIEW, uri2));
                break;
            case R.id.img3:
                FlurryAgent.logEvent("MoreApps Clicked");
                Map<String, String> articleParams3 = new HashMap<String, String>();
                articleParams3.put("moreapps", app_name.get(moreapps.get(2)));
                FlurryAgent.logEvent("MoreApps Icon Clicked", articleParams3);
                Uri uri3 = Uri.parse(app_link.get(moreapps.get(2)));
                startActivity(new Intent(Intent.ACTION_VIEW, uri3));
                break;
            case R.id.img4:
                FlurryAgent.logEvent("MoreApps Clicked");
                Map<String, String> articleParams4 = new HashMap<String, String>();
                articleParams4.put("moreapps", app_name.get(moreapps.get(3)));
                FlurryAgent.logEvent("MoreApps Icon Clicked", articleParams4);
                Uri uri4 = Uri.parse(app_link.get(moreapps.get(3)));
                startActivity(new Intent(Intent.ACTION_VIEW, uri4));
                break;
            case R.id.img5:
                FlurryAgent.logEvent("MoreApps Clicked");
                Map<String, String> articleParams5 = new HashMap<String, String>();
                articleParams5.put("moreapps", app_name.get(moreapps.get(4)));
                FlurryAgent.logEvent("MoreApps Icon Clicked", articleParams5);
                Uri uri5 = Uri.parse(app_link.get(moreapps.get(4)));
                startActivity(new Intent(Intent.ACTION_VIEW, uri5));
                break;
            case R.id.img6:
                FlurryAgent.logEvent("MoreApps Clicked");
                Map<String, String> articleParams6 = new HashMap<String, String>();
                articleParams6.put("moreapps", app_name.get(moreapps.get(5)));
                FlurryAgent.logEvent("MoreApps Icon Clicked", articleParams6);
                Uri uri6 = Uri.parse(app_link.get(moreapps.get(5)));
                startActivity(new Intent(Intent.ACTION_VIEW, uri6));
                break;

            // Closes the parser and stops the poll before leaving, so the next onResume can start
            // a fresh fetch if no links were loaded.
            case R.id.settingsbtn:
                if(parser!=null) {
                    parser.CloseParserMA();
                }
                stopRunnable();
                Intent settingIntent=new Intent(SplashActivity.this,SettingsActivity.class);
                startActivity(settingIntent);
                break;
        }
    }

    /**
     * Asks before leaving: Yes closes the dialog and finishes the activity, Cancel only closes it.
     * Outside taps and back cannot dismiss it, and it is not shown while the activity is
     * finishing.
     */
    private void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.custom_alert_dialog);

        TextView txtAlert = (TextView) dialog.findViewById(R.id.txtAlert);
        txtAlert.setText(R.string.exit_game_txt);

        dialog.findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                finish();
            }
        });

        dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style));
        fontChanger.replaceFonts((ViewGroup) dialog.findViewById(android.R.id.content));

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (!this.isFinishing()) {
            dialog.show();
        }
    }

    // Exit Dialog
    @Override
    public void onBackPressed() {
        showExitDialog();
    }


    // Call method onResume
    @Override
    protected void onResume() {

        // A flag left by MainActivity makes the return here show its second interstitial once,
        // then clears the flag so later resumes skip it.
        if (MainActivity.exitbool) {
            if (MainActivity.interstitial2 != null) {
                MainActivity.displayInterstitial2();
            }
            MainActivity.exitbool = false;
        }

        // With data already handled, the grid is reshuffled and redrawn; with no links yet, a
        // fetch cycle starts. The consent check then runs again on every resume.
        if (showIconAds && moreapps.size() > 0) {
            MoreAppsDisplayMethod();

        } else if (app_link.size() <= 0) {
            startRunnable();
        }
         EUCONSENT_DEMO1();
        super.onResume();
    }

    // Call method onStart
    @Override
    protected void onStart() {
        // The analytics session opens in onStart and closes in onStop, built with the ID from
        // string resources.
        new FlurryAgent.Builder().build(this, getResources().getString(R.string.flurryID));
        FlurryAgent.onStartSession(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        FlurryAgent.onEndSession(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Intro steps still waiting and the more-apps poll are dropped with the screen.
        handler.removeCallbacksAndMessages(null);
        stopRunnable();
        super.onDestroy();
    }

    //Call EUCONSENT_DEMO1 Method to update ConsentInformation
    public void EUCONSENT_DEMO1() {

        // Until the user has accepted, the flag is rewritten as false and the consent dialog is
        // shown; EUCONSENT_DEMO returns early while its dialog is open, so the repeated calls
        // below don't stack dialogs.
        if(sharedPreferences.getBoolean("googleads_consent", false) == false) {
            editor.putBoolean("googleads_consent", false);
            editor.commit();
            EUCONSENT_DEMO();
        }

        // The callback sets ad personalisation. In the EEA or an unknown region, both an unknown
        // status and any known status become non-personalized, with googleads_consent_np true. An
        // unknown status elsewhere becomes personalized with the flag false, and a known status
        // outside that region is left alone. A failed lookup changes nothing.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {

                Log.e("AAAAAAAAAAAA","consentStatus = '" + consentStatus+"\n"+sharedPreferences.getBoolean("googleads_consent_np", false));

                if(consentStatus.equals(ConsentStatus.UNKNOWN)) {
                    if (consentInformation.isRequestLocationInEeaOrUnknown()) {

                        if (sharedPreferences.getBoolean("googleads_consent", false) == false) {
                            editor.putBoolean("googleads_consent", false);
                            editor.commit();
                            EUCONSENT_DEMO();
                        }
                        editor.putBoolean("googleads_consent_np", true);
                        editor.commit();
                        consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                        inEeaOrUnknown=consentInformation.isRequestLocationInEeaOrUnknown();
                        Log.e("AAAAAAAAAAAA","***********"+inEeaOrUnknown);
                        settingsbtn.setVisibility(View.VISIBLE);

                    }else {
                        settingsbtn.setVisibility(View.VISIBLE);
                        editor.putBoolean("googleads_consent_np", false);
                        editor.commit();
                        consentInformation.setConsentStatus(ConsentStatus.PERSONALIZED);
                        if (sharedPreferences.getBoolean("googleads_consent", false) == false) {
                            editor.putBoolean("googleads_consent", false);
                            editor.commit();
                            EUCONSENT_DEMO();
                        }
                    }
                }else {
                    if (consentInformation.isRequestLocationInEeaOrUnknown()) {

                        if ((consentStatus.equals(ConsentStatus.PERSONALIZED)) || (consentStatus.equals(ConsentStatus.NON_PERSONALIZED))) {

                            inEeaOrUnknown=consentInformation.isRequestLocationInEeaOrUnknown();
                            Log.e("AAAAAAAAAAAA","***********"+inEeaOrUnknown);
                            settingsbtn.setVisibility(View.VISIBLE);
                            editor.putBoolean("googleads_consent_np", true);
                            editor.commit();
                            consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);

                            if (sharedPreferences.getBoolean("googleads_consent", false) == false) {
                                editor.putBoolean("googleads_consent", false);
                                editor.commit();
                                EUCONSENT_DEMO();
                            }
                        }
                    }
                }

            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
            }
        });

        // Independent of the callback: a stored acceptance alone makes the settings button
        // visible.
        if (sharedPreferences.getBoolean("googleads_consent", false) == true) {
            settingsbtn.setVisibility(View.VISIBLE);
        }
    }


    //Load Consent Dialog
    public void EUCONSENT_DEMO()
    {
        // At most one consent dialog at a time: a call while it is showing does nothing.
        if (dialogD != null && dialogD.isShowing()) {
            return;
        }
        View v = View.inflate(this, R.layout.consent_iagree1, null);
        dialogD = new Dialog(this);
        dialogD.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogD.setContentView(v);
        dialogD.setCancelable(false);

        TextView tv = (TextView)dialogD.findViewById(R.id.displayads_text);
        tv.setTextColor(Color.BLACK);
        tv.setText(R.string.consent_msg1);

        final Button btn_l= (Button)dialogD.findViewById(R.id.btn_agree);
        // Agree starts unclickable; ticking the box enables it and switches its color between c_p
        // and c_p_disabled.
        btn_l.setClickable(false);

        TextView tv1 = (TextView)dialogD.findViewById(R.id.displayads_text1);
        tv1.setTextColor(Color.BLACK);
        tv1.setText(R.string.consent_msg2);
        // Link movement lets links inside the second message be tapped.
        tv1.setMovementMethod(LinkMovementMethod.getInstance());


        final CheckBox checkBox=(CheckBox)dialogD.findViewById(R.id.check_agree);
        checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (checkBox.isChecked()) {
                    btn_l.setBackgroundColor(getResources().getColor(R.color.c_p));
                    btn_l.setClickable(true);
                } else {
                    btn_l.setBackgroundColor(getResources().getColor(R.color.c_p_disabled));
                    btn_l.setClickable(false);
                }
            }
        });

        btn_l.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again on tap. Accepting stores googleads_consent true, which stops later
                // EUCONSENT_DEMO1 calls from reopening the dialog, then reveals settings and
                // closes the dialog.
                if (checkBox.isChecked()) {

                    editor.putBoolean("googleads_consent", true);
                    editor.commit();
                    settingsbtn.setVisibility(View.VISIBLE);
                    Log.e("AAAAAAAAAAAA","consentStatus = '" + consentInformation.getConsentStatus());
                    dialogD.cancel();
                }
            }
        });

        //Text Typeface
        if ((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            tv.setTypeface(typeface_regular);
            tv.setTextSize(24);

            tv1.setTypeface(typeface_regular);
            tv1.setTextSize(32);

            btn_l.setTypeface(typeface_regular);
            btn_l.setTextSize(36);

            // Text sizes grow with the screen class; the agree button's height is a share of
            // screen width, for example 162 px on a 1080 px normal screen (0.15).
            btn_l.getLayoutParams().height = (int) (screenwidth * 0.11);

        }else  if ((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            tv.setTypeface(typeface_regular);
            tv.setTextSize(20);

            tv1.setTypeface(typeface_regular);
            tv1.setTextSize(28);

            btn_l.setTypeface(typeface_regular);
            btn_l.setTextSize(30);

            btn_l.getLayoutParams().height = (int) (screenwidth * 0.13);

        }else {
            tv.setTypeface(typeface_regular);
            tv.setTextSize(16);

            tv1.setTypeface(typeface_regular);
            tv1.setTextSize(20);

            btn_l.setTypeface(typeface_regular);
            btn_l.setTextSize(22);

            btn_l.getLayoutParams().height = (int) (screenwidth * 0.15);

        }

        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style));
        fontChanger.replaceFonts((ViewGroup) dialogD.findViewById(android.R.id.content));

        // Not shown once the activity is finishing; dialogD still holds the new dialog, so the
        // isShowing guard treats it as closed.
        if (!this.isFinishing()) {
            dialogD.show();
        }

    }
}
