/*
 * Fills a RecyclerView in one of two modes chosen by the activity tag: on the "main" screen it
 * shows ten category cards with icons, and on any other screen it shows difficulty rows (easy,
 * medium, hard) for the category passed in the bundle. Categories at positions 5 to 9 stay behind
 * a lock overlay until a boolean preference is set, and tapping the overlay plays a rewarded video
 * whose onRewarded callback writes that preference. Difficulty rows are gated by saved high scores
 * compared with thresholds read from integer array resources. The constructor creates five
 * rewarded video instances and starts the consent check, which builds the AdRequest in Req_Admob
 * and then loads the ads; static fields carry the tapped category from the click to the reward
 * callback.
 */
package com.rendanix.games.memory.puzzle.solve;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The adapter is also the listener for every rewarded video instance, so all five ads report back
 * through the same callbacks below.
 */
class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> implements RewardedVideoAdListener {
    private String[] listHeads, listDesc;
    private int[] img_icons;
    private Context context;
    private String curr_activity;
    private SharedPreferences sharedPreferences;
    /**
     * Static editor shared by the click handlers, the consent code and onRewarded; each new
     * adapter replaces it with an editor on the same "MyPref" file.
     */
    static SharedPreferences.Editor editor1;
    /**
     * Heading of the last tapped locked card, stored statically so it outlives the click handler.
     */
    static public String txtHead_clicked;
    /**
     * Adapter position of the last tapped locked card; onRewarded subtracts 5 from it to pick the
     * preference to set, so it is only meaningful for positions 5 to 9.
     */
    static public int cat_clicked_pos;
    private Bundle bundle;
    private Integer[] easylocks;
    private Integer[] mediumlocks;
    /**
     * One slot per lockable category, indexed by adapter position minus 5; static, so every new
     * adapter overwrites all five slots.
     */
    public static RewardedVideoAd[] rewardedVideoAds = new RewardedVideoAd[5];
    /**
     * Set to true in onRewarded and never reset in this class.
     */
    public static Boolean isCatUnlocked = false;
    /**
     * Parallel to rewardedVideoAds: unit id i is loaded into slot i, so both arrays must keep the
     * same length.
     */
    private String[] Ad_Id_REWARDS_LEFTvsRIGHT = {"YOUR_REWARDED_AD_UNIT_ID_1", "YOUR_REWARDED_AD_UNIT_ID_2", "YOUR_REWARDED_AD_UNIT_ID_3", "YOUR_REWARDED_AD_UNIT_ID_4", "YOUR_REWARDED_AD_UNIT_ID_5"};
    /**
     * Built by Req_Admob once the consent check finishes; loadRewardAds reads it, so it is null
     * until that first run.
     */
    AdRequest adRequest;
    ConsentInformation consentInformation;


    /**
     * Unlock preference keys for the five lockable categories; index is adapter position minus 5,
     * so position 7 reads leftvsright8_pref.
     */
    private Integer[] categoriesToBeLocked = {R.string.leftvsright6_pref, R.string.leftvsright7_pref,
            R.string.leftvsright8_pref, R.string.leftvsright9_pref, R.string.leftvsright10_pref};
    /**
     * Preference key string for each of the ten categories by position; it is passed on as
     * "Category", and high-score keys are that string plus "E", "M" or "H".
     */
    private Integer[] preferences = {R.string.leftvsright1_pref, R.string.leftvsright2_pref, R.string.leftvsright3_pref,
            R.string.leftvsright4_pref, R.string.leftvsright5_pref,
            R.string.leftvsright6_pref, R.string.leftvsright7_pref, R.string.leftvsright8_pref,
            R.string.leftvsright9_pref, R.string.leftvsright10_pref};

    /**
     * Skips slots already holding a loaded ad, so a retry after a failed show does not replace a
     * ready video; needs the constructor to have filled every slot and Req_Admob to have set
     * adRequest.
     */
    private void loadRewardAds() {
        for (int i = 0; i < Ad_Id_REWARDS_LEFTvsRIGHT.length; i++) {
            if (!rewardedVideoAds[i].isLoaded())
                rewardedVideoAds[i].loadAd(Ad_Id_REWARDS_LEFTvsRIGHT[i], adRequest);
        }
    }

