/*
 * Checks what each launch does to the preferences and the cloud. Settings are filled in and
 * launches are counted, and the default configuration is stored as JSON under "deposits". A cloud
 * record is written when none exists, and fetched only when its stamp differs from the stored
 * "eastman" value.
 */
package com.hd.abstractwallpapers.abstractart.background.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.junit.Test;

public class LaunchTest extends AppHarness {

    @Test
    public void launchFillsSettingsCountsAndStoresTheDefaultConfiguration() {
        launch();
        SharedPreferences prefs = prefs();
        long count = Long.parseLong(setting("reference"));
        assertEquals(count, prefs.getLong("eastman", 0));
        AdRecord config = storedConfig();
        assertEquals(Long.parseLong(setting("rushed")), config.asst);
        assertEquals(Long.parseLong(setting("discreet")), config.kandarpa);
        assertEquals(setting("titir"), config.alison);
        assertEquals("", config.engadget21);
        assertEquals(1, prefs.getLong("organism", 0));
        long shortage = prefs.getLong("shortage" + setting("ping"), 0);
        // The shortage value lies between 1 and the "reference" count.
        assertTrue(shortage >= 1 && shortage <= count);
        assertEquals(setting("humidity"), setting("dyke"));

        // Nonzero "wheaton" and "closeout" values are reset to 0 by the next launch, while
        // "organism" goes from 1 to 2.
        prefs.edit().putLong("wheaton", 4).putLong("closeout", 2).apply();
        launch();
        assertEquals(2, prefs.getLong("organism", 0));
        assertEquals(0, prefs.getLong("wheaton", -1));
        assertEquals(0, prefs.getLong("closeout", -1));
    }

    @Test
    public void emptyCloudGetsTheDefaultRecord() {
        launch();
        AdSummary cloud = cloudRecord();
        assertEquals(Long.parseLong(setting("reference")), cloud.flashes);
        assertEquals(storedConfig().asst, cloud.passive.asst);
        assertEquals(setting("henderson"), cloud.passive.mandy);
    }

    @Test
    public void cloudRecordIsFetchedWhenItsStampDiffersAndKeptOutWhenEqual() {
        launch();
        long stamp = prefs().getLong("eastman", 0);
        AdRecord changed = storedConfig();
        changed.competent = "changed";
        changed.kandarpa = 3;

        // With an equal stamp the changed record stays in the cloud and is not read.
        seed(changed, stamp);
        launch();
        assertNotEquals("changed", storedConfig().competent);

        // A stamp 7 higher is fetched and stored, and it becomes the new "eastman" value.
        seed(changed, stamp + 7);
        launch();
        assertEquals("changed", storedConfig().competent);
        assertEquals(3, storedConfig().kandarpa);
        assertEquals(stamp + 7, prefs().getLong("eastman", 0));
    }
}
