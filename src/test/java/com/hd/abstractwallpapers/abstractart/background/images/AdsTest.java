/*
 * Drives the ad flow from start to finish under Robolectric. Each test first launches the rockford
 * activity once, so its default configuration is stored. configure() then edits that stored
 * AdRecord and puts it in the cloud with a stamp one above the stored "eastman" value, and the
 * next launch() fetches it. Results are read back from the "Ads" log tag through shown(), from
 * AdHelper's daily counters and from the "liaison" setting. Tests with a wait screen answer the
 * started justified activity by hand.
 */
package com.hd.abstractwallpapers.abstractart.background.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Gallery;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class AdsTest extends AppHarness {

    /** Puts a configuration with these slot strings in the cloud; the next launch fetches it. */
    private static void configure(String load, String preload, String promptPreload) {
        // Starts from the stored configuration, so an earlier launch must have written "deposits".
        // Only the three slot strings and the two fields below change; the rest is kept.
        AdRecord config = storedConfig();
        config.engadget21 = load;
        config.engadget22 = preload;
        config.engadget32 = promptPreload;
        config.kandarpa = 0;
        config.acted = 1000;
        // A stamp that differs from the stored "eastman" count makes the next launch fetch this
        // record. LaunchTest shows that a record with an equal stamp is not fetched.
        seed(config, prefs().getLong("eastman", 0) + 1);
    }

    private static List<String> shown() {
        List<String> messages = new ArrayList<>();
        // Collects the messages in log order, so each assertion compares the whole sequence of ads
        // shown so far.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) messages.add(item.msg);
        return messages;
    }

    @Test
    public void adSlotReadsASlotAndTheEmptyDefault() {
        // The eight parts map in order: 3 shows, 2 clicks, first ad at visit 0, every 1 visit,
        // shortage under 99, and a 1500 ms wait.
        AdSlot slot = new AdSlot("admob,unit-1,3,2,0,1,99,1500");
        assertEquals("admob", slot.network);
        assertEquals("unit-1", slot.unitId);
        assertEquals(3, slot.dailyShows);
        assertEquals(2, slot.dailyClicks);
        assertEquals(0, slot.frequencyStart);
        assertEquals(1, slot.frequencyLimit);
        assertEquals(99, slot.totalLimit);
        assertEquals(1500, slot.waitTime);

        // The empty string splits into one part, fewer than eight, so the constructor returns
        // before parsing and the field initialisers remain.
        AdSlot none = new AdSlot("");
        assertEquals("", none.network);
        assertEquals("", none.unitId);
        assertEquals(0, none.dailyShows);
        assertEquals(0, none.waitTime);
    }

    @Test
    public void launchLoadsAndShowsOnEachNetworkAndCountsTheDay() {
        launch();
        List<String> expected = new ArrayList<>();
        String[][] networks = {{"enjoys", "admob-unit", "AdMob interstitial shown: admob-unit"},
                {"batman", "facebook-unit", "Facebook interstitial shown: facebook-unit"},
                {"home", "game#placement", "Unity Ads shown: game#placement"}};
        for (String[] network : networks) {
            // Each slot allows 9 shows and 9 clicks, starts at visit 0, shows on every visit, has
            // a shortage bound of 99 and no wait, so the next launch shows the ad at once.
            configure(setting(network[0]) + "," + network[1] + ",9,9,0,1,99,0", "", "");
            rockford gallery = launch();
            expected.add(network[2]);
            assertEquals(expected, shown());
            // The count under setting("ping") rises to 1, 2 and 3 across the three networks, so
            // one counter is shared by all of them.
            assertEquals(expected.size(), AdHelper.shownToday(gallery, setting("ping")));
            // Once an ad has been shown, "liaison" equals the "directx" setting.
            assertEquals(setting("directx"), setting("liaison"));
        }
    }

    @Test
    public void waitScreenRunsBeforeTheAdAndItsResultShowsIt() {
        launch();
        configure(setting("enjoys") + ",unit-w,3,2,0,1,99,1500", "", "");
        rockford gallery = launch();
        // With a 1500 ms wait nothing is shown at launch, and "liaison" matches "meadow" while the
        // wait screen is pending.
        assertTrue(shown().isEmpty());
        assertEquals(setting("meadow"), setting("liaison"));

        ShadowActivity.IntentForResult request = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(justified.class.getName(), request.intent.getComponent().getClassName());
        // The wait screen is built by hand from the recorded intent, because Robolectric only
        // records an activity started for a result and does not run it.
        justified wait = Robolectric.buildActivity(justified.class, request.intent).setup().get();
        // Its text comes from the "dyke" extra; LaunchTest shows that "dyke" equals the "humidity"
        // setting.
        assertEquals(setting("humidity"), ((TextView) wait.findViewById(R.id.message)).getText().toString());
        assertFalse(wait.isFinishing());
        // Advancing the main looper by the slot's 1500 ms runs the delayed finish.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(wait.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(wait).getResultCode());

        // Passing the result back to rockford is what shows the ad; the wait screen itself shows
        // nothing.
        shadowOf(gallery).receiveResult(request.intent, shadowOf(wait).getResultCode(), null);
        assertEquals(List.of("AdMob interstitial shown: unit-w"), shown());
        assertEquals(setting("directx"), setting("liaison"));
    }

    /** Answers the wait screen that the gallery opened before its ad, as the screen or a back press does. */
    private static void answerWaitScreen(rockford gallery, int resultCode) {
        ShadowActivity.IntentForResult request = shadowOf(gallery).getNextStartedActivityForResult();
        // Fails when rockford started no activity for a result, for example when the slot's gates
        // kept the ad from showing.
        assertTrue("a wait screen was opened", request != null);
        assertEquals(justified.class.getName(), request.intent.getComponent().getClassName());
        // Delivers the result directly, so the wait screen's looper delay plays no part.
        shadowOf(gallery).receiveResult(request.intent, resultCode, null);
    }

    @Test
    public void unityLoadIsShownAfterAReadyCheckAndWhenAlreadyReady() {
        launch();
        configure(setting("home") + ",game#unity-w,9,9,0,1,99,1500", "", "");
        rockford gallery = launch();
        // The gallery asks whether a preloaded ad is ready while this one waits to be shown.
        AdHelper.isAdReady(gallery);
        answerWaitScreen(gallery, Activity.RESULT_OK);
        // The OK result shows the Unity ad once, even after the ready check.
        assertEquals(List.of("Unity Ads shown: game#unity-w"), shown());

        // Left at the wait screen, the ad stays ready, and the next launch shows it.
        gallery = launch();
        // RESULT_CANCELED, as a back press gives, leaves the ad unshown; the next launch followed
        // by an OK result shows it, which brings the total to two.
        answerWaitScreen(gallery, Activity.RESULT_CANCELED);
        gallery = launch();
        answerWaitScreen(gallery, Activity.RESULT_OK);
        assertEquals(2, shown().size());
    }

    @Test
    public void frequencyDailyLimitAndShortageGateTheAds() {
        launch();
        // After one visit, every second visit.
        configure(setting("enjoys") + ",unit-f,9,9,1,2,99,0", "", "");
        // With first 1 and between 2, the totals after four launches are 0, 1, 1, 2: the first
        // visit is skipped, then an ad shows on every second visit.
        int[] shownAfter = {0, 1, 1, 2};
        for (int expected : shownAfter) {
            launch();
            assertEquals(expected, shown().size());
        }
        // Two shown today already.
        configure(setting("enjoys") + ",unit-f,2,9,0,1,99,0", "", "");
        launch();
        // The total stays at two because the daily limit of 2 is already reached.
        assertEquals(2, shown().size());
        // The slot's shortage value (at least 1) must stay under 1.
        configure(setting("enjoys") + ",unit-f,9,9,0,1,1,0", "", "");
        // A shortage bound of 1 fails the under-1 check against a stored value of at least 1, so
        // again nothing is shown.
        launch();
        assertEquals(2, shown().size());
    }

    @Test
    public void preloadedAdShowsWhileScrollingAndIsReleasedOnDestroy() {
        launch();
        configure("", setting("enjoys") + ",unit-p,3,2,0,1,99,0", "");
        // A controller is kept, unlike launch(), so the activity can later be taken through
        // destroy.
        ActivityController<rockford> controller = Robolectric.buildActivity(rockford.class).setup();
        idle();
        rockford activity = controller.get();
        // The preload slot readies an ad without showing it.
        assertTrue(AdHelper.isAdReady(activity));
        assertTrue(shown().isEmpty());

        Gallery gallery = activity.findViewById(R.id.patio);
        // Requests the views for positions 0 to 5, as scrolling would; after that exactly one ad
        // has been shown.
        for (int i = 0; i < 6; i++) gallery.getAdapter().getView(i, null, gallery);
        assertEquals(List.of("AdMob interstitial shown: unit-p"), shown());
        // Preload shows are counted under setting("micron"), a key separate from the load slot's
        // "ping".
        assertEquals(1, AdHelper.shownToday(activity, setting("micron")));

        configure("", setting("enjoys") + ",unit-q,3,2,0,1,99,0", "");
        controller = Robolectric.buildActivity(rockford.class).setup();
        idle();
        assertTrue(AdHelper.isAdReady(controller.get()));
        // Destroying the activity releases the preloaded ad, so isAdReady turns false.
        controller.pause().stop().destroy();
        assertFalse(AdHelper.isAdReady(controller.get()));
    }

    @Test
    public void promptsButtonShowsItsPreloadedAdAndTheReturnClosesIt() {
        launch();
        // Only the third slot, stored as engadget32, is set, so no ad is shown at launch.
        configure("", "", setting("batman") + ",unit-e,3,2,0,1,99,0");
        rockford gallery = launch();
        ActivityController<collier> controller = promptAfterSet(gallery);
        collier prompt = controller.get();

        // The expandable button shows the ad but leaves the prompt open; its count is kept under
        // setting("milap").
        prompt.findViewById(R.id.expandable).performClick();
        assertEquals(List.of("Facebook interstitial shown: unit-e"), shown());
        assertFalse(prompt.isFinishing());
        assertEquals(1, AdHelper.shownToday(prompt, setting("milap")));

        // Coming back to the prompt from the ad finishes it.
        returnTo(controller);
        assertTrue(prompt.isFinishing());
    }
}
