/*
 * Activity that shows a prompt with two buttons and a rating bar, filling its text from the
 * "agent" preferences and choosing what to show from several stored counters. onCreate loads
 * strings and counters and decodes the "deposits" JSON into an AdRecord object. It then runs gates
 * built from AdHelper counters and AdSlot limits before calling AdHelper.setNetwork, loadAndShow or
 * preloadAd. The interval button opens this app's listing through openApp and counts it in
 * "oojam", opens a "henderson" link, or starts carlson. onResume reads "liaison", which this class
 * and carlson both write, to decide whether to stay open or finish.
 */
package com.hd.abstractwallpapers.abstractart.background.images;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class collier extends Activity{

    SharedPreferences prefs;
    String hatchValue;
    String grillsValue;
    String promptValue;
    String layeredValue;
    String megaValue;
    String handlesValue;
    String diversionValue;
    String cetteValue;
    String vendingValue;

    String riverValue;
    String stealsValue;
    String milapValue;
    String ajiteshValue;
    String directxValue;
    String increaseValue;
    String misalValue;
    String remediesValue;
    String voyeurwebValue;
    String takeValue;
    String emptyString;
    String liaisonValue;
    String millValue;
    String surgeonValue;
    SharedPreferences.Editor editor;
    String impotenceValue;
    /**
     * Intent flags parsed from the "advertise" string, with "surgeon" as the default, and applied
     * to the link IntervalListener starts.
     */
    int flags;
    /**
     * Counts onResume calls so the first resume after onCreate can be told apart from later
     * returns to this screen.
     */
    long resumeCount;
    AdRecord recordHolder;
    Button intervalButton;
    Button expandableButton;
    /**
     * Loaded once in onCreate. oojamCount and closeoutCount are also raised in memory whenever
     * their stored values are incremented, so later checks see the new value without reloading.
     */
    long wheatonCount;
    long palaceCount;
    long homerCount;
    long shoeCount;
    long organismCount;
    long oojamCount;
    long closeoutCount;
    private InterstitialAd interstitialAd;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        // Starts at zero for each new instance, so the first onResume always brings it to 1.
        resumeCount =0;
        recordHolder = new AdRecord();

        prefs = getSharedPreferences("agent", MODE_PRIVATE);
        riverValue = prefs.getString("river", "");
        stealsValue = prefs.getString("steals", "");
        milapValue = prefs.getString("milap", "");
        ajiteshValue = prefs.getString("ajitesh", "");
        directxValue = prefs.getString("directx", "");
        liaisonValue = prefs.getString("iham", "");
        increaseValue = prefs.getString("increase", "");
        misalValue = prefs.getString("misal", "");
        takeValue = prefs.getString("take", "");
        remediesValue = prefs.getString("remedies", "");
        emptyString = "";
        voyeurwebValue = prefs.getString("voyeurweb", emptyString);
        hatchValue = prefs.getString("hatch", emptyString);
        grillsValue = prefs.getString("grills", emptyString);
        promptValue = prefs.getString("prompt", emptyString);
        layeredValue = prefs.getString("layered", emptyString);
        megaValue = prefs.getString("mega", emptyString);
        handlesValue = prefs.getString("handles", emptyString);
        diversionValue = prefs.getString("diversion", emptyString);
        cetteValue = prefs.getString("cette", emptyString);
        vendingValue = prefs.getString("vending", emptyString);
        millValue = prefs.getString("mill", emptyString);
        surgeonValue = prefs.getString("surgeon", emptyString);
        impotenceValue = prefs.getString("impotence", emptyString);
        // Integer.parseInt throws NumberFormatException unless the stored string, or the "surgeon"
        // fallback when "advertise" is missing, is a plain decimal integer.
        flags = Integer.parseInt(prefs.getString("advertise", surgeonValue));
        // Sets "liaison" to the "river" value at start; onResume treats that value as one of the
        // states that keep the activity open.
        getSharedPreferences("agent", MODE_PRIVATE).edit().putString("liaison", riverValue).apply();

        String myJson = prefs.getString("deposits", emptyString);
        Gson gson = new Gson();
        AdRecord myRecord = gson.fromJson(myJson, AdRecord.class);

        wheatonCount = prefs.getLong("wheaton", 0);
        palaceCount = prefs.getLong("palace", 0);
        homerCount = prefs.getLong("homer", 0);
        shoeCount = prefs.getLong("shoe", 0);
        organismCount = prefs.getLong("organism", 0);
        oojamCount = prefs.getLong("oojam", 0);
        closeoutCount = prefs.getLong("closeout",0);
        setContentView(R.layout.integrate);


        intervalButton = findViewById(R.id.interval);
        intervalButton.setText(prefs.getString("paying", emptyString));
        expandableButton = findViewById(R.id.expandable);
        expandableButton.setText(prefs.getString("evaluates", emptyString));
        // IntervalListener decodes "deposits" once when it is built here, while ExpandableListener
        // decodes it again on every click.
        intervalButton.setOnClickListener(new IntervalListener(this));
        expandableButton.setOnClickListener(new ExpandableListener(this));

        Button finishButton = findViewById(R.id.woven);
        RatingBar ratingBar = findViewById(R.id.toolkit);

        // Hidden by default; only the branch that shows the "farmer" text makes it visible.
        ratingBar.setVisibility(View.GONE);

        finishButton.setOnClickListener(new FinishListener(this));

        if(myRecord.engadget31 == null){ myRecord.engadget31 = "";}
        AdHelper.readSettings(this);
        AdSlot Adcounts31 = new AdSlot(myRecord.engadget31);
        boolean underShowLimit31,underClickLimit31,listingUnopened,tokenHeld,adDue31;
        underShowLimit31 = AdHelper.shownToday(this,stealsValue) < Adcounts31.dailyShows;
        underClickLimit31 = AdHelper.clickedToday(this,stealsValue) < Adcounts31.dailyClicks;
        listingUnopened = prefs.getLong("oojam",0) < 1;
        tokenHeld = prefs.getBoolean("token",false);

        // Uses the same four gates as carlson, but against the "steals" value and the engadget31
        // limits. AdHelper.isAdDue is asked only once they all hold.
        adDue31 = underShowLimit31 && underClickLimit31 && listingUnopened && tokenHeld;
        adDue31=adDue31 && AdHelper.isAdDue(this,stealsValue,Adcounts31.frequencyStart,Adcounts31.frequencyLimit,Adcounts31.totalLimit);



        // Any one of these shows the "ounce" text and skips the rating prompt: a nonzero AdHelper
        // count for increaseValue, the combined gate above, an "oojam" of at least 1, or five or
        // more closeouts. For example, with oojam 0 and closeout 5, this branch is taken even if
        // the other two are false.
        if(AdHelper.shownToday(this,increaseValue) != 0 || adDue31 || oojamCount >=1 || closeoutCount >= 5){
            ((TextView) findViewById(R.id.member)).setText(prefs.getString("ounce", emptyString));
        }else{
            ((TextView) findViewById(R.id.member)).setText(prefs.getString("farmer", emptyString));

            ratingBar.setVisibility(View.VISIBLE);
            myJson = prefs.getString("deposits", emptyString);
            gson = new Gson();
            myRecord = gson.fromJson(myJson, AdRecord.class);
            if(myRecord.engadget32 == null){ myRecord.engadget32 = "";}
            AdSlot Adcounts32 = new AdSlot(myRecord.engadget32);

            boolean tokenSet = prefs.getBoolean("token",false);

            // && binds tighter than ||, so this reads as (A && B && C) || (homer+shoe > 15 &&
            // wheaton+palace > 1). With homer 10, shoe 6, wheaton 1 and palace 1, the sums 16 and
            // 2 both pass, so the expandable button is hidden whatever the first group gives.
            if((!tokenSet || AdHelper.shownToday(this,increaseValue) == 0) && wheatonCount + palaceCount > myRecord.brit && myRecord.refills.equals(impotenceValue) || homerCount + shoeCount > 15 && wheatonCount + palaceCount > 1){
                Button removeButton = findViewById(R.id.expandable);
                removeButton.setVisibility(View.GONE);
                Button okButton = findViewById(R.id.interval);
                // The interval button is given a centre rule in place of its right alignment (the
                // value 0 removes a rule), since it is now the only button left.
                RelativeLayout.LayoutParams newlayout = (RelativeLayout.LayoutParams)okButton.getLayoutParams();
                newlayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,0);
                newlayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                okButton.setLayoutParams(newlayout);
                editor = prefs.edit();
                // The stored "closeout" count goes up by one and the in-memory copy is kept in
                // step. Once it reaches 5, the check above always takes the first branch.
                editor.putLong("closeout", prefs.getLong("closeout", 0)+1);
                editor.apply();
                prefs = getSharedPreferences("agent", MODE_PRIVATE);
                closeoutCount += 1;
            }
        }

        ((TextView) findViewById(R.id.pages)).setText(prefs.getString("meter", emptyString));
        ((TextView) findViewById(R.id.bizarre)).setText(prefs.getString("broad", emptyString));

        // The engadget31 calls run only after all labels are set, using the gate computed earlier.
        if(adDue31){
            AdHelper.setNetwork(Adcounts31.network);
            AdHelper.loadAndShow(Adcounts31.unitId, this,  Adcounts31.waitTime,stealsValue);
        }

        // A second gate on the "milap" value and the engadget32 limits. Unlike the first, it does
        // not ask AdHelper.isAdDue, and it calls preloadAd instead of loadAndShow.
        if(myRecord.engadget32 == null){ myRecord.engadget32 = "";}
        AdSlot secondMetaAd = new AdSlot(myRecord.engadget32);

        boolean underShowLimit,underClickLimit;
        underShowLimit = AdHelper.shownToday(this,milapValue) < secondMetaAd.dailyShows;
        underClickLimit = AdHelper.clickedToday(this,milapValue) < secondMetaAd.dailyClicks;
        listingUnopened = prefs.getLong("oojam",0) < 1;
        tokenHeld = prefs.getBoolean("token",false);

        if(underShowLimit && underClickLimit && listingUnopened && tokenHeld){
            AdHelper.setNetwork(secondMetaAd.network);
            AdHelper.preloadAd(secondMetaAd.unitId, this,   milapValue);
        }

    }

    /**
     * Whenever this instance is destroyed, "liaison" is left holding the "river" value, the same
     * value onCreate writes.
     */
    protected void onDestroy() {
        SharedPreferences prefs = getSharedPreferences("agent", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("liaison", riverValue).apply();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeCount +=1;
        // Only react when coming back to this activity, not on the first resume
        boolean nowResumed = resumeCount > 1;
        boolean itemClicked = false;

        if(nowResumed){
            SharedPreferences prefs1 = getSharedPreferences("agent", MODE_PRIVATE);
            // With && above ||, this holds when "liaison" equals ajiteshValue, or equals
            // directxValue while AdHelper.shownPlacement equals stealsValue, or equals riverValue.
            // If carlson or the link branch of IntervalListener has replaced the river value, only
            // the first two cases keep the activity.
            if(prefs1.getString("liaison", "").equals(ajiteshValue) || getSharedPreferences("agent", MODE_PRIVATE).getString("liaison", "").equals(directxValue) && AdHelper.shownPlacement.equals(stealsValue) || prefs1.getString("liaison", "").equals(riverValue)){
                itemClicked = true;
            }

        }

        // Same four gates as onCreate, against the engadget32 limits. When AdHelper.isAdReady is
        // true, the calls also need AdHelper.preloadPlacement to differ from milapValue, and
        // AdHelper.releaseAds runs first; otherwise setNetwork and preloadAd run directly.
        if(itemClicked){
            String myJson = prefs.getString("deposits", emptyString);
            Gson gson = new Gson();
            AdRecord myRecord = gson.fromJson(myJson, AdRecord.class);
            if(myRecord.engadget32 == null){ myRecord.engadget32 = "";}
            AdSlot Adcounts32 = new AdSlot(myRecord.engadget32);

            boolean underShowLimit,underClickLimit,listingUnopened,tokenHeld=false;
            underShowLimit = AdHelper.shownToday(this,milapValue) < Adcounts32.dailyShows;
            underClickLimit = AdHelper.clickedToday(this,milapValue) < Adcounts32.dailyClicks;
            listingUnopened = prefs.getLong("oojam",0) < 1;
            tokenHeld = prefs.getBoolean("token",false);

            if(underShowLimit && underClickLimit && listingUnopened && tokenHeld){
                boolean adReady;
                adReady = AdHelper.isAdReady(this);
                 if(adReady) {
                    if(!AdHelper.preloadPlacement.equals(milapValue)) {
                            AdHelper.releaseAds(this);
                            AdHelper.setNetwork(Adcounts32.network);
                            AdHelper.preloadAd(Adcounts32.unitId, this, milapValue);
                    }
                }else{
                    AdHelper.setNetwork(Adcounts32.network);
                    AdHelper.preloadAd(Adcounts32.unitId, this,  milapValue);
                    }
                }
            }

            // Every later resume resets "liaison" to the river value; if none of the matches held,
            // the activity also closes itself.
            if(nowResumed){
                if(itemClicked){
                    getSharedPreferences("agent", MODE_PRIVATE).edit().putString("liaison", riverValue).apply();
                }else{
                    getSharedPreferences("agent", MODE_PRIVATE).edit().putString("liaison", riverValue).apply();
                    finish();
                }
            }
        }

    /**
     * Results are handed to AdHelper.handleActivityResult, as in carlson.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AdHelper.handleActivityResult(requestCode, resultCode, data);
    }


    /**
     * Same lookup as carlson.openApp, using this class's "diversion" and "cette" prefixes and its
     * "remedies" package. An ActivityNotFoundException from either startActivity reaches
     * IntervalListener, which finishes the activity.
     */
    public void openApp(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(diversionValue+packageName));
        PackageManager manager = context.getPackageManager();
        List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
        boolean is_exists = false;
        for (ResolveInfo info : infos)
        {
            if(info.activityInfo.applicationInfo.packageName.equals(remediesValue))
            {
                is_exists = true;
                ActivityInfo activity = info.activityInfo;
                ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(name);
                context.startActivity(intent);
                break;
            }
        }
        if(!is_exists)	// No activity of the preferred package handles the link
        {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(cetteValue+packageName));
            context.startActivity(intent);
        }

    }

    /**
     * Holds the outer activity and only finishes it; attached to the close button.
     */
    class FinishListener implements View.OnClickListener {
        final collier activity;

        FinishListener(collier activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.finish();
        }
    }

        /**
         * Decodes "deposits" again on every click. When all five checks pass and AdHelper.isAdReady
         * is true, it hands off to AdHelper.showAd and leaves the activity open; in every other
         * case the activity finishes.
         */
        class ExpandableListener implements View.OnClickListener {
            final collier activity;

            ExpandableListener(collier activity) {
                this.activity = activity;
            }

            @Override
            public void onClick(View view) {

                String myJson = prefs.getString("deposits", emptyString);
                Gson gson = new Gson();
                AdRecord myRecord = gson.fromJson(myJson, AdRecord.class);
                if(myRecord.engadget32 == null){ myRecord.engadget32 = "";}
                AdSlot Adcounts32 = new AdSlot(myRecord.engadget32);

                boolean underShowLimit,underClickLimit,listingUnopened,tokenHeld=false;
                underShowLimit = AdHelper.shownToday(activity,milapValue) < Adcounts32.dailyShows;
                underClickLimit = AdHelper.clickedToday(activity,milapValue) < Adcounts32.dailyClicks;
                listingUnopened = prefs.getLong("oojam",0) < 1;
                tokenHeld = prefs.getBoolean("token",false);

                if(underShowLimit && underClickLimit && listingUnopened && tokenHeld && AdHelper.isAdDue(activity,milapValue,Adcounts32.frequencyStart,Adcounts32.frequencyLimit,Adcounts32.totalLimit)){
                    boolean adReady;
                    adReady = AdHelper.isAdReady(activity);
                    if(adReady){
                        AdHelper.showAd(activity,  Adcounts32.waitTime,milapValue);
                    }else{
                   activity.finish();
                    }
                }else{
                    activity.finish();
                }

            }
        }

        class IntervalListener implements View.OnClickListener {
            final collier activity;
            /**
             * Decoded once, when onCreate builds this listener, so later changes to "deposits" are
             * not seen by its clicks.
             */
            AdRecord config = new Gson().fromJson(prefs.getString("deposits", emptyString), AdRecord.class);


            IntervalListener(collier activity) {
                this.activity = activity;
            }

            @Override
            public void onClick(View view) {
                // Taken while the "increase" count is zero, no open has been counted and there are
                // fewer than five closeouts. It opens this app's own package and then raises
                // "oojam" both stored and in memory, so a second click skips this branch. If
                // openApp throws, the count is not raised and the activity finishes.
                if(AdHelper.shownToday(activity,increaseValue) == 0 && oojamCount < 1 && closeoutCount < 5) {
                    try {
                        String buildApp = getPackageName();
                        openApp(activity, buildApp);
                        editor = activity.prefs.edit();
                        editor.putLong("oojam", 1 + activity.prefs.getLong("oojam", 0));
                        editor.apply();
                        prefs = getSharedPreferences("agent", MODE_PRIVATE);
                        oojamCount += 1;
                    } catch (ActivityNotFoundException e) {
                        activity.finish();
                    }
                } else if((wheatonCount + palaceCount)%2 == 0 && config.competent.toLowerCase().equals( collier.this.misalValue) || config.competent.toLowerCase().equals( collier.this.takeValue)){
                    // The link is the "vending" prefix plus the "henderson" value, started with
                    // the parsed flags after "liaison" is set to liaisonValue, which onResume
                    // checks on return.
                    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(vendingValue+activity.prefs.getString("henderson", emptyString)));
                    link.addFlags(flags);
                    try {
                        getSharedPreferences("agent", MODE_PRIVATE).edit().putString("liaison", liaisonValue).apply();
                        activity.startActivity(link);
                    } catch(ActivityNotFoundException e) {
                        activity.finish();
                    }
                } else {
                    // In all remaining cases, carlson is opened on top of this activity.
                    activity.startActivity(new Intent(activity, carlson.class));
                }
            }

        }
}