    /**
     * Opens the "MyPref" preferences, copies the lock thresholds out of resources, creates the ad
     * instances and starts the consent flow, which ends by loading the rewarded ads.
     */
    public MyAdapter(Context context, String[] listHeads, String[] listDesc, String curr_activity, Bundle bundle) {
        this.listHeads = listHeads;
        this.listDesc = listDesc;
        this.context = context;
        this.curr_activity = curr_activity;
        sharedPreferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor1 = sharedPreferences.edit();
        this.bundle = bundle;
        // Indexed by adapter position on the main screen, so its ten entries match the ten
        // category cards.
        img_icons = new int[]{
                R.drawable.game_icon_1,
                R.drawable.game_icon_2,
                R.drawable.game_icon_3,
                R.drawable.game_icon_4,
                R.drawable.game_icon_5,
                R.drawable.game_icon_6,
                R.drawable.game_icon_7,
                R.drawable.game_icon_8,
                R.drawable.game_icon_9,
                R.drawable.game_icon_10,
        };
        // Score an easy game must reach before medium opens, one entry per category and indexed by
        // MainActivity.selected_category; entries that are not integers read as 0.
        TypedArray typedLockedLevelEasy = context.getResources().obtainTypedArray(R.array.easylocks);
        final int count_Easy_Lock = typedLockedLevelEasy.length();
        easylocks = new Integer[count_Easy_Lock];
        for (int i = 0; i < count_Easy_Lock; i++) {
            easylocks[i] = typedLockedLevelEasy.getInteger(i, 0);
        }
        // Recycled only after every value is copied into the Integer array, because a recycled
        // TypedArray cannot be read.
        typedLockedLevelEasy.recycle();
        for (int i = 0; i < count_Easy_Lock; i++)
            Log.v("%%%%", "EasyLock id " + i + " is " + easylocks[i]);

        // Same scheme for the score a medium game must reach before hard opens.
        TypedArray typedLockedLevelMedium = context.getResources().obtainTypedArray(R.array.mediumlocks);
        final int count_Medium_Lock = typedLockedLevelMedium.length();
        mediumlocks = new Integer[count_Medium_Lock];
        for (int i = 0; i < count_Medium_Lock; i++) {
            mediumlocks[i] = typedLockedLevelMedium.getInteger(i, 0);
        }
        typedLockedLevelMedium.recycle();
        for (int i = 0; i < count_Medium_Lock; i++)
            Log.v("%%%%", "MediumLock id " + i + " is " + mediumlocks[i]);

        // Every slot gets an instance from MobileAds with this adapter as its listener, so rewards
        // from any slot reach onRewarded.
        for (int i = 0; i < rewardedVideoAds.length; i++) {
            rewardedVideoAds[i] = MobileAds.getRewardedVideoAdInstance(context);
            rewardedVideoAds[i].setRewardedVideoAdListener(this);
        }
        // The value 3 is the one Req_Admob checks before calling loadRewardAds, so this call both
        // builds the request and loads the ads.
        EUCONSENT_DEMO1(3);


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        System.gc();
        holder.txtHead.setText(listHeads[position]);

        // "main" selects the category list; any other tag selects the difficulty list for the
        // category in the bundle.
        if (curr_activity.equals("main")) {
            holder.txtDesc.setVisibility(View.GONE);
            holder.txtHead.setLines(2);
            holder.relCard.setBackgroundResource(MainActivity.getBackground(position));
            holder.txtDesc.setLines(2);
            holder.imgGameIcon.setVisibility(View.VISIBLE);
            holder.imgGameIcon.setImageResource(img_icons[position]);

            // Default tap opens the levels screen with the category key and heading; for locked
            // cards this listener is removed again below.
            holder.relCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.selected_category = position;
                    Intent i = new Intent(context, LevelsActivity.class);
                    // Position picks the key, so position 2 sends the string of leftvsright3_pref
                    // as "Category".
                    bundle.putString("Category", context.getResources().getString(preferences[holder.getAdapterPosition()]));
                    bundle.putString("CategorySelected", holder.txtHead.getText().toString());
                    i.putExtras(bundle);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);

                }
            });
            // Positions 5 and above are lockable: if the unlock preference is still false the card
            // loses its click listener and the overlay takes the taps instead; the else branches
            // hide the overlay because a recycled holder may still show it from an earlier row.
            if (holder.getAdapterPosition() > 4) {
                if (!sharedPreferences.getBoolean(context.getResources().getString(categoriesToBeLocked[holder.getAdapterPosition() - 5]), false)) {
                    holder.relCard.setOnClickListener(null);
                    holder.relLockedBg.setVisibility(View.VISIBLE);
                } else {
                    holder.relLockedBg.setVisibility(View.GONE);
                }

            } else {
                holder.relLockedBg.setVisibility(View.GONE);
            }
            // Attached on every row but only reachable while the overlay is visible, which on this
            // screen happens only for locked positions 5 to 9.
            holder.relLockedBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored before any ad plays because onRewarded receives no position and reads
                    // cat_clicked_pos instead.
                    cat_clicked_pos = holder.getAdapterPosition();
                    txtHead_clicked = holder.txtHead.getText().toString();
                    // A reward can unlock the category while the card still shows its overlay,
                    // since nothing rebinds the row; this check lets such a tap open the levels
                    // screen directly.
                    if (sharedPreferences.getBoolean(context.getResources().getString(categoriesToBeLocked[holder.getAdapterPosition() - 5]), false)) {


                        MainActivity.selected_category = holder.getAdapterPosition();
                        Intent i = new Intent(context, LevelsActivity.class);
                        bundle.putString("Category", context.getResources().getString(preferences[holder.getAdapterPosition()]));
                        bundle.putString("CategorySelected", holder.txtHead.getText().toString());
                        i.putExtras(bundle);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                    } else {
                        // Category still locked: offer a rewarded video to unlock it
                        if (!sharedPreferences.getBoolean("unlockdialog", false)) {
                            // The flag is saved before the dialog shows, so the explanation
                            // appears once and later taps go straight to the ad check below.
                            editor1.putBoolean("unlockdialog", true);
                            editor1.commit();
                            final Dialog dialog = new Dialog(context);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setContentView(R.layout.custom_alert_dialog);
                            TextView txtAlert = (TextView) dialog.findViewById(R.id.txtAlert);
                            txtAlert.setText(context.getResources().getString(R.string.unlockmsgprefix));
                            dialog.findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.cancel();
                                    if (isNetworkAvailable()) {

                                        // Position minus 5 picks the ad slot, so card 6 at
                                        // position 5 plays slot 0; if it is not loaded yet the
                                        // user gets a retry toast and the consent flow runs again
                                        // to reload.
                                        if (rewardedVideoAds[holder.getAdapterPosition() - 5].isLoaded()) {
                                            rewardedVideoAds[holder.getAdapterPosition() - 5].show();
                                        } else {
                                            Toast.makeText(context, context.getResources().getString(R.string.try_again), Toast.LENGTH_SHORT).show();
                                            EUCONSENT_DEMO1(3);

                                        }
                                    } else {
                                        Toast.makeText(context, context.getResources().getString(R.string.connectionerror), Toast.LENGTH_SHORT).show();
                                    }

                                }
                            });

                            dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    dialog.cancel();

                                }
                            });
                            // Not cancelable by back or outside taps, so the dialog closes only
                            // through its two buttons.
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        } else {
                            // Same network and ad check as the dialog's Yes button, used once the
                            // dialog has been seen.
                            if (isNetworkAvailable()) {

                                if (rewardedVideoAds[holder.getAdapterPosition() - 5].isLoaded()) {

                                    rewardedVideoAds[holder.getAdapterPosition() - 5].show();
                                } else {
                                    Toast.makeText(context, context.getResources().getString(R.string.try_again), Toast.LENGTH_SHORT).show();
                                    EUCONSENT_DEMO1(3);

                                }
                            } else {
                                Toast.makeText(context, context.getResources().getString(R.string.connectionerror), Toast.LENGTH_SHORT).show();
                            }
                        }

                    }

                }
            });


        } else {
            // Difficulty list: the card colour follows the category chosen on the main screen, not
            // this row's position.
            holder.relCard.setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
            String descrip = "";
            descrip = context.getResources().getString(R.string.highScoretext);
            // Score key is the category key plus a letter by row, so position 1 reads key + "M"; a
            // missing score shows as 0.
            descrip = String.format("%s %d", descrip, sharedPreferences.getInt(bundle.getString("Category")
                    + ((position == 0) ? "E" : (position == 1) ? "M" : "H"), 0));
            holder.txtDesc.setText(descrip);
            holder.txtDesc.setLines(1);
            holder.relLockedBg.setVisibility(View.GONE);
            holder.imgGameIcon.setVisibility(View.GONE);

            // Opens the game screen for the category heading with the chosen level, logging the
            // choice to Flurry first.
            holder.relCard.setOnClickListener(new View.OnClickListener() {
                Intent intent;

                @Override
                public void onClick(View v) {

                    // Position 0 maps to easy, 1 to medium and any other position to hard.
                    bundle.putString("level", (position == 0) ? "easy" : (position == 1) ? "medium" : "hard");
                    // The Flurry event is named after the level and carries one parameter, keyed
                    // by the level, holding the category name.
                    Map<String, String> hash = new HashMap<>();
                    // The heading saved on the main screen is compared with each of the ten
                    // category name resources to choose the game activity.
                    if (bundle.getString("CategorySelected").equals(context.getResources().getString(R.string.leftvsright1_name))) {
                        hash.put((position == 0) ? "easy" : (position == 1) ? "medium" : "hard", context.getResources().getString(R.string.leftvsright1_name));
                        FlurryAgent.logEvent((position == 0) ? "easy" : (position == 1) ? "medium" : "hard", hash);
                        intent = new Intent(context, LeftvsRight1Activity.class);


                    } else if (bundle.getString("CategorySelected").equals(context.getResources().getString(R.string.leftvsright2_name))) {
                        hash.put((position == 0) ? "easy" : (position == 1) ? "medium" : "hard", context.getResources().getString(R.string.leftvsright2_name));
                        FlurryAgent.logEvent((position == 0) ? "easy" : (position == 1) ? "medium" : "hard", hash);
                        intent = new Intent(context, LeftvsRight2Activity.class);
                    } else if (bundle.getString("CategorySelected").equals(context.getResources().getString(R.string.leftvsright3_name))) {
                        hash.put((position == 0) ? "easy" : (position == 1) ? "medium" : "hard", context.getResources().getString(R.string.leftvsright3_name));
                        FlurryAgent.logEvent((position == 0) ? "easy" : (position == 1) ? "medium" : "hard", hash);
                        intent = new Intent(context, LeftvsRight3Activity.class);
                    } else if (bundle.getString("CategorySelected").equals(context.getResources().getString(R.string.leftvsright4_name))) {
                        hash.put((position == 0) ? "easy" : (position == 1) ? "medium" : "hard", context.getResources().getString(R.string.leftvsright4_name));
                        FlurryAgent.logEvent((position == 0) ? "easy" : (position == 1) ? "medium" : "hard", hash);
                        intent = new Intent(context, LeftvsRight4Activity.class);
                    } else if (bundle.getString("CategorySelected").equals(context.getResources().getString(R.string.leftvsright5_name))) {
                        hash.put((position == 0) ? "easy" : (position == 1) ? "medium" : "hard", context.getResources().getString(R.string.leftvsright5_name));
                        FlurryAgent.logEvent((position == 0) ? "easy" : (position == 1) ? "medium" : "hard", hash);
                        intent = new Intent(context, LeftvsRight5Activity.class);
                    } else if (bundle.getString("CategorySelected").equals(context.getResources().getString(R.string.leftvsright6_name))) {
                        hash.put((position == 0) ? "easy" : (position == 1) ? "medium" : "hard", context.getResources().getString(R.string.leftvsright6_name));
                        FlurryAgent.logEvent((position == 0) ? "easy" : (position == 1) ? "medium" : "hard", hash);
                        intent = new Intent(context, LeftvsRight6Activity.class);
                    } else if (bundle.getString("CategorySelected").equals(context.getResources().getString(R.string.leftvsright7_name))) {
                        hash.put((position == 0) ? "easy" : (position == 1) ? "medium" : "hard", context.getResources().getString(R.string.leftvsright7_name));
                        FlurryAgent.logEvent((position == 0) ? "easy" : (position == 1) ? "medium" : "hard", hash);
                        intent = new Intent(context, LeftvsRight7Activity.class);
                    } else if (bundle.getString("CategorySelected").equals(context.getResources().getString(R.string.leftvsright8_name))) {
                        hash.put((position == 0) ? "easy" : (position == 1) ? "medium" : "hard", context.getResources().getString(R.string.leftvsright8_name));
                        FlurryAgent.logEvent((position == 0) ? "easy" : (position == 1) ? "medium" : "hard", hash);
                        intent = new Intent(context, LeftvsRight8Activity.class);
                    } else if (bundle.getString("CategorySelected").equals(context.getResources().getString(R.string.leftvsright9_name))) {
                        hash.put((position == 0) ? "easy" : (position == 1) ? "medium" : "hard", context.getResources().getString(R.string.leftvsright9_name));
                        FlurryAgent.logEvent((position == 0) ? "easy" : (position == 1) ? "medium" : "hard", hash);
                        intent = new Intent(context, LeftvsRight9Activity.class);
                    } else if (bundle.getString("CategorySelected").equals(context.getResources().getString(R.string.leftvsright10_name))) {
                        hash.put((position == 0) ? "easy" : (position == 1) ? "medium" : "hard", context.getResources().getString(R.string.leftvsright10_name));
                        FlurryAgent.logEvent((position == 0) ? "easy" : (position == 1) ? "medium" : "hard", hash);
                        intent = new Intent(context, LeftvsRight10Activity.class);
                    }

                    // The bundle now holds Category, CategorySelected and level for the game
                    // screen.
                    intent.putExtras(bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    ((Activity) context).finish();

                }
            });
            // Easy is never locked; medium (position 1) stays locked while the easy score is below
            // easylocks for the category, and hard (position 2) while the medium score is below
            // mediumlocks, so with a threshold of 20 and an easy score of 15 the medium row shows
            // the overlay.
            if ((sharedPreferences.getInt(bundle.getString("Category") + "E", 0) < easylocks[MainActivity.selected_category] && position == 1) || (sharedPreferences.getInt(bundle.getString("Category") + "M", 0) < mediumlocks[MainActivity.selected_category] && position == 2)) {
                holder.relCard.setOnClickListener(null);
                holder.relLockedBg.setVisibility(View.VISIBLE);
                // On this screen the overlay is shown without its lock icon.
                holder.imglock.setVisibility(View.GONE);
                holder.relLockedBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Explains the lock instead of offering an ad: the text joins needScore1,
                        // the threshold, needScore2, the previous level's name and needScore3.
                        final Dialog dialog = new Dialog(context);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setContentView(R.layout.custom_dialog_categorylocked);
                        // The dismiss button takes the colour of the selected category.
                        dialog.findViewById(R.id.btnDismiss).setBackgroundResource(MainActivity.getLockedDialogBackground(MainActivity.selected_category));

                        TextView txt = (TextView) dialog.findViewById(R.id.txtWarning);
                        txt.setText(String.format("%s%d%s%s%s", context.getResources().getString(R.string.needScore1),
                                (position == 1) ? easylocks[MainActivity.selected_category] : mediumlocks[MainActivity.selected_category],
                                context.getResources().getString(R.string.needScore2),
                                (position == 1) ? context.getResources().getString(R.string.easy_text) : context.getResources().getString(R.string.medium_text),
                                context.getResources().getString(R.string.needScore3)));
                        dialog.findViewById(R.id.btnDismiss).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                dialog.cancel();

                            }
                        });
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                        // Fonts are swapped after show, once the dialog's content view exists to
                        // be crawled.
                        new FontChangeCrawler(context.getAssets(), context.getResources().getString(R.string.font_style)).replaceFonts((ViewGroup) dialog.findViewById(android.R.id.content));
                    }
                });
            }

        }


    }

    /**
     * True only when an active network exists and reports itself connected; no active network
     * counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public int getItemCount() {
        // The row count comes from the headings; on the main screen img_icons and preferences hold
        // ten entries, so that list cannot exceed ten rows.
        return listHeads.length;
    }

    /**
     * Load, open, start, close, leave-app, failure and completion events are ignored; only
     * onRewarded changes state.
     */
    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
    }

    /**
     * Unlocks the category whose overlay was tapped last, so cat_clicked_pos 8 sets
     * categoriesToBeLocked[3]; the card keeps its overlay until rebound, which the re-check in the
     * overlay click handler covers.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        editor1.putBoolean(context.getResources().getString(categoriesToBeLocked[cat_clicked_pos - 5]), true);
        editor1.commit();
        isCatUnlocked = true;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
    }

    @Override
    public void onRewardedVideoCompleted() {
    }

    /**
     * Inner class rather than static so it can use the adapter's context to load the font.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtHead;
        public TextView txtDesc;
        public RelativeLayout relCard, relLockedBg;
        public ImageView imgGameIcon, imglock;

        public ViewHolder(View view) {
            super(view);
            txtHead = (TextView) view.findViewById(R.id.txtHead);
            txtDesc = (TextView) view.findViewById(R.id.txtDesc);
            relCard = (RelativeLayout) view.findViewById(R.id.relCard);
            relLockedBg = (RelativeLayout) view.findViewById(R.id.relLockedbg);
            imgGameIcon = (ImageView) view.findViewById(R.id.imgGameIcon);
            imglock = (ImageView) view.findViewById(R.id.imgLock);
            // The custom font is applied once when a holder is created, not on every bind.
            FontChangeCrawler fontChanger = new FontChangeCrawler(context.getAssets(), context.getResources().getString(R.string.font_style));
            fontChanger.replaceFonts((ViewGroup) view);
        }
    }

    //************************************************************ Ad consent ********************************************************************************************************************

    public void EUCONSENT_DEMO1(final int val) {
        // When the non-personalized flag is already saved, the consent lookup is skipped;
        // otherwise the consent status is fetched before any ad request is built.
        consentInformation = ConsentInformation.getInstance(context);
        String[] publisherIds = {"YOUR_PUBLISHER_ID"};
        if (sharedPreferences.getBoolean("googleads_consent_np", false)) {


            Req_Admob(val);
        } else {

            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {

                    // An unknown status from a user in the EEA or an unknown location stores the
                    // non-personalized flag and sets that status before requesting; every other
                    // outcome requests ads with the flag still false, which gives a personalized
                    // request.
                    if (consentStatus.equals(ConsentStatus.UNKNOWN)) {
                        if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                            editor1.putBoolean("googleads_consent_np", true);
                            editor1.commit();
                            consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                            Req_Admob(val);

                        } else {
                            Req_Admob(val);
                        }
                    } else {
                        Req_Admob(val);
                    }
                }

                @Override
                public void onFailedToUpdateConsentInfo(String errorDescription) {
                    // Ads are still requested when the lookup fails, handled as an unknown status.
                    onConsentInfoUpdated(ConsentStatus.UNKNOWN);
                }
            });


        }


    }


    /**
     * Builds adRequest from the saved flag, adding the "npa" extra when non-personalized ads were
     * chosen; only a value of 3 goes on to load the rewarded ads, so other values just rebuild the
     * request.
     */
    void Req_Admob(int i) {
        if (!sharedPreferences.getBoolean("googleads_consent_np", false)) {
            adRequest = new AdRequest.Builder().build();
            Log.e("AAAAAAAA", "ADS********************_P");
        } else {
            // "npa" = "1" asks AdMob for non-personalized ads
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            Log.e("AAAAAAAA", "ADS********************NON_P");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        // The constructor and both retry paths pass 3, so each of them reloads any slot not yet
        // holding an ad.
        if (i == 3) {
            loadRewardAds();
        }
    }
}
