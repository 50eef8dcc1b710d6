/*
 * Loads and shows interstitial ads from AdMob, Facebook Audience Network or Unity Ads, and keeps
 * day-keyed counters of shows and clicks in the "agent" SharedPreferences file. setNetwork and
 * readSettings come first, since the network names, key parts and request code all come from
 * readSettings. loadAndShow loads into the auto-show fields and calls presentAd once the ad is
 * ready, while preloadAd loads into separate fields that showAd uses after the caller checks
 * isAdReady. presentAd and showAd set showDirectly, raise the "forming" counters, then call
 * showLoadedAd at once or start the justified wait screen, whose RESULT_OK reaches showLoadedAd
 * through handleActivityResult. Every field is static and shared, so the latest call decides
 * hostActivity, context, prefs and the placements.
 */
package com.hd.abstractwallpapers.abstractart.background.images;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * Static holder for one ad network's interstitials, shared across the app's activities. Only one
 * network is active, chosen by comparing network with the names read in readSettings.
 */
public class AdHelper {
    /**
     * Set by preloadAd. Its AdMob, Facebook and Unity callbacks read this field when they fire, so
     * they credit whatever preloadAd set last.
     */
    public static String preloadPlacement;
    /**
     * Set by loadAndShow. Its click, leave-app and Unity finish callbacks read this static field
     * rather than the parameter, so a later loadAndShow call changes which placement a pending
     * click is credited to.
     */
    public static String placement;
    private static com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * Filled by preloadAd and shown by showLoadedAd when showDirectly is false. releaseAds sets it
     * to null, and isAdReady then reports false.
     */
    public static InterstitialAd admobInterstitial;
    /**
     * Set from preloadAd's appCode. Each Unity preloadAd call first resets both fields to ""
     * before parsing.
     */
    public static String unityGameIdAlt="";
    /**
     * isAdReady checks this placement, and showLoadedAd shows it when showDirectly is false.
     */
    public static String unityPlacementName="";
    public static String lastPlacement;
    /**
     * Written by showAd and presentAd with the placement being shown.
     */
    public static String shownPlacement;
    /**
     * Set by loadAndShow from its appCode. unityPlacement is the one showLoadedAd shows when
     * showDirectly is true.
     */
    public static String unityGameId="";
    public static String unityPlacement="";



    /**
     * Must be called before loadAndShow, preloadAd, isAdReady or showLoadedAd, since those
     * compare network with equals and throw while it is null. It is lowercased here, so the stored
     * network names must be lowercase to match.
     */
    public static void setNetwork(String networkName)
    {
      network=networkName.toLowerCase();
    }
    /**
     * Runs its body only once per process: facebookNetwork being null marks settings as unread,
     * and after the first pass it holds at least "", so later calls skip. requestCode comes from
     * "firoz", falling back to the "herd" value. Integer.parseInt throws NumberFormatException
     * here unless the chosen string is a decimal integer.
     */
    public static void readSettings(Activity activity)
    {
        if(facebookNetwork==null)
        {
            prefs=activity.getSharedPreferences("agent",Context.MODE_PRIVATE);
            // isAdReady returns false while this is 0, that is, until loadAndShow or preloadAd has
            // run since settings were read.
            loadCount=0;
            empty="";
            errorSuffix=prefs.getString("voyeurweb",empty);
            defaultCode=prefs.getString("herd",empty);
            facebookNetwork=prefs.getString("batman",empty);
            admobNetwork=prefs.getString("enjoys",empty);
            unityNetwork=prefs.getString("home",empty);
            requestCode=Integer.parseInt(prefs.getString("firoz",defaultCode));
            // Every counter key strips dash from the date text. Before readSettings, dash is null,
            // and String.replace throws NullPointerException on a null target, so this method must
            // run before any counter is read or written.
            dash="-";
        }
    }
    /**
     * The activity passed to the latest loadAndShow or preloadAd. Ads and the presentAd wait
     * screen are shown on it, and isAdReady and showAd compare its class name with the caller's.
     */
    private static Activity hostActivity;
    /**
     * The activity given to showAd. It starts the wait screen for the preloaded path.
     */
    private static Activity currentActivity;
     /**
      * Application context from showAd. The toasts in showAd and showLoadedAd use it.
      */
     private static Context appContext;
    private static SharedPreferences prefs;
    private static String errorSuffix;
    /**
     * Used both when starting the wait screen and when matching its result in
     * handleActivityResult, so the two always agree.
     */
    private static int requestCode;
    private static int loadCount;
    // true: show the ad loaded by loadAndShow, false: the one from preloadAd
    private static boolean showDirectly;
    private static String admobNetwork;
    private static String facebookNetwork;
    private static String unityNetwork;
    private static String network;
    /**
     * The activity from the latest load call. Toasts in the load callbacks and presentAd's
     * wait-screen Intent use it.
     */
    private static Context context;
    private static String defaultCode;
    private static String empty;

