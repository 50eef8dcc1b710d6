/*
 * Activity showing eight image tiles, each labelled from the private "agent" preferences, with each
 * tile opening a listing for a package name also read from those preferences. onCreate reads every
 * string it needs from that one file and wires the tiles and a close button. It then decodes the
 * JSON under "deposits" into an AdRecord object and builds an AdSlot from its engadget41 string.
 * Only if four counter and flag checks plus AdHelper.isAdDue all pass does it call
 * AdHelper.setNetwork and AdHelper.loadAndShow. openApp first tries an explicit handler from the
 * "remedies" package, then falls back to a plain view link.
 */
package com.hd.abstractwallpapers.abstractart.background.images;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

public class carlson  extends Activity{

    /**
     * Opened in onCreate on the "agent" file; every string and counter in this activity comes from
     * it, so nothing here works before onCreate has run.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    String returnedValue;
    String vendingValue;
    String millValue;
    String remediesValue;
    String emptyString;
    /**
     * Prefix read from "diversion"; openApp prepends it to a package name to build the first link
     * it tries.
     */
    String diversionPrefix;
    /**
     * Prefix read from "cette"; used both as the fallback link prefix in openApp and as the start
     * of the shared text.
     */
    String webUrlPrefix;
    /**
     * Read from "terrorist" and passed as the key argument to every AdHelper check in onCreate.
     */
    String terroristValue;
    String liaisonValue;
    String ramchandraValue;

