/*
 * Shows bundled wallpapers in a horizontal gallery with a large preview, and lets the user set the
 * selected image as wallpaper, save it to Downloads, or share it. On creation it loads key/value
 * settings from a bundled raw resource into the "agent" preferences, reads its strings and numbers
 * from there, and seeds per-slot random values. It then reconciles a stored JSON ad record with a
 * Firebase copy by comparing timestamps, and applyLimits uses the result to show or preload ads
 * through AdHelper. Preview decoding runs in LoadBitmapTask, and the thumbnail adapter counts its
 * view binds to trigger ads at thresholds from the record.
 */
package com.hd.abstractwallpapers.abstractart.background.images;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

/**
 * Activity serving as its own gallery selection and button click listener; most text values it
 * uses come from preferences rather than literals.
 */
public class rockford extends Activity implements Gallery.OnItemSelectedListener, View.OnClickListener {

    /**
     * Never assigned in the shown code, so it stays false and every selection starts a preview
     * decode.
     */
    private boolean previewDisabled;
    /**
     * Filled from the second string array in loadResourceIds; the adapter draws its count and
     * thumbnails from it, so it must align by position with imageIds.
     */
    private ArrayList<Integer> thumbIds;
    /**
     * Incremented on each adapter getView call and reset to 0 whenever an ad attempt is made.
     */
    int scrollCount = 0;

    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    /**
     * Each of these is read from preferences in onCreate and becomes the empty string when its key
     * is absent.
     */
    String promptValue, emptyString, defaultValue,  pathSep   ,
            extension   , voyeurwebValue, startingValue,slot1 ,
            slot2   , slot3  , slot4   , slot5  , slot6 ,
            slot7  , slot8  , lightingValue  , liaisonValue;
    String dbRoot;
    String riverValue , directxValue,liaisonExpected, selfPackage;
    String surgeonValue,impotenceValue,resourceType,chooserTitle;
    String suffixB, dataColumn , dateColumn, mimeColumn;
    String cacheDirName,pathPrefix, suffixC, mimePrefix;


    private Bitmap currentBitmap;
    private Gallery gallery;
    private ImageView preview;
    private ArrayList<Integer> imageIds;
    private LoadBitmapTask loadTask;

    //-----------  remote configuration
    String installedPackage;
    /**
     * Version stamps of the ad record: remoteStamp from Firebase, localStamp from the "eastman"
     * preference.
     */
    Long remoteStamp,  localStamp;
    /**
     * An AdSummary pairs a stamp (flashes) with an AdRecord (passive).
     */
    AdSummary cloudRecord,  cloud,  cloudBackup;
    AdRecord  localConfig, newConfig,   config;

    /**
     * resumeCount counts onResume calls; adShownCount chooses which scroll threshold getView
     * applies; randomSlot is compared with the record's asst value.
     */
    long resumeCount,defaultStamp,
            voucherLimit,  adShownCount, randomSlot;

    int wallpaperCount;

    //firebase stuff
    FirebaseDatabase database;
    DatabaseReference stampRef;

    /**
     * Left at 0 in the shown code; onRequestPermissionsResult does not check it.
     */
    int permRequestCode;
    int pendingAction;  // 1 = save to downloads      2 = share