    private static String dash;
    /**
     * Reads today's count for one placement. The key is "forming" + today's date with dashes
     * removed (yyyymmdd) + placement, so the count starts again at 0 each day.
     */
    public static long shownToday(Activity activity, String placement)
    {
         // java.sql.Date.toString gives yyyy-mm-dd in the default time zone, so a new key, and a
         // zero count, begins at local midnight. The call also replaces the shared prefs field.
         String id="forming"+new Date(System.currentTimeMillis()).toString().replace(dash,empty)+placement;
         prefs=activity.getSharedPreferences("agent",Context.MODE_PRIVATE);
         return prefs.getLong(id,0);
    }
    /**
     * Same day-keyed scheme as shownToday, under the "freely" prefix. Those counts are raised
     * by the click, leave-app and Unity finish callbacks.
     */
    public static long clickedToday(Activity activity, String placement)
    {
        // Reassigning prefs here also changes the instance later callbacks use until another
        // method resets it.
        String id="freely"+new Date(System.currentTimeMillis()).toString().replace(dash,empty)+placement;
         prefs=activity.getSharedPreferences("agent",Context.MODE_PRIVATE);
        return prefs.getLong(id,0);
    }
    // Counts this visit and tells whether an ad is due for it
    public static Boolean isAdDue(Activity activity, String sessionTag, Long frequencyStart, Long frequencyLimit, Long totalLimit)
    {
         prefs=activity.getSharedPreferences("agent",Context.MODE_PRIVATE);
         SharedPreferences.Editor editor=prefs.edit();
         // Unlike the "forming" and "freely" keys, this key has no date in it, so visits keep
         // adding up across days.
         String id="lasts"+sessionTag;
         Long visits=prefs.getLong(id,0);
         visits=visits+1;
         editor.putLong(id,visits);
         editor.apply();
         prefs=activity.getSharedPreferences("agent",Context.MODE_PRIVATE);
         String shortageId="shortage"+sessionTag;
         // Read here but never written in this class.
         Long vanished=prefs.getLong(shortageId,0);
         Long checker=visits-frequencyStart-1;
         if(visits>frequencyStart)
         {
             if(checker%frequencyLimit==0 && vanished<totalLimit)
             {
                 return true;
             }
             else
             {
                 return false;
             }
         }
         else
         {
             return false;
         }
    }

    /**
     * Filled by loadAndShow and shown when showDirectly is true.
     */
    private static com.facebook.ads.InterstitialAd facebookAutoShow;
    /**
     * Shared by both load paths and rebuilt on each AdMob load.
     */
    private static AdRequest adRequest;
    /**
     * releaseAds nulls this, and the onAdLoaded check in loadAndShow then skips presentAd for a
     * load still under way.
     */
    private static InterstitialAd admobAutoShow;

