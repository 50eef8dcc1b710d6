/*
 * Walks through the collier prompt that follows setting a wallpaper and the carlson screen it
 * leads to. The prompt's "interval" button opens the store listing on the first click. On a later
 * click it opens carlson when the set count is odd, or the configured link when it is even.
 * moreApps() reaches carlson by that path. The tile tests register a store app with Robolectric's
 * package manager to check both ways a listing opens.
 */
package com.hd.abstractwallpapers.abstractart.background.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class PromptTest extends AppHarness {

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void intervalOpensTheListingThenMoreAppsOrTheLinkAndTheReturnDecidesWhetherToStay() {
        rockford gallery = launch();
        ActivityController<collier> first = promptAfterSet(gallery);
        collier prompt = first.get();
        // The first set shows setting("farmer"), and the second shows setting("ounce").
        assertEquals(setting("farmer"), text(prompt, R.id.member));
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.toolkit).getVisibility());

        prompt.findViewById(R.id.interval).performClick();
        Intent listing = shadowOf(prompt).getNextStartedActivity();
        // The listing URI is setting("cette") followed by the package name.
        assertEquals(Uri.parse(setting("cette") + prompt.getPackageName()), listing.getData());
        // The "oojam" counter records the first click.
        assertEquals(1, prefs().getLong("oojam", 0));

        // One set so far: an odd count opens the more-apps screen, which closes the prompt on return.
        prompt.findViewById(R.id.interval).performClick();
        Intent more = shadowOf(prompt).getNextStartedActivity();
        assertEquals(carlson.class.getName(), more.getComponent().getClassName());
        // carlson is built so that the prompt has a screen to return from.
        Robolectric.buildActivity(carlson.class, more).setup();
        returnTo(first);
        assertTrue(prompt.isFinishing());

        // Two sets: an even count opens the configured link, and the prompt stays on return.
        ActivityController<collier> second = promptAfterSet(gallery);
        prompt = second.get();
        assertEquals(setting("ounce"), text(prompt, R.id.member));
        prompt.findViewById(R.id.interval).performClick();
        Intent link = shadowOf(prompt).getNextStartedActivity();
        // The link is setting("vending") followed by setting("henderson"), the same value
        // LaunchTest finds in the cloud record's mandy field.
        assertEquals(Uri.parse(setting("vending") + setting("henderson")), link.getData());
        // setting("advertise") holds the flag bits as a decimal string, and only those bits are
        // checked on the link intent.
        int flags = Integer.parseInt(setting("advertise"));
        assertEquals(flags, link.getFlags() & flags);
        returnTo(second);
        assertFalse(prompt.isFinishing());
        // After returning, the prompt stays open and "liaison" matches setting("river").
        assertEquals(setting("river"), setting("liaison"));
    }

    @Test
    public void thirdSetInALaunchLeavesOnlyTheCentredButtonAndCountsACloseout() {
        rockford gallery = launch();
        collier prompt = promptAfterSet(gallery).get();
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.expandable).getVisibility());
        // The second prompt is not inspected; "closeout" is still 0 at this point.
        promptAfterSet(gallery);
        assertEquals(0, prefs().getLong("closeout", 0));

        // On the third set in one launch the expandable button is gone, interval is centred rather
        // than right-aligned, and "closeout" becomes 1.
        prompt = promptAfterSet(gallery).get();
        assertEquals(View.GONE, prompt.findViewById(R.id.expandable).getVisibility());
        int[] rules = ((RelativeLayout.LayoutParams) prompt.findViewById(R.id.interval).getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_IN_PARENT]);
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(1, prefs().getLong("closeout", 0));

        // The "woven" button closes the prompt.
        prompt.findViewById(R.id.woven).performClick();
        assertTrue(prompt.isFinishing());
    }

    private static carlson moreApps() {
        // The first click's listing intent is discarded; the second click opens carlson because
        // the single set makes the count odd.
        collier prompt = promptAfterSet(launch()).get();
        prompt.findViewById(R.id.interval).performClick();
        shadowOf(prompt).getNextStartedActivity();
        prompt.findViewById(R.id.interval).performClick();
        return openNext(prompt, carlson.class);
    }

    @Test
    public void tilesOpenListingsThroughTheStoreAppWhenItIsThereElseTheWeb() {
        carlson more = moreApps();
        assertEquals(setting("guitars"), text(more, R.id.loyalty));
        assertEquals(setting("franco"), text(more, R.id.liquidity));
        // All three tile texts come from settings.
        assertEquals(setting("federation"), text(more, R.id.prabuddha));

        // A resolve entry for the store package makes the market intent resolvable, so the habitat
        // tile targets that app directly.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "StoreActivity";
        store.activityInfo.packageName = setting("remedies");
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = setting("remedies");
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse(setting("diversion") + setting("brewery")));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(market, store);

        more.findViewById(R.id.habitat).performClick();
        Intent viaStore = shadowOf(more).getNextStartedActivity();
        assertEquals(setting("remedies"), viaStore.getComponent().getPackageName());
        assertEquals(market.getData(), viaStore.getData());
        // The store intent also carries FLAG_ACTIVITY_NEW_TASK.
        assertTrue((viaStore.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        more.findViewById(R.id.sale).performClick();
        // No store entry is registered for this tile's market intent, so the sale tile opens the
        // web listing built from setting("cette") and setting("ports").
        Intent viaWeb = shadowOf(more).getNextStartedActivity();
        assertEquals(Uri.parse(setting("cette") + setting("ports")), viaWeb.getData());

        more.findViewById(R.id.carrot).performClick();
        // The carrot button closes carlson.
        assertTrue(more.isFinishing());
    }

    @Test
    public void shareItemSendsTheAppsLink() {
        carlson more = moreApps();
        assertTrue(shadowOf(more).clickMenuItem(R.id.action_share));
        // The share item sends the listing URL as text, with the MIME type taken from
        // setting("returned").
        Intent share = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(setting("returned"), share.getType());
        assertEquals(setting("cette") + more.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