    /**
     * Order matters here: raw settings are loaded first, then read, then the ad record is settled
     * locally before any network lookup.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both counters restart per activity instance, so onResume and getView thresholds count
        // from this creation.
        resumeCount = 0;
        adShownCount = 0;
        //-----------------------------
        prefs = getSharedPreferences("agent", MODE_PRIVATE);
        // The editor is created before loadPrefsFromRaw, which replaces it with its own.
        editor = prefs.edit();

        // Must run before the reads below, since the keys they read are written from the raw
        // resource.
        loadPrefsFromRaw();
        //------------  variables

        emptyString = "";
        // Serves as the fallback text when the numeric keys below are missing.
        defaultValue = prefs.getString("herd", emptyString);
        surgeonValue = prefs.getString("surgeon", emptyString);
        startingValue = prefs.getString("starting", emptyString);

        slot1 = prefs.getString("dirt", emptyString);
        slot2 = prefs.getString("ekram", emptyString);
        liaisonValue = prefs.getString("jujhar", emptyString);
        slot3 = prefs.getString("ping", emptyString);
        slot4 = prefs.getString("micron", emptyString);
        riverValue = prefs.getString("river", emptyString);
        slot5 = prefs.getString("steals", emptyString);
        slot6 = prefs.getString("milap", emptyString);
        lightingValue = prefs.getString("lighting", emptyString);
        slot7 = prefs.getString("terrorist", emptyString);
        slot8 = prefs.getString("brett", emptyString);

        dbRoot = prefs.getString("ilavarasan", emptyString);
        directxValue = prefs.getString("directx", emptyString);
        liaisonExpected=prefs.getString("ajitesh", emptyString);

        selfPackage = prefs.getString("lubbock", emptyString);

        installedPackage = prefs.getString("titir", emptyString);
        voyeurwebValue = prefs.getString("voyeurweb", emptyString);

        mimePrefix = prefs.getString("hatch", emptyString);
        cacheDirName = prefs.getString("duty", emptyString);
        suffixC = prefs.getString("grills", emptyString);

        pathPrefix = prefs.getString("ramchandra", emptyString);
        promptValue = prefs.getString("prompt", emptyString);
        pathSep = prefs.getString("layered", emptyString);
        extension = prefs.getString("mega", emptyString);
        suffixB = prefs.getString("handles", emptyString);

        dataColumn = prefs.getString("choose", emptyString);
        dateColumn = prefs.getString("volt", emptyString);
        mimeColumn = prefs.getString("motilal", emptyString);

        impotenceValue = prefs.getString("impotence", emptyString);

        resourceType=prefs.getString("rhode", emptyString);
        chooserTitle = prefs.getString("roth", emptyString);

        // Either "reference" or "herd" must hold a decimal number; parsing an empty string throws
        // NumberFormatException and ends onCreate.
        defaultStamp = Long.parseLong(prefs.getString("reference", defaultValue));
        voucherLimit = Long.parseLong(prefs.getString("sling", defaultValue));

        // Parsed from the same key as defaultStamp, so both hold the same number; it bounds the
        // random slots and is passed as the PNG quality in shareImage.
        wallpaperCount = Integer.parseInt(prefs.getString("reference", defaultValue));

        int verCode = 0;
        try {
            verCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        scrollCount = 0;

        //---------------------
        AdHelper.readSettings(this);
        // Gives a value from 1 to wallpaperCount inclusive; nextInt requires a positive bound, so
        // a count of 0 throws IllegalArgumentException.
        randomSlot = new Random().nextInt(wallpaperCount) + 1;


        editor = prefs.edit();
        // Stored so onResume can compare it with startingValue.
        editor.putString("liaison", liaisonValue);

        // Adds one to the "organism" counter on every creation and resets three other counters to
        // 0.
        editor.putLong("organism", prefs.getLong("organism", 0) + 1);
        editor.putLong("wheaton", 0);
        editor.putLong("palace", 0);
        editor.putLong("closeout", 0);

        int newval;
        newval = new Random().nextInt(wallpaperCount) + 1;
        // Each key is the "shortage" prefix followed by a slot name, so two slots with equal names
        // would share one entry and the later write wins.
        editor.putLong("shortage" + slot1, newval);
        newval = new Random().nextInt(wallpaperCount) + 1;
        editor.putLong("shortage" + slot2, newval);
        newval = new Random().nextInt(wallpaperCount) + 1;
        editor.putLong("shortage" + slot3, newval);
        newval = new Random().nextInt(wallpaperCount) + 1;
        editor.putLong("shortage" + slot4, newval);
        newval = new Random().nextInt(wallpaperCount) + 1;
        editor.putLong("shortage" + slot5, newval);
        newval = new Random().nextInt(wallpaperCount) + 1;
        editor.putLong("shortage" + slot6, newval);
        newval = new Random().nextInt(wallpaperCount) + 1;
        editor.putLong("shortage" + slot7, newval);
        newval = new Random().nextInt(wallpaperCount) + 1;
        editor.putLong("shortage" + slot8, newval);

        // "token" starts true on each launch and only applyLimits clears it; every ad condition
        // requires it. "filling" gates the error toasts and starts false.
        editor.putBoolean("token", true);
        editor.putBoolean("filling", false);


        editor.putString("dyke", prefs.getString("humidity", emptyString));


        // apply updates the in-memory preferences at once and writes to disk later, so the reads
        // that follow already see these values.
        editor.apply();

        prefs = getSharedPreferences("agent", MODE_PRIVATE);

//----------------------------------------------

        setupViews();

        //---------       configuration  ----------
        //  read the stored configuration and its stamp from preferences

        Gson gson = new Gson();
        // The ad record is kept as Gson JSON under "deposits", and its stamp is kept separately
        // under "eastman".
        String json = prefs.getString("deposits", emptyString);

        cloud = new AdSummary();
        localStamp = 0L;
        // With no stored JSON, localStamp stays 0 and the defaults are written below.
        if (!json.equals(emptyString)) {
            cloud.passive = gson.fromJson(json, AdRecord.class);
            // A stored record with a missing stamp also reads as 0 and is overwritten by the
            // defaults.
            localStamp = prefs.getLong("eastman", 0);
            cloud.flashes = localStamp;
        }

        //  no stored configuration (stamp = 0): store the defaults

        if (localStamp == 0) {
            // saveLocal writes the defaults with stamp defaultStamp, so localStamp is set to
            // match.
            saveLocal();
            localStamp = defaultStamp;
        }

        //  when online, compare the cloud stamp with the local one
        //  and fetch a fresh copy from the cloud when they differ

        if (isNetworkAvailable()) {

            // Any exception in the lookup falls through to the catch, which uses the local record
            // when its stamp is recent enough.
            try {

                //
                //   check Google Play services
                //
                if (isPlayServicesAvailable(rockford.this)) {

                    remoteStamp = null;

                    database = FirebaseDatabase.getInstance();
                    // Points at the same child that the listener below reads.
                    stampRef = database.getReference(dbRoot + prefs.getString("redmond", emptyString)).child("flashes");

                    // Set true by either callback once the stamp lookup ends.
                    remoteLoaded = false;

                    database.getReference(dbRoot + prefs.getString("redmond", emptyString)).
                            child("flashes").
                            addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    remoteLoaded = true;

                                    // Null when the node has no stamp yet, meaning this database
                                    // path was never filled.
                                    remoteStamp = dataSnapshot.getValue(Long.class);
                                    if (remoteStamp == null) {
                                        //---   first run: create the online entry

                                        pushConfig();
                                        remoteStamp = defaultStamp;
                                    }

                                    // Equal stamps keep the local record. A remote stamp of 999
                                    // also keeps it when localStamp is at least defaultStamp; for
                                    // example remote 999, local 5, default 5 keeps local. Any
                                    // other mismatch, such as remote 7 and local 5, fetches the
                                    // cloud copy.
                                    if (remoteStamp.equals(localStamp)) {
                                        applyLimits();
                                    } else if (remoteStamp == 999 && localStamp >= defaultStamp) {
                                        applyLimits();
                                    } else {
                                        // That fetch stores the cloud record and then calls
                                        // applyLimits itself.
                                        syncFromCloud();

                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                    // With the lookup failed, ads run from the local record only
                                    // if its stamp is not below defaultStamp.
                                    remoteLoaded = true;
                                    // The message is shown only when "filling" is set, which
                                    // applyLimits does for the matching package.
                                    if (getSharedPreferences("agent", MODE_PRIVATE).getBoolean("filling", false))
                                        Toast.makeText(rockford.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                                    if (localStamp >= defaultStamp)
                                        applyLimits();
                                }
                            });

                } else {
                    //------------- Play services not available
                    if (getSharedPreferences("agent", MODE_PRIVATE).getBoolean("filling", false))
                        Toast.makeText(rockford.this, "vests", Toast.LENGTH_LONG).show();

                    // Without Play services Firebase is not contacted, and the local record is
                    // used under the same stamp rule.
                    if (localStamp >= defaultStamp)
                        applyLimits();


                }
            } catch (Exception ee) {


                // ee.getMessage() may be null, and the toast is shown only when "filling" is set.
                if (getSharedPreferences("agent", MODE_PRIVATE).getBoolean("filling", false))
                    Toast.makeText(rockford.this, ee.getMessage(), Toast.LENGTH_LONG).show();

                // Same fallback to the local record as in the offline branch below.
                if (localStamp >= defaultStamp)
                    applyLimits();

            }

        } else {
            //------------- NO INTERNET - NO CONNECTION

            if (localStamp >= defaultStamp)
                applyLimits();

        }

    }

    boolean remoteLoaded;


    /**
     * The result arrives in onRequestPermissionsResult, which uses pendingAction to decide whether
     * to save or share.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                permRequestCode);
    }

    /**
     * Builds the default record from numeric and string preference values and writes it to
     * Firebase with stamp defaultStamp. The slot fields are empty, so AdSlot later receives empty
     * strings for them. Must run after database is assigned.
     */
    private void pushConfig() {

        //---   create the default configuration in Firebase
        newConfig = new AdRecord();
        // "rushed", "discreet", "sailing" and "wide" must hold decimal numbers, or parseLong
        // throws.
        newConfig.asst = Long.parseLong(prefs.getString("rushed", emptyString));

        newConfig.death = 0;
        newConfig.kandarpa = Long.parseLong(prefs.getString("discreet", emptyString));
        newConfig.acted = Long.parseLong(prefs.getString("sailing", emptyString));
        newConfig.brit = Long.parseLong(prefs.getString("wide", emptyString));
        newConfig.refills = prefs.getString("nirvana", emptyString);
        newConfig.competent = prefs.getString("venice", emptyString);
        newConfig.mandy = prefs.getString("henderson", emptyString);
        // applyLimits compares this field with selfPackage to choose between the no-ads path and
        // the ads path.
        newConfig.alison = installedPackage;

        newConfig.engadget11 = emptyString;
        newConfig.engadget12 = emptyString;
        newConfig.engadget21 = emptyString;
        newConfig.engadget22 = emptyString;
        newConfig.engadget31 = emptyString;
        newConfig.engadget32 = emptyString;
        newConfig.engadget41 = emptyString;
        newConfig.engadget42 = emptyString;

        AdSummary cloudLib = new AdSummary();
        cloudLib.flashes = defaultStamp;
        cloudLib.passive = newConfig;

        // setValue replaces everything under the path, both stamp and record.
        database.getReference(dbRoot + prefs.getString("redmond", emptyString)).setValue(cloudLib);

    }