    /**
     * Loads and shows as soon as the ad is ready, through presentAd, which is given waitTime and
     * placement.
     */
    public static void loadAndShow(final String appCode, final Activity activity, final Long waitTime, final String placement)
    {
        // Set before the try so the catch block can read the "filling" flag.
        prefs=activity.getSharedPreferences("agent",Context.MODE_PRIVATE);
        try
        {
            hostActivity=activity;
            context=activity;
            AdHelper.placement =placement;
            lastPlacement=placement;
            // Both load methods raise this, so after loadAndShow alone isAdReady passes its
            // loadCount check.
            loadCount++;
            // If network is null, equals throws NullPointerException, which the catch at the end
            // of this method logs and, in test mode, shows as a toast.
            if(network.equals(admobNetwork))
            {
                admobAutoShow = new InterstitialAd(activity);
                admobAutoShow.setAdUnitId(appCode);
                adRequest = new AdRequest.Builder().build();
                admobAutoShow.setAdListener(new AdListener()
                {
                    @Override
                    public void onAdFailedToLoad(int errorCode)
                    {
                        // Error toasts in this class appear only when the "filling" preference is
                        // true.
                        System.out.println(errorCode+errorSuffix);
                        if(prefs.getBoolean("filling",false))
                        Toast.makeText(context,errorCode+errorSuffix,Toast.LENGTH_LONG).show();

                    }
                    @Override
                    public void onAdLeftApplication()
                    {

                        //now update freely
                        SharedPreferences.Editor editor=prefs.edit();

                        // The click counts twice for the day: once under the current placement and
                        // once under the string stored in "increase" ("" if unset). If "increase"
                        // equals the placement, both reads see the old value n and both puts write
                        // n+1, so that key rises by one, not two.
                        String id="freely"+new Date(System.currentTimeMillis()).toString().replace(dash,empty)+AdHelper.placement;
                        long free=prefs.getLong(id,0) +1;
                        editor.putLong(id,free);

                        String id2="freely"+new Date(System.currentTimeMillis()).toString().replace(dash,empty)+prefs.getString("increase",empty);
                        long free2=prefs.getLong(id2,0)+1;
                        editor.putLong(id2,free2);
                        editor.apply();
                        // Reloads prefs from hostActivity, the activity of the latest load call.
                        prefs=hostActivity.getSharedPreferences("agent",Context.MODE_PRIVATE);

                    }
                    @Override
                    public void onAdClosed()
                    {

                    }
                    @Override
                    public void onAdLoaded()
                    {
                        // The null check guards the case where releaseAds cleared the reference
                        // before loading finished.
                        if(admobAutoShow!=null)
                        presentAd(hostActivity,waitTime,placement);
                    }
                    @Override
                    public void onAdOpened()
                    {
                    }
                });

                // Loading is asynchronous. This method returns at once, and onAdLoaded continues
                // the flow.
                admobAutoShow.loadAd(adRequest);

            }
            else if(network.equals(facebookNetwork))
            {
                // For Facebook, appCode is passed whole as the placement id, with no "#" parsing.
                facebookAutoShow = new com.facebook.ads.InterstitialAd(activity,appCode);
                facebookAutoShow.setAdListener(new InterstitialAdListener()
                {
                    @Override
                    public void onError(Ad ad, AdError adError)
                    {
                        System.out.println(adError.getErrorMessage());
                        if(prefs.getBoolean("filling",false))
                        Toast.makeText(context,adError.getErrorMessage(),Toast.LENGTH_LONG).show();

                    }
                    @Override
                    public void onAdLoaded(Ad ad)
                    {
                        // Shows through presentAd, as the AdMob path does, so the "forming" count
                        // and the wait screen apply to this network too.
                        if(facebookAutoShow!=null)
                        presentAd(hostActivity,waitTime,placement);
                    }
                    @Override
                    public void onAdClicked(Ad ad)
                    {
                        //now update freely
                        SharedPreferences.Editor editor=prefs.edit();

                        String id="freely"+new Date(System.currentTimeMillis()).toString().replace(dash,empty)+AdHelper.placement;
                        long free=prefs.getLong(id,0) +1;
                        editor.putLong(id,free);

                        String id2="freely"+new Date(System.currentTimeMillis()).toString().replace(dash,empty)+prefs.getString("increase",empty);
                        long free2=prefs.getLong(id2,0)+1;
                        editor.putLong(id2,free2);
                        editor.apply();
                        prefs=hostActivity.getSharedPreferences("agent",Context.MODE_PRIVATE);
                    }
                    @Override
                    public void onInterstitialDisplayed(Ad ad)
                    {

                    }
                    @Override
                    public void onInterstitialDismissed(Ad ad)
                    {

                    }
                    @Override
                    public void onLoggingImpression(Ad ad)
                    {

                    }
                });
                facebookAutoShow.loadAd();
            }
            else if(network.equals(unityNetwork))
            {
                // appCode holds "gameId#placementId"
                String[] parts= appCode.split("#");
                unityGameId="";
                unityPlacement="";
                if(parts.length==2)
                {
                    unityGameId=parts[0];
                    unityPlacement=parts[1];
                    // A placement that is already ready is shown at once; otherwise the ready
                    // callback shows it.
                    if(!UnityAds.isReady(unityPlacement))
                    {
                        // The last argument is the SDK's test-mode flag, taken from the same
                        // "filling" preference that turns on the error toasts.
                        UnityAds.initialize(hostActivity,unityGameId,new IUnityAdsListener()
                                {
                                    @Override
                                    public void onUnityAdsReady(String placementId)
                                    {
                                        // Ready callbacks can come for any placement of the game.
                                        // Only the parsed placement triggers presentAd.
                                        if(placementId.equals(unityPlacement))
                                        {
                                            presentAd(hostActivity,waitTime,placement);
                                        }
                                    }

                                    @Override
                                    public void onUnityAdsStart(String placementId)
                                    {

                                    }

                                    @Override
                                    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState)
                                    {
                                        // A COMPLETED or an ERROR finish each add one to both
                                        // "freely" counters. SKIPPED adds nothing.
                                        if(finishState== UnityAds.FinishState.COMPLETED)
                                        {
                                            //now update freely
                                            SharedPreferences.Editor editor=prefs.edit();

                                            String id="freely"+new Date(System.currentTimeMillis()).toString().replace(dash,empty)+AdHelper.placement;
                                            long free=prefs.getLong(id,0) +1;
                                            editor.putLong(id,free);

                                            String id2="freely"+new Date(System.currentTimeMillis()).toString().replace(dash,empty)+prefs.getString("increase",empty);
                                            long free2=prefs.getLong(id2,0)+1;
                                            editor.putLong(id2,free2);
                                            editor.apply();
                                            prefs=hostActivity.getSharedPreferences("agent",Context.MODE_PRIVATE);
                                        }
                                        else if(finishState== UnityAds.FinishState.SKIPPED)
                                        {
                                        }
                                        else if(finishState== UnityAds.FinishState.ERROR)
                                        {
                                            //now update freely
                                            SharedPreferences.Editor editor=prefs.edit();

                                            String id="freely"+new Date(System.currentTimeMillis()).toString().replace(dash,empty)+AdHelper.placement;
                                            long free=prefs.getLong(id,0) +1;
                                            editor.putLong(id,free);

                                            String id2="freely"+new Date(System.currentTimeMillis()).toString().replace(dash,empty)+prefs.getString("increase",empty);
                                            long free2=prefs.getLong(id2,0)+1;
                                            editor.putLong(id2,free2);
                                            editor.apply();
                                            prefs=hostActivity.getSharedPreferences("agent",Context.MODE_PRIVATE);
                                        }
                                    }

                                    @Override
                                    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message)
                                    {
                                        System.out.println(message);
                                        if(prefs.getBoolean("filling",false))
                                        Toast.makeText(context,message,Toast.LENGTH_LONG).show();
                                    }
                                },
                            prefs.getBoolean("filling",false)
                        );
                    }
                    else
                    {
                        presentAd(hostActivity,waitTime,placement);
                    }
                }
                else
                {
                    // A malformed appCode means nothing is loaded. The user sees the "approach"
                    // text only in test mode.
                    if(prefs.getBoolean("filling",false))
                    Toast.makeText(context,prefs.getString("approach",empty),Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception e)
        {
            // Any exception thrown in the try, including a null network, ends up here. None is
            // passed on to the caller.
            System.out.println(e.getMessage());
            if(prefs.getBoolean("filling",false))
            Toast.makeText(context,e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Loads an ad without showing it. showAd, gated by isAdReady, shows it later. Its ids live in
     * separate fields from loadAndShow's, so the two paths can hold one ad each.
     */
    public static void preloadAd(final String appCode, final Activity activity, String placement)
    {
        prefs=activity.getSharedPreferences("agent",Context.MODE_PRIVATE);
        try
        {
            hostActivity=activity;
            context=activity;
            preloadPlacement=placement;
            lastPlacement=placement;
            loadCount++;
            // Same network choice as loadAndShow, but the AdMob, Facebook and Unity objects go
            // into the preload fields. Nothing is shown when loading ends.
            if(network.equals(admobNetwork))
            {
                admobInterstitial = new InterstitialAd(activity);
                admobInterstitial.setAdUnitId(appCode);
                adRequest = new AdRequest.Builder().build();
                admobInterstitial.setAdListener(new AdListener()
                {
                    @Override
                    public void onAdFailedToLoad(int errorCode)
                    {
                        // This path logs under the tag "machines", while loadAndShow prints to
                        // standard output.
                        Log.e("machines",errorCode+errorSuffix);
                        if(prefs.getBoolean("filling",false))
                        Toast.makeText(context,errorCode+errorSuffix,Toast.LENGTH_LONG).show();
                    }
                    @Override
                    public void onAdLeftApplication()
                    {
                        //now update freely
                        SharedPreferences.Editor editor=prefs.edit();

                        // Credits preloadPlacement, which this method sets, as the Unity finish
                        // callbacks below do too.
                        String id="freely"+new Date(System.currentTimeMillis()).toString().replace(dash,empty)+preloadPlacement;
                        long free=prefs.getLong(id,0) +1;
                        editor.putLong(id,free);

                        String id2="freely"+new Date(System.currentTimeMillis()).toString().replace(dash,empty)+prefs.getString("increase",empty);
                        long free2=prefs.getLong(id2,0)+1;
                        editor.putLong(id2,free2);
                        editor.apply();
                        prefs=hostActivity.getSharedPreferences("agent",Context.MODE_PRIVATE);

                    }
                    @Override
                    public void onAdClosed()
                    {
                    }
                    // Left empty on purpose: the caller polls isAdReady and then calls showAd.
                    @Override
                    public void onAdLoaded() {

                    }
                    @Override
                    public void onAdOpened() {

                    }
                });
                admobInterstitial.loadAd(adRequest);
            }
            else if(network.equals(facebookNetwork))
            {
                // Replaces any earlier preloaded Facebook ad without destroying it.
                facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, appCode);
                facebookInterstitial.setAdListener(new InterstitialAdListener()
                {
                    @Override
                    public void onError(Ad ad, AdError adError)
                    {
                        Log.e("machines",adError.getErrorMessage()+errorSuffix);
                        if(prefs.getBoolean("filling",false))
                        Toast.makeText(context,adError.getErrorMessage(),Toast.LENGTH_LONG).show();
                    }
                    @Override
                    public void onAdLoaded(Ad ad)
                    {
                    }
                    @Override
                    public void onAdClicked(Ad ad)
                    {
                        //now update freely
                        SharedPreferences.Editor editor=prefs.edit();

                        String id="freely"+new Date(System.currentTimeMillis()).toString().replace(dash,empty)+preloadPlacement;
                        long free=prefs.getLong(id,0) +1;
                        editor.putLong(id,free);

                        String id2="freely"+new Date(System.currentTimeMillis()).toString().replace(dash,empty)+prefs.getString("increase",empty);
                        long free2=prefs.getLong(id2,0)+1;
                        editor.putLong(id2,free2);
                        editor.apply();
                        prefs=hostActivity.getSharedPreferences("agent",Context.MODE_PRIVATE);


                    }
                    @Override
                    public void onInterstitialDisplayed(Ad ad)
                    {
                    }
                    @Override
                    public void onInterstitialDismissed(Ad ad)
                    {
                    }
                    @Override
                    public void onLoggingImpression(Ad ad)
                    {

                    }
                });
                facebookInterstitial.loadAd();
            }
            else if(network.equals(unityNetwork))
            {
                // appCode holds "gameId#placementId"
                String[] parts= appCode.split("#");
                unityGameIdAlt="";
                unityPlacementName="";
                if(parts.length==2)
                {
                    unityGameIdAlt=parts[0];
                    unityPlacementName=parts[1];
                    // A placement that is already ready needs no initialize call. isAdReady
                    // reports it as ready.
                    if(!UnityAds.isReady(unityPlacementName))
                    {
                        UnityAds.initialize(hostActivity,unityGameIdAlt,new IUnityAdsListener()
                                {
                                    // Empty here, unlike loadAndShow: readiness is polled through
                                    // isAdReady instead of acted on.
                                    @Override
                                    public void onUnityAdsReady(String placementId)
                                    {
                                    }

                                    @Override
                                    public void onUnityAdsStart(String placementId)
                                    {

                                    }

                                    @Override
                                    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState)
                                    {
                                        if(finishState== UnityAds.FinishState.COMPLETED)
                                        {
                                            //now update freely
                                            SharedPreferences.Editor editor=prefs.edit();

                                            String id="freely"+new Date(System.currentTimeMillis()).toString().replace(dash,empty)+preloadPlacement;
                                            long free=prefs.getLong(id,0) +1;
                                            editor.putLong(id,free);

                                            String id2="freely"+new Date(System.currentTimeMillis()).toString().replace(dash,empty)+prefs.getString("increase",empty);
                                            long free2=prefs.getLong(id2,0)+1;
                                            editor.putLong(id2,free2);
                                            editor.apply();
                                            prefs=hostActivity.getSharedPreferences("agent",Context.MODE_PRIVATE);
                                        }
                                        else if(finishState== UnityAds.FinishState.SKIPPED)
                                        {
                                        }
                                        else if(finishState== UnityAds.FinishState.ERROR)
                                        {
                                            //now update freely
                                            SharedPreferences.Editor editor=prefs.edit();

                                            String id="freely"+new Date(System.currentTimeMillis()).toString().replace(dash,empty)+preloadPlacement;
                                            long free=prefs.getLong(id,0) +1;
                                            editor.putLong(id,free);

                                            String id2="freely"+new Date(System.currentTimeMillis()).toString().replace(dash,empty)+prefs.getString("increase",empty);
                                            long free2=prefs.getLong(id2,0)+1;
                                            editor.putLong(id2,free2);
                                            editor.apply();
                                            prefs=hostActivity.getSharedPreferences("agent",Context.MODE_PRIVATE);
                                        }
                                    }

                                    @Override
                                    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message)
                                    {
                                        System.out.println(message);
                                        if(prefs.getBoolean("filling",false))
                                        Toast.makeText(context,message,Toast.LENGTH_LONG).show();
                                    }
                                },
                        prefs.getBoolean("filling",false));

                    }
                }
            }
            else
            {
                // Reached only when network matches none of the three names read in readSettings.
                if(prefs.getBoolean("filling",false))
                Toast.makeText(context,context.getSharedPreferences("agent",Context.MODE_PRIVATE)
                        .getString("approach",empty),Toast.LENGTH_LONG).show();


            }

        }
        catch (Exception e)
        {
            System.out.println(e.getMessage());
            Log.e("machines",e.getMessage()+errorSuffix);
            if(prefs.getBoolean("filling",false))
            Toast.makeText(context,e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns true only when a load has run, the caller's activity class matches hostActivity's,
     * and the preloaded ad for the active network reports itself loaded. Class names are compared,
     * so a new instance of the same activity class still passes. The auto-show ads from
     * loadAndShow are not checked.
     */
    public static boolean isAdReady(Activity activity)
    {
        if(hostActivity==null)
        {
            return false;
        }
        if(activity==null)
        {
            return false;
        }

        // Reassigned after the null checks so the toasts below read the caller's preferences.
        prefs=activity.getSharedPreferences("agent",Context.MODE_PRIVATE);

        if(!hostActivity.getLocalClassName().equals(activity.getLocalClassName()))
        {
            return false;
        }
        try
        {
            if(loadCount==0)
            {
                return false;
            }
            if(network.equals(admobNetwork))
            {
                if(admobInterstitial==null)
                {
                    return false;
                }
               return admobInterstitial.isLoaded();

            }
            else if(network.equals(facebookNetwork))
            {
                if(facebookInterstitial==null)
                {
                    return false;
                }
               return facebookInterstitial.isAdLoaded();

            }
            else if(network.equals(unityNetwork))
            {
                // Checks unityPlacementName, the preload placement, so a ready placement from
                // loadAndShow does not count.
                return UnityAds.isReady(unityPlacementName);

            }
            else
            {
                if(prefs.getBoolean("filling",false))
                Toast.makeText(activity,prefs.getString("approach",empty),Toast.LENGTH_LONG).show();
                return false;
            }

        }
        catch (Exception e)
        {
            Log.e("machines",e.getMessage()+errorSuffix);
            if(prefs.getBoolean("filling",false))
            Toast.makeText(activity,e.getMessage(),Toast.LENGTH_LONG).show();
        }
        // Reached only after a caught exception.
        return false;

    }







    // Shows the preloaded ad, after the wait screen when waitTime is set
    public static void showAd(Activity activity, long waitTime, String placement)
    {
        prefs=activity.getSharedPreferences("agent",Context.MODE_PRIVATE);
        // Set before the try so showLoadedAd, whether called here or after the wait screen, picks
        // the preloaded fields.
        showDirectly=false;
       try
       {
           currentActivity=activity;
           appContext=activity.getApplicationContext();
           // hostActivity is only set by loadAndShow or preloadAd. Before either runs, it is
           // null and the exception is caught below.
           if(!hostActivity.getLocalClassName().equals(currentActivity.getLocalClassName()))
           {
               if(prefs.getBoolean("filling",false))
               Toast.makeText(appContext,prefs.getString("hotels",empty),Toast.LENGTH_LONG).show();
               return;
           }
           AdHelper.shownPlacement =placement;
           //this is one count at time of showing the ad
           SharedPreferences.Editor editor=prefs.edit();
           // The show is counted before the ad appears. If the wait screen never returns
           // RESULT_OK, the count has still gone up.
           String id="forming"+new Date(System.currentTimeMillis()).toString().replace(dash,empty)+placement;
           long forming=prefs.getLong(id,0) +1;
           editor.putLong(id,forming);

           String id2="forming"+new Date(System.currentTimeMillis()).toString().replace(dash,empty)+prefs.getString("increase",empty);
           long forming2=prefs.getLong(id2,0)+1;
           editor.putLong(id2,forming2);
           editor.apply();
           prefs=activity.getSharedPreferences("agent",Context.MODE_PRIVATE);
           // A non-zero waitTime starts the justified screen with "oni" and the "dyke" preference.
           // The ad waits for handleActivityResult to get RESULT_OK with requestCode.
           if(waitTime!=0)
           {
               Intent intent = new Intent(appContext,justified.class);
               intent.putExtra("oni", waitTime);
               intent.putExtra("dyke",prefs.getString("dyke",empty));
               currentActivity.startActivityForResult(intent,requestCode);
           }
           else
           {
               showLoadedAd();
           }
       }
       catch (Exception e)
       {
           Log.e("machines",e.getMessage()+errorSuffix);
           if(prefs.getBoolean("filling",false))
           Toast.makeText(appContext,e.getMessage(),Toast.LENGTH_LONG).show();
       }
    }
    // Shows the ad loaded by loadAndShow, after the wait screen when waitTime is set
    public static void presentAd(Activity activity, long waitTime, String placement)
    {
        prefs=activity.getSharedPreferences("agent",Context.MODE_PRIVATE);
        // Makes showLoadedAd pick the auto-show ad for the active network, or unityPlacement for
        // Unity.
        showDirectly=true;
       try
       {
           AdHelper.shownPlacement =placement;
           //this is one count at time of showing the ad
           SharedPreferences.Editor editor=prefs.edit();
           String id="forming"+new Date(System.currentTimeMillis()).toString().replace(dash,empty)+placement;
           long forming=prefs.getLong(id,0) +1;
           editor.putLong(id,forming);

           String id2="forming"+new Date(System.currentTimeMillis()).toString().replace(dash,empty)+prefs.getString("increase",empty);
           long forming2=prefs.getLong(id2,0)+1;
           editor.putLong(id2,forming2);
           editor.apply();
           prefs=activity.getSharedPreferences("agent",Context.MODE_PRIVATE);
           if(waitTime!=0)
           {
               // Stores the "meadow" value in "liaison" before the wait screen. showLoadedAd
               // overwrites it with the "directx" value just before showing.
               prefs.edit().putString("liaison",prefs.getString("meadow",empty)).apply();
               Intent intent = new Intent(AdHelper.context,justified.class);
               intent.putExtra("oni", waitTime);
               intent.putExtra("dyke",prefs.getString("dyke",empty));
               hostActivity.startActivityForResult(intent,requestCode);
           }
           else
           {
               showLoadedAd();
           }

       }
       catch (Exception e)
       {
           // Unlike showAd, the exception is not logged, only toasted in test mode.
           if(prefs.getBoolean("filling",false))
           Toast.makeText(context,e.getMessage(),Toast.LENGTH_LONG).show();
       }
    }

    /**
     * For AdMob, references are cleared, which makes isAdReady false and stops loadAndShow's
     * onAdLoaded from presenting. For Facebook, destroy is called but the fields stay set. Unity
     * holds nothing to free. If network is null, nothing happens.
     */
    public static void releaseAds(Activity activity)
    {
        try
        {
            if(network!=null)
            {
                if(network.equals(admobNetwork))
                {
                    if(admobInterstitial!=null)
                    {
                        admobInterstitial=null;
                    }
                    if(admobAutoShow!=null)
                    {
                        admobAutoShow=null;
                    }
                }
                else if(network.equals(facebookNetwork))
                {
                    if(facebookInterstitial!=null)
                    {
                        facebookInterstitial.destroy();

                    }
                    if(facebookAutoShow!=null)
                    {
                        facebookAutoShow.destroy();

                    }
                }
                else if(network.equals(unityNetwork))
                {
                }
                else
                {
                    if(prefs.getBoolean("filling",false))
                    Toast.makeText(activity,prefs.getString("approach",empty),Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception e)
        {
            Log.e("machines",e.getMessage());
            if(prefs.getBoolean("filling",false))
            Toast.makeText(activity,e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Results with any other request code, or with a result other than RESULT_OK (for example, the
     * user backing out of the wait screen), leave the ad unshown.
     */
    static void handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Matches the requestCode read in readSettings. Other results passed in are ignored.
        if (requestCode == AdHelper.requestCode)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                showLoadedAd();
            }
        }
    }

    /**
     * Uses the showDirectly value from the latest presentAd or showAd call to choose between the
     * auto-show and the preloaded ad. Each branch writes the "directx" value to "liaison" before
     * showing. A null ad field shows nothing, with no message.
     */
    static void showLoadedAd()
    {
        try
        {
            String mustPassValue=prefs.getString("directx",empty);
            if(network.equals(admobNetwork))
            {
                if(showDirectly)
                {
                    if(admobAutoShow!=null)
                    {
                        prefs.edit().putString("liaison",mustPassValue).apply();
                        admobAutoShow.show();
                    }
                }
                else
                {
                    if(admobInterstitial!=null)
                    {
                        prefs.edit().putString("liaison",mustPassValue).apply();
                        admobInterstitial.show();
                    }
                }
            }
            else if(network.equals(facebookNetwork))
            {
                if(showDirectly)
                {
                    if(facebookAutoShow!=null)
                    {
                        prefs.edit().putString("liaison",mustPassValue).apply();
                        facebookAutoShow.show();
                    }

                }
                else
                {
                    if(facebookInterstitial!=null)
                    {
                        prefs.edit().putString("liaison",mustPassValue).apply();
                                                facebookInterstitial.show();
                    }

                }

            }
            else if(network.equals(unityNetwork))
            {
                if(showDirectly)
                {
                    prefs.edit().putString("liaison",mustPassValue).apply();
                    // Unity shows on hostActivity, whichever path loaded the ad.
                    UnityAds.show(hostActivity,unityPlacement);
                }
                else
                {
                    prefs.edit().putString("liaison",mustPassValue).apply();
                    UnityAds.show(hostActivity,unityPlacementName);
                }
            }
            else
            {
                // appContext is set only by showAd, so it can still be null after the presentAd
                // path.
                if(prefs.getBoolean("filling",false))
                Toast.makeText(appContext,prefs.getString("approach",empty),Toast.LENGTH_LONG).show();

            }
        }
        catch (Exception e)
        {
            Log.e("machines",e.getMessage());
            if(prefs.getBoolean("filling",false))
            Toast.makeText(appContext,e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

}