    /**
     * Has the public void method(View) signature that a layout onClick attribute needs, and just
     * closes the screen.
     */
    public void exits(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.elbow);
        // The close button only finishes, returning to whichever activity started this one, such
        // as collier's interval button.
        Button exit = findViewById(R.id.carrot);
        View.OnClickListener finishListener;
        finishListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        };
        exit.setOnClickListener(finishListener);
        // Every read below defaults to the empty string when its key is absent, so a missing key
        // gives blank labels and bare prefixes rather than an exception.
        prefs = getSharedPreferences("agent", MODE_PRIVATE);
        liaisonValue = prefs.getString("lighting", "");
        emptyString = "";
        terroristValue = prefs.getString("terrorist", emptyString);
        diversionPrefix = prefs.getString("diversion", emptyString);
        webUrlPrefix = prefs.getString("cette", emptyString);
        vendingValue = prefs.getString("vending", emptyString);
        millValue = prefs.getString("mill", emptyString);
        remediesValue = prefs.getString("remedies", emptyString);
        returnedValue = prefs.getString("returned", emptyString);
        ramchandraValue = prefs.getString("ramchandra", emptyString);

        SharedPreferences prefs = getSharedPreferences("agent", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Stores the "lighting" value under "liaison"; collier.onResume compares "liaison" against
        // its own stored strings to decide whether to stay open, so this write affects what
        // happens when the user goes back there.
        editor.putString("liaison", liaisonValue).apply();

        ((TextView) findViewById(R.id.loyalty)).setText(prefs.getString("guitars", emptyString));
        ((TextView) findViewById(R.id.squirting)).setText(prefs.getString("beam", emptyString));

        // All eight tiles follow one pattern: a title label, a caption from "franco", a click that
        // reads a per-tile package key and passes it to openApp, and a second label. The key is
        // read at click time, so a change to that preference takes effect without recreating the
        // activity.
        final ImageView openApp1 = findViewById(R.id.habitat);
        ((TextView) findViewById(R.id.liquidity)).setText(prefs.getString("franco", emptyString));
        openApp1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view){
                openApp(carlson.this, prefs.getString("brewery", emptyString));
            }
        });
        ((TextView) findViewById(R.id.prabuddha)).setText(prefs.getString("federation", emptyString));

        final ImageView openApp2 = findViewById(R.id.sale);
        ((TextView) findViewById(R.id.herbert)).setText(prefs.getString("franco", emptyString));
        openApp2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view){
                openApp(carlson.this, prefs.getString("ports", emptyString));
            }
        });
        ((TextView) findViewById(R.id.dropped)).setText(prefs.getString("mammoth", emptyString));

        final ImageView openApp3 = findViewById(R.id.agenda);
        ((TextView) findViewById(R.id.weed)).setText(prefs.getString("franco", emptyString));
        openApp3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view){
                openApp(carlson.this, prefs.getString("verde", emptyString));
            }
        });
        ((TextView) findViewById(R.id.cakes)).setText(prefs.getString("kanad", emptyString));

        final ImageView openApp4 = findViewById(R.id.easter);
        ((TextView) findViewById(R.id.effect)).setText(prefs.getString("franco", emptyString));
        openApp4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view){
                openApp(carlson.this, prefs.getString("leicester", emptyString));
            }
        });
        ((TextView) findViewById(R.id.juvenile)).setText(prefs.getString("honeymoon", emptyString));

        final ImageView openApp5 = findViewById(R.id.drain);
        ((TextView) findViewById(R.id.negatively)).setText(prefs.getString("franco", emptyString));
        openApp5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view){
                openApp(carlson.this, prefs.getString("lokajit", emptyString));
            }
        });
        ((TextView) findViewById(R.id.atanu)).setText(prefs.getString("freedoms", emptyString));

        final ImageView openApp6 = findViewById(R.id.mags);
        ((TextView) findViewById(R.id.chetana)).setText(prefs.getString("franco", emptyString));
        openApp6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view){
                openApp(carlson.this, prefs.getString("asians", emptyString));
            }
        });
        ((TextView) findViewById(R.id.pointed)).setText(prefs.getString("emotional", emptyString));

        final ImageView openApp7 = findViewById(R.id.lopez);
        ((TextView) findViewById(R.id.kalinga)).setText(prefs.getString("franco", emptyString));
        openApp7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view){
                openApp(carlson.this, prefs.getString("backups", emptyString));
            }
        });
        ((TextView) findViewById(R.id.dividing)).setText(prefs.getString("decal", emptyString));

        final ImageView openApp8 = findViewById(R.id.sarthak);
        ((TextView) findViewById(R.id.angamuthu)).setText(prefs.getString("franco", emptyString));
        openApp8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view){
                openApp(carlson.this, prefs.getString("overstock", emptyString));
            }
        });



        ((RelativeLayout) findViewById(R.id.mainLL)).setBackgroundColor(Color.BLACK);


        // The JSON under "deposits" is decoded again here; a null engadget41 is replaced by an
        // empty string before AdSlot is built from it.
        String myJson = prefs.getString("deposits", emptyString);
        Gson gson = new Gson();
        AdRecord myRecord = gson.fromJson(myJson, AdRecord.class);

        if(myRecord.engadget41 == null){ myRecord.engadget41 = "";}

        AdHelper.readSettings(this);
        AdSlot Adcounts = new AdSlot(myRecord.engadget41);
        // The four gates are: the two AdHelper counters for terroristValue must be below the AdSlot
        // limits dailyShows and dailyClicks, the "oojam" count must be below 1 (getLong gives 0
        // when absent), and "token" must be true. For example, an "oojam" of 1 makes
        // listingUnopened false and skips the calls.
        boolean underShowLimit,underClickLimit,listingUnopened,tokenHeld=false;

        underShowLimit = AdHelper.shownToday(this,terroristValue) < Adcounts.dailyShows;
        underClickLimit = AdHelper.clickedToday(this,terroristValue) < Adcounts.dailyClicks;
        listingUnopened = prefs.getLong("oojam",0) < 1;
        tokenHeld = prefs.getBoolean("token",false);

        // && stops at the first false, so AdHelper.isAdDue only runs once the four cheaper
        // checks have passed.
        if(underShowLimit && underClickLimit && listingUnopened && tokenHeld && AdHelper.isAdDue(this,terroristValue,Adcounts.frequencyStart,Adcounts.frequencyLimit,Adcounts.totalLimit)){
            AdHelper.setNetwork(Adcounts.network);
            AdHelper.loadAndShow(Adcounts.unitId, this,  Adcounts.waitTime,terroristValue);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.rooted, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Only the share item is handled here. Its text is the "cette" prefix followed by this app's
     * package name, and its MIME type comes from "returned". Any other item goes to the default
     * handling; true marks the share item as consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_share:
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, webUrlPrefix+getPackageName());
                sharingIntent.setType(returnedValue);
                startActivity(sharingIntent);
                break;
            default:
                return super.onOptionsItemSelected(item);

        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    /**
     * Builds a view intent from diversionPrefix plus packageName and asks the package manager for
     * every activity that can handle it. The first match whose package equals the "remedies" value
     * is targeted explicitly and started, and the loop stops there. If nothing matches, including
     * an empty list, a second intent built from the "cette" prefix goes to whatever handler the
     * system picks.
     */
    public void openApp(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(diversionPrefix+packageName));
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
                // NEW_TASK lets the intent start from any Context. The other two flags reuse an
                // existing task of that package, clearing screens above the target instead of
                // stacking another copy.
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
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrlPrefix+packageName));
            context.startActivity(intent);
        }

    }


    /**
     * Every result, whatever its request code, is handed to AdHelper.handleActivityResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AdHelper.handleActivityResult(requestCode, resultCode, data);
    }

}