    /**
     * Writes the same default record as pushConfig, but to preferences as JSON with stamp
     * defaultStamp, so the local and remote defaults agree.
     */
    private void saveLocal() {
        //---   store the default configuration locally
        newConfig = new AdRecord();
        newConfig.asst = Long.parseLong(prefs.getString("rushed", emptyString));

        newConfig.death = 0;
        newConfig.kandarpa = Long.parseLong(prefs.getString("discreet", emptyString));
        newConfig.acted = Long.parseLong(prefs.getString("sailing", emptyString));
        newConfig.brit = Long.parseLong(prefs.getString("wide", emptyString));
        newConfig.refills = prefs.getString("nirvana", emptyString);
        newConfig.competent = prefs.getString("venice", emptyString);
        newConfig.mandy = prefs.getString("henderson", emptyString);
        newConfig.alison = installedPackage;

        newConfig.engadget11 = emptyString;
        newConfig.engadget12 = emptyString;

        newConfig.engadget21 = emptyString;
        newConfig.engadget22 = emptyString;

        newConfig.engadget31 = emptyString;
        newConfig.engadget32 = emptyString;

        newConfig.engadget41 = emptyString;
        newConfig.engadget42 = emptyString;


        Gson gson = new Gson();
        String json = gson.toJson(newConfig);


        editor.putLong("eastman", defaultStamp);
        editor.putString("deposits", json);
        editor.apply();
        // Later reads go through the same cached preferences object that was just updated.
        prefs = getSharedPreferences("agent", MODE_PRIVATE);
    }

