package com.hd.abstractwallpapers.abstractart.background.images;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** Launches the app as its launcher does, and reaches its preferences and its cloud record. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    @Before
    public void clearProcessState() {
        // Both live on between tests in one JVM: the cloud tree and FileProvider's path cache.
        FirebaseDatabase.getInstance().getReference("").setValue(null);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("agent", Activity.MODE_PRIVATE);
    }

    static String setting(String key) {
        return prefs().getString(key, null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static rockford launch() {
        rockford activity = Robolectric.buildActivity(rockford.class).setup().get();
        idle();
        return activity;
    }

    static <T extends Activity> T openNext(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Sets the wallpaper in the gallery, as a person does, and opens the prompt that follows. */
    static ActivityController<collier> promptAfterSet(rockford gallery) {
        gallery.findViewById(R.id.riches).performClick();
        ActivityController<collier> prompt =
                Robolectric.buildActivity(collier.class, shadowOf(gallery).getNextStartedActivity()).setup();
        idle();
        return prompt;
    }

    /** Leaves the screen for another one and comes back to it. */
    static void returnTo(ActivityController<?> controller) {
        controller.pause().stop().restart().start().resume();
        idle();
    }

    static AdRecord storedConfig() {
        return new Gson().fromJson(setting("deposits"), AdRecord.class);
    }

    static DatabaseReference record() {
        return FirebaseDatabase.getInstance().getReference(setting("ilavarasan") + setting("redmond"));
    }

    /** Puts a record with this stamp in the cloud, as whoever runs the app's configuration does. */
    static void seed(AdRecord config, long stamp) {
        AdSummary cloud = new AdSummary();
        cloud.passive = config;
        cloud.flashes = stamp;
        record().setValue(cloud);
    }

    static AdSummary cloudRecord() {
        final AdSummary[] read = new AdSummary[1];
        record().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot.getValue(AdSummary.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return read[0];
    }
}