    /**
     * Reads the whole node once. On success it replaces the local JSON and stamp with the cloud
     * values, then applies limits. On failure it only shows a toast, so no ad is shown or
     * preloaded on that launch.
     */
    private void syncFromCloud() {

        database.getReference(dbRoot + prefs.getString("redmond", emptyString)).
                addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        cloudRecord = null;
                        cloudRecord = dataSnapshot.getValue(AdSummary.class);
                        // With no data at the path, nothing is stored and applyLimits is not
                        // called.
                        if (cloudRecord == null) return;
                        editor = prefs.edit();
                        Gson gson = new Gson();
                        String json = gson.toJson(cloudRecord.passive);
                        editor.putString("deposits", json);
                        editor.putLong("eastman", cloudRecord.flashes);
                        editor.apply();
                        prefs = getSharedPreferences("agent", MODE_PRIVATE);
                        applyLimits();
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                        Toast.makeText(rockford.this, "protests", Toast.LENGTH_LONG).show();
                    }
                });

    }

    /**
     * Reads the stored record and decides per launch whether ads may appear. Slot 3 is loaded and
     * shown at once, while slot 4 is only preloaded for showAdIfNeeded and onResume. The record
     * must already be stored; the callers reach this only after onCreate saved or fetched it.
     */
    private void applyLimits() {


        Gson gson = new Gson();
        String json = prefs.getString("deposits", emptyString);
        localConfig = gson.fromJson(json, AdRecord.class);

        // Turns ads off for this launch when the random slot exceeds asst. For example, with
        // wallpaperCount 100 and asst 30, token stays true for 30 of the 100 possible values,
        // about 30% of launches.
        if (randomSlot > localConfig.asst) {
            editor.putBoolean("token", false);
            editor.apply();
            prefs = getSharedPreferences("agent", MODE_PRIVATE);
        }

        // A matching package value sets "filling" and skips both ad slots; any other value takes
        // the ad path below.
        if (localConfig.alison.equals(selfPackage)) {
            editor.putBoolean("filling", true);
            editor.apply();
            prefs = getSharedPreferences("agent", MODE_PRIVATE);
        } else {

            // engadget fields may be missing from the stored JSON, so null is replaced by an empty
            // string before it is passed to AdSlot.
            if (localConfig.engadget21 == null)
                localConfig.engadget21 = "";
            AdSlot myData21 = new AdSlot(localConfig.engadget21);

            // Four gates must all pass: shows today and clicks today below the slot's daily
            // limits, "oojam" below 1, and token still true.
            if (AdHelper.shownToday(this, slot3) < myData21.dailyShows
                    && AdHelper.clickedToday(this, slot3) < myData21.dailyClicks
                    && prefs.getLong("oojam", 0) < 1
                    && prefs.getBoolean("token", false)) {
                // The frequency check decides whether this launch is one on which the ad is due.
                if (AdHelper.isAdDue(this, slot3, myData21.frequencyStart, myData21.frequencyLimit, myData21.totalLimit)) {

                    // The network is set first so that the load which follows uses it.
                    AdHelper.setNetwork(myData21.network);
                    AdHelper.loadAndShow(myData21.unitId, this, myData21.waitTime,slot3);

                }


            }

            if (localConfig.engadget22 == null)
                localConfig.engadget22 = "";
            AdSlot myData22 = new AdSlot(localConfig.engadget22);

            // Uses the same gates as slot 3 but only preloads; no frequency check is made at this
            // point.
            if (AdHelper.shownToday(this, slot4) < myData22.dailyShows
                    && AdHelper.clickedToday(this, slot4) < myData22.dailyClicks
                    && prefs.getLong("oojam", 0) < 1
                    && prefs.getBoolean("token", false)) {

                AdHelper.setNetwork(myData22.network);
                AdHelper.preloadAd(myData22.unitId, this,slot4);

            }


        }
    }


    /**
     * Checks only write access, which is the permission onRequestPermissionsResult tests as the
     * first result.
     */
    public boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Static setters through which LoadBitmapTask updates the activity's preview bitmap and task
     * reference.
     */
    static void setCurrentBitmap(rockford activity, Bitmap bitmap) {
        activity.currentBitmap = bitmap;
    }

    static void setLoadTask(rockford activity, LoadBitmapTask task) {
        activity.loadTask = task;
    }


    // ###############  ACTION   #################
    //    Set Wallpaper
    private void setWallpaperAt(int index) {
        // Streams the full-size raw image to the system wallpaper. Only on success does it set
        // RESULT_OK and open the follow-up screen; an IOException is logged and nothing else
        // happens.
        try {
            setWallpaper(getResources().openRawResource(imageIds.get(index)));
            setResult(Activity.RESULT_OK);
            openPromptAfterSet();
        } catch (IOException e) {
            Log.e("bubble", e.getMessage());
        }
    }

    /**
     * Re-reads the record and shows the slot 4 ad only if one is already loaded; it never starts a
     * load itself.
     */
    private void showAdIfNeeded() {
        Gson gson = new Gson();
        String json = prefs.getString("deposits", emptyString);
        localConfig = gson.fromJson(json, AdRecord.class);

        if (localConfig.engadget22 == null)
            localConfig.engadget22 = "";
        AdSlot myData22 = new AdSlot(localConfig.engadget22);

        if (AdHelper.shownToday(this, slot4) < myData22.dailyShows
                && AdHelper.clickedToday(this, slot4) < myData22.dailyClicks
                && prefs.getLong("oojam", 0) < 1
                && prefs.getBoolean("token", false)) {
            // isAdDue applies the slot's frequency settings before isAdReady is consulted.
            if (AdHelper.isAdDue(this, slot4, myData22.frequencyStart, myData22.frequencyLimit, myData22.totalLimit)) {
                if (AdHelper.isAdReady(this)) {
                    AdHelper.showAd(this, myData22.waitTime,slot4);
                }
            }
        }
    }

    // Resolves the names in both string arrays to resource ids of the configured type
    private void loadResourceIds(Resources res, String packageName,
                                 int thumbsArrayRes, int imagesArrayRes) {
        // A name with no matching resource is skipped, which shifts every later position in the
        // list.
        for (String item : res.getStringArray(thumbsArrayRes)) {
            int resId = res.getIdentifier(item, resourceType, packageName);
            if (resId != 0) imageIds.add(resId);
        }
        for (String item : res.getStringArray(imagesArrayRes)) {
            int resId = res.getIdentifier(item, resourceType, packageName);
            if (resId != 0) thumbIds.add(resId);
        }
    }

    /**
     * 24 is only an initial capacity; the lists grow to the lengths of the arrays.
     */
    private void initResources() {
        thumbIds = new ArrayList<>(24);
        imageIds = new ArrayList<>(24);
        // The gale array fills imageIds, which is indexed by gallery position for decoding and
        // saving, and the chanchal array fills thumbIds.
        loadResourceIds(getResources(), getApplication().getPackageName(),
                R.array.gale, R.array.chanchal);
    }

    /**
     * Copies the "legion" value into "broad", increments the "wheaton" and "homer" counters, and
     * opens the collier screen.
     */
    public void openPromptAfterSet() {
        editor = prefs.edit();
        editor.putString("broad", prefs.getString("legion", emptyString));
        editor.putLong("wheaton", prefs.getLong("wheaton", 0) + 1);
        editor.putLong("homer", prefs.getLong("homer", 0) + 1);
        editor.apply();
        prefs = getSharedPreferences("agent", MODE_PRIVATE);
        final Intent intent = new Intent(this, collier.class);
        startActivity(intent);
    }

    /**
     * Stores a path built from the selected image name under "broad", increments "palace" and
     * "shoe", and opens the collier screen; selectedName must already be set by copyToDownloads.
     */
    public void openPromptAfterSave() {
        editor = prefs.edit();
        editor.putString("broad", prefs.getString("previews", emptyString)
                + prefs.getString("petitions", emptyString)
                + pathPrefix + selectedName + suffixC + suffixB);
        editor.putLong("palace", prefs.getLong("palace", 0) + 1);
        editor.putLong("shoe", prefs.getLong("shoe", 0) + 1);
        editor.apply();
        prefs = getSharedPreferences("agent", MODE_PRIVATE);
        final Intent intent = new Intent(this, collier.class);
        startActivity(intent);
    }

    // ###############  ACTION   #################
    @Override
    public void onClick(View view) {
        // All three buttons act on the gallery's current selection.
        switch (view.getId()) {
            case R.id.jnanaprakash:
                // Runtime permission checks apply from Android M on; earlier versions grant
                // storage access at install, so the action runs directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission())
                        shareImage(gallery.getSelectedItemPosition());
                    else {
                        // Remembered so the action can resume after the permission dialog.
                        pendingAction = 2;
                        requestStoragePermission();
                    }
                } else {
                    shareImage(gallery.getSelectedItemPosition());
                }
                break;
            case R.id.riches:
                // Setting the wallpaper needs no storage permission, so there is no check here.
                setWallpaperAt(gallery.getSelectedItemPosition());
                break;
            case R.id.condensed:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        // The copy comes first because it sets selectedName, which the prompt
                        // reads.
                        copyToDownloads(gallery.getSelectedItemPosition());
                        openPromptAfterSave();
                    } else {
                        pendingAction = 1;
                        requestStoragePermission();
                    }
                } else {
                    copyToDownloads(gallery.getSelectedItemPosition());
                    openPromptAfterSave();
                }

                break;
        }
    }

    /**
     * Decodes the full image, writes it as a PNG into a subfolder of the app cache, and shares it
     * through a FileProvider content URI with read permission granted. The authority passed must
     * match the one the provider is declared with, or getUriForFile throws.
     */
    private void shareImage(int index) {
        // convert into a bitmap and save it to the cache for sharing
        Bitmap bitmap = BitmapFactory.decodeStream(getResources().openRawResource(imageIds.get(index)));
        try {
            // mkdirs returns false when the folder already exists; the write below still succeeds
            // then.
            File file1 = new File(getCacheDir(), cacheDirName);
            file1.mkdirs();
            // The file name is built from preference parts. The URI below finds the same file only
            // if pathSep is the path separator.
            FileOutputStream out = new FileOutputStream(file1 + pathSep + mimePrefix + suffixC + extension);
            // PNG is lossless, so the quality argument has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, wallpaperCount, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        File f = new File(getCacheDir(), cacheDirName);
        Uri uri = FileProvider.getUriForFile(
                rockford.this,
                "com.hd.abstractwallpapers.abstractart.background.images",
                new File(f, mimePrefix + suffixC + extension));
        if (uri != null) {
            final Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The MIME type is taken from the provider, based on the file's extension.
            shareIntent.setDataAndType(uri, getContentResolver().getType(uri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(shareIntent, chooserTitle));
        }
    }

    // ###############  ACTION   #################
    private void setupViews() {
        // Resets the scroll counter, inflates the layout, loads resource ids, then wires the
        // gallery and the three buttons.
        scrollCount = 0;
        setContentView(R.layout.stephanie);
        initResources();

        gallery = findViewById(R.id.patio);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // With fling callbacks off, selection events fire only when a fling settles, so a preview
        // is not decoded for every item that passes.
        gallery.setCallbackDuringFling(false);

        findViewById(R.id.riches).setOnClickListener(this);
        findViewById(R.id.condensed).setOnClickListener(this);
        findViewById(R.id.jnanaprakash).setOnClickListener(this);

        preview = findViewById(R.id.porcelain);

    }

    @Override
    protected void onDestroy() {
        // Ads are released first; an unfinished decode is then cancelled so it does not update the
        // preview of a destroyed activity.
        AdHelper.releaseAds(this);
        super.onDestroy();
        if (loadTask != null && loadTask.getStatus() != LoadBitmapTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * Stops an in-flight decode before starting one for the new position, so only the latest
     * selection reaches the preview.
     */
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        if (loadTask != null && loadTask.getStatus() != LoadBitmapTask.Status.FINISHED) {
            loadTask.cancelDecode();
        }
        // The position indexes imageIds in the task, so it relies on imageIds and thumbIds having
        // the same order.
        if (!previewDisabled) loadTask = (LoadBitmapTask) new LoadBitmapTask(this).execute(position);
    }

    boolean flagLiaison;

    @Override
    protected void onResume() {
        super.onResume();

        // on returning to this screen, either show an ad or finish
        prefs = getSharedPreferences("agent", MODE_PRIVATE);
        // The resume that follows onCreate makes this 1 and skips the block below; later resumes
        // take it.
        resumeCount++;
        flagLiaison = false;

        // Both this branch and the assignment before it leave the flag false.
        if (prefs.getString("liaison", emptyString).equals(startingValue)) {
            flagLiaison = false;
        }

        if (resumeCount > 1) {
            flagLiaison = false;

            // On the second resume the flag ends true whatever the stored "liaison" value is.
            if (resumeCount == 2) {
                flagLiaison = true;
                if (prefs.getString("liaison", emptyString).equals(liaisonExpected)) {
                    flagLiaison = true;
                } else if (prefs.getString("liaison", emptyString).equals(liaisonExpected)) {
                    flagLiaison = true;
                }

            }

            if (resumeCount > 2) {
                flagLiaison = true;
            }

            if (flagLiaison) {
                // Uses the record parsed by the most recent applyLimits, showAdIfNeeded or getView
                // call.
                if (localConfig.engadget22 == null)
                    localConfig.engadget22 = "";
                AdSlot myData22 = new AdSlot(localConfig.engadget22);

                if (AdHelper.shownToday(this, slot4) < myData22.dailyShows
                        && AdHelper.clickedToday(this, slot4) < myData22.dailyClicks
                        && prefs.getLong("oojam", 0) < 1
                        && prefs.getBoolean("token", false)) {


                    // A ready ad for slot 4 is kept; when no ad is ready, one is preloaded for
                    // slot 4.
                    if (AdHelper.isAdReady(this)) {
                        if (!AdHelper.preloadPlacement.equals(slot4)) {
                            // stale ad — evict before re-preloading
                            AdHelper.releaseAds(this);
                            AdHelper.setNetwork(myData22.network);
                            AdHelper.preloadAd(myData22.unitId, this,slot4);
                        }
                    } else {
                        AdHelper.setNetwork(myData22.network);
                        AdHelper.preloadAd(myData22.unitId, this,slot4);
                    }

                }
            }
            // Closes the screen when no resume rule set the flag.
            if (!flagLiaison)
                finish();
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, which belongs to the write permission requested first.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pendingAction == 1) {
                copyToDownloads(gallery.getSelectedItemPosition());
                openPromptAfterSave();
            }
            // A pendingAction of 2 shares the current selection once permission is granted.
            if (pendingAction == 2) shareImage(gallery.getSelectedItemPosition());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes every activity result to AdHelper; no other handling happens here.
        AdHelper.handleActivityResult(requestCode, resultCode, data);
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Binds gallery thumbnails from thumbIds and uses the bind count to decide when showAdIfNeeded
     * runs.
     */
    private class ImageAdapter extends BaseAdapter {
        rockford activity;
        private LayoutInflater inflater;

        ImageAdapter(rockford wallpaperActivity) {
            this.activity = wallpaperActivity;
            this.inflater = wallpaperActivity.getLayoutInflater();
        }

        /**
         * The gallery length follows thumbIds, while the decode and save paths index imageIds by
         * the same position.
         */
        public int getCount() {
            return this.activity.thumbIds.size();
        }

        public Object getItem(int position) {
            return Integer.valueOf(position);
        }

        public long getItemId(int position) {
            return position;
        }


        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // Counts binds, including those from recycled views, rather than distinct images
            // viewed.
            scrollCount++;
            Gson gson = new Gson();
            // The record is re-parsed on every bind, so any update stored by syncFromCloud takes
            // effect on the next bind.
            String json = prefs.getString("deposits", emptyString);
            localConfig = gson.fromJson(json, AdRecord.class);
            if (localConfig != null) {
                if (adShownCount == 0) {
                    // The first attempt needs more binds than kandarpa plus 5; with kandarpa 10 it
                    // comes at the 16th bind. After that, each attempt needs more than acted binds
                    // since the last one, so acted 20 means every 21st bind.
                    if ((activity.scrollCount - 5) > localConfig.kandarpa) {
                        activity.showAdIfNeeded();
                        // The counter resets and adShownCount grows even if no ad was ready and
                        // none appeared.
                        scrollCount = 0;
                        adShownCount++;
                    }
                } else {
                    if (activity.scrollCount > localConfig.acted) {
                        activity.showAdIfNeeded();
                        scrollCount = 0;
                        adShownCount++;
                    }
                }
            }

            // A recycled view is reused; otherwise a new item layout is inflated, and that layout
            // must be an ImageView for the cast below.
            if (convertView == null) {
                view = this.inflater.inflate(R.layout.demons, parent, false);
            } else {
                view = convertView;
            }

            int thumbRes = this.activity.thumbIds.get(position);
            ((ImageView) view).setImageResource(thumbRes);
            Drawable background = ((ImageView) view).getDrawable();
            if (background != null) {
                background.setDither(true);
            } else {
                // The format string has no placeholders, so the id and position are not included
                // in the logged text.
                Log.e("siding", String.format("background", new Object[]{
                        Integer.valueOf(thumbRes), Integer.valueOf(position)}));
            }
            return view;
        }
    }


    /**
     * Decodes one full-size image off the main thread and puts it in the preview. It can be
     * cancelled mid-decode, and it clears its own reference on the activity when finished.
     */
    class LoadBitmapTask extends AsyncTask<Integer, Void, Bitmap> {
        rockford activity;
        BitmapFactory.Options options;

        LoadBitmapTask(rockford wallpaperActivity) {
            this.activity = wallpaperActivity;
            this.options = new BitmapFactory.Options();
            // ARGB_8888 keeps full colour, so each pixel takes four bytes.
            this.options.inDither = false;
            this.options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * requestCancelDecode asks BitmapFactory to abort the decode in progress; cancel(true)
         * also marks the task itself as cancelled.
         */
        void cancelDecode() {
            this.options.requestCancelDecode();
            super.cancel(true);
        }

        /**
         * Returns null when cancelled before starting or when memory runs out, and onPostExecute
         * ignores null.
         */
        protected Bitmap doInBackground(Integer... params) {
            if (!isCancelled()) {
                try {
                    return BitmapFactory.decodeResource(this.activity.getResources(), this.activity.imageIds.get(params[0]), this.options);
                } catch (OutOfMemoryError e) {
                    return null;
                }
            }
            return null;
        }

        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap == null) {
                return;
            }
            // A bitmap finished after cancellation is never shown, so its pixels are freed at
            // once.
            if (isCancelled() || this.options.mCancel) {
                bitmap.recycle();
                return;
            }
            // The old bitmap is recycled before the new one is shown, and the preview is switched
            // to the new bitmap right after.
            if (this.activity.currentBitmap != null) {
                this.activity.currentBitmap.recycle();
            }
            ImageView preview = this.activity.preview;
            preview.setImageBitmap(bitmap);
            rockford.setCurrentBitmap(this.activity, bitmap);
            Drawable drawable = preview.getDrawable();
            drawable.setFilterBitmap(true);
            drawable.setDither(true);
            preview.postInvalidate();
            // Clearing the reference means onItemSelected has no finished task to cancel.
            rockford.setLoadTask(this.activity, null);
        }
    }


    /**
     * Copies the selected raw image file into a Downloads subfolder and records its name in
     * selectedName for openPromptAfterSave.
     */
    private void copyToDownloads(int value) {

        // Save To Downloads

        Bitmap bitmap = BitmapFactory.decodeStream(getResources().openRawResource(imageIds.get(value)));

        // The name is read by the same position, so the gale array and imageIds must stay aligned.
        // openPromptAfterSave then reads selectedName, so this method must run before it.
        selectedName = getResources().getStringArray(R.array.gale)[value];

        // The folder is the public Downloads directory, pathSep, and the "petitions" value.
        String folder_main =
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                + pathSep + prefs.getString("petitions", emptyString);


        //---------------------------- copy    ---------------------
        // This path must match the one openPromptAfterSave stores under "broad", since both are
        // built from the same parts.
        String outputPathToCopy = folder_main + pathPrefix + selectedName + suffixC + suffixB;

        File outFile = new File(outputPathToCopy);

        Resources res = getResources();
        // The name is resolved again by resource type; an id of 0 makes openRawResource throw
        // Resources.NotFoundException.
        int id = res.getIdentifier(selectedName, resourceType, getPackageName());

        InputStream it = getResources().openRawResource(id);

        try {
            // On an IOException the trace is printed and the method returns normally, so the
            // caller still opens the prompt.
            copyFile(it, outFile);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates parent folders, copies the stream in 1 KB chunks until read returns -1, closes both
     * streams, and then registers the file with MediaStore.
     */
    public  void copyFile(InputStream is, File destFile)
            throws IOException {
        destFile.getParentFile().mkdirs();
        destFile.createNewFile();
        // The file is written afresh, so an existing file at this path is replaced.
        FileOutputStream fos = new FileOutputStream(destFile);
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = is.read(buffer)) > 0) {
            fos.write(buffer, 0, bytesRead);
        }
        is.close();
        fos.close();

        // Registration runs only when the copy completes without an exception.
        registerMedia(destFile);
    }

    /**
     * Inserts a row for the saved file into external images, with column names, path and MIME type
     * built from preference values and a timestamp in milliseconds.
     */
    private void registerMedia(File file) {
        ContentValues values = new ContentValues();

        values.put(pathPrefix + dataColumn, file.getAbsolutePath());
        values.put(mimeColumn, mimePrefix + "/*");
        values.put(dateColumn, System.currentTimeMillis());

        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    String selectedName;

    /**
     * Returns true when the directory already exists or is created, and false with a log line when
     * creation fails.
     */
    public static boolean makeDirs(String path)
    {
        boolean rv = true;
        File checkDir = new File(path);
        if (!checkDir.exists()) {
            if (!checkDir.mkdirs()) {
                Log.e("immigrant :: ", "pavalan");
                rv = false;
            }
        }
        return rv;
    }

    /**
     * Only a SUCCESS result counts; any other code, such as one requiring an update, returns
     * false.
     */
    public boolean isPlayServicesAvailable(Context mContext) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int resultCode = googleAPI.isGooglePlayServicesAvailable(mContext);
        if (resultCode != ConnectionResult.SUCCESS) {
            return false;
        } else {
            return true;
        }
    }

    // Decodes the bundled raw resource and stores its key/value lines in the preferences
    private String loadPrefsFromRaw() {
        // Declared here so the finally block can close it whatever fails in between.
        BufferedReader reader = null;
        try {
            InputStream instream = getResources().openRawResource(R.raw.salil);

            reader = new BufferedReader(new InputStreamReader(instream));
            char[] chars;

            //----------
            chars = new char[instream.available()];
            // The array is sized from available(), and a single read may fill fewer characters;
            // any unfilled trailing entries stay as the zero character.
            reader.read(chars);
            reader.close();

            // The decoding key is the hex text produced by xorHex from two fixed strings, so it is
            // the same on every run.
            String result = decode(new String(chars), xorHex("com.hd.abstractwallpapers.abstractart.background.imagesgoogle",
                    "segami.dnuorgkcab.tratcartsba.srepapllawtcartsba.dh.moc"));

//----------------

            editor = prefs.edit();

            // Each line stores one key and value pair in the preferences.
            String[] lines = result.split("\n");

            for (int i = 0; i < lines.length; i++) {
                // Splitting on double quotes puts the key and value at indexes 1 and 3. For
                // example, "a":"b" splits into empty, a, colon, b; shorter lines are skipped.
                String[] words = lines[i].split("\"");
                if (words.length > 3) {
                    String key = words[1];
                    String valu = words[3];

                    editor.putString(key, valu);

                }
            }
            editor.apply();
            prefs = getSharedPreferences("agent", MODE_PRIVATE);


        } catch (IOException e) {
            Log.e("ContentValues", e.getMessage());
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                Log.e("ContentValues", e.getMessage());
            }
        }

        // Always returns the empty string, and onCreate ignores the result.
        return "";
    }



    /**
     * The input must be hex text with an even length; an odd length makes the last substring
     * throw. The key is doubled until it is at least half the input length. Each pair of hex
     * digits becomes one byte XORed with the key character at half the index; for example, "03"
     * with key "a" gives 0x03 ^ 0x61 = 0x62, the character b.
     */
    private static String decode(String msg, String key) {
        StringBuilder res = new StringBuilder();
        while (key.length() < msg.length() / 2) key = key + key;

        for (int i = 0; i < msg.length(); i += 2) {
            int value = Integer.parseInt(msg.substring(i, i + 2), 16);
            res.append(Character.toString((char) (value ^ key.charAt(i / 2))));
        }
        return res.toString();
    }

    /**
     * XORs each input character with the key character at the same index, the key being repeated
     * as needed, and appends the result as lowercase hex padded to two digits. For example, 'a'
     * (0x61) XOR 'c' (0x63) gives 0x02, written "02". Results above 0xFF would take more than two
     * digits.
     */
    private static String xorHex(String msg, String key) {
        String res = "";
        while (key.length() < msg.length()) key = key + key;

        for (int i = 0; i < msg.length(); i++) {
            String xorI = Integer.toHexString(Integer.valueOf(msg.charAt(i)) ^ Integer.valueOf(key.charAt(i)));
            if (xorI.length() < 2) xorI = "0" + xorI;

            if (i == 0) {
                res = xorI;
            } else {
                res = res + xorI;
            }
        }
        return res;
    }

    /**
     * Reports only whether some network is connected, not whether the internet or Firebase can
     * actually be reached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


}
