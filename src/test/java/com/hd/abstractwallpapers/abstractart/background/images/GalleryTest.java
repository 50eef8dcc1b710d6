/*
 * Checks the gallery screen: selecting a thumbnail, setting it as the system wallpaper, saving it
 * to Downloads and sharing it. launchAt() starts the rockford activity and selects one position in
 * its Gallery. Each result is compared either by one known pixel or by the shipped bytes of the
 * drawable that the "gale" array names at that position. Setting and saving both end in the
 * collier prompt, whose text and counters in the "agent" preferences are checked.
 */
package com.hd.abstractwallpapers.abstractart.background.images;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

public class GalleryTest extends AppHarness {

    /**
     * Looks up a drawable id by name at run time; getIdentifier returns 0 when no drawable has
     * that name.
     */
    private static int drawable(String name) {
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "drawable", RuntimeEnvironment.getApplication().getPackageName());
    }

    private static String galeName(int position) {
        // Maps a gallery position to a drawable name in the "gale" array; these tests use
        // positions 0 to 4.
        return RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.gale)[position];
    }

    private static byte[] shipped(String name) throws IOException {
        // Reads the raw resource without decoding it, so saved files can be compared byte for byte
        // with what the app ships.
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(drawable(name))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    private static rockford launchAt(int position) {
        rockford activity = launch();
        ((Gallery) activity.findViewById(R.id.patio)).setSelection(position);
        idle();
        return activity;
    }

    @Test
    public void selectingAThumbnailShowsItsImageFullSize() {
        // Runs AsyncTask work on the calling thread, so the full-size image is in place before its
        // pixel is read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        rockford activity = launchAt(2);
        Gallery gallery = activity.findViewById(R.id.patio);
        // The Gallery has one item per entry of the "chanchal" array, while image names come from
        // "gale".
        assertEquals(activity.getResources().getStringArray(R.array.chanchal).length, gallery.getCount());

        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.porcelain)).getDrawable()).getBitmap();
        Bitmap expected = BitmapFactory.decodeResource(activity.getResources(), drawable(galeName(2)));
        // The pixel must match both a fresh decode of position 2's drawable and a fixed colour, so
        // showing the wrong position fails.
        assertEquals(expected.getPixel(0, 0), shown.getPixel(0, 0));
        assertEquals(Color.rgb(0x00, 0x89, 0x7B), shown.getPixel(0, 0));
    }

    @Test
    public void setMakesTheSelectedImageTheWallpaperAndOpensThePrompt() {
        rockford activity = launchAt(1);
        // The "riches" click sets the wallpaper; Robolectric's WallpaperManager shadow keeps the
        // bitmap so it can be read back.
        activity.findViewById(R.id.riches).performClick();

        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(Color.rgb(0xD8, 0x1B, 0x60), wallpaper.getPixel(0, 0));
        collier prompt = openNext(activity, collier.class);
        assertEquals(setting("legion"), ((TextView) prompt.findViewById(R.id.bizarre)).getText().toString());
        // The "wheaton" counter is 1 after one set.
        assertEquals(1, prefs().getLong("wheaton", 0));
    }

    private static File savedFile(int position) {
        // The Downloads file name is the drawable name with two settings before it and two after
        // it.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                setting("petitions") + setting("ramchandra") + galeName(position) + setting("grills") + setting("handles"));
    }

    private static void assertSaved(rockford activity, int position) throws IOException {
        File file = savedFile(position);
        assertArrayEquals(shipped(galeName(position)), Files.readAllBytes(file.toPath()));
        // The first recorded insert must register this file in the external images table, with its
        // path, an image MIME type and a date added.
        ShadowContentResolver.InsertStatement insert = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        ContentValues values = insert.getContentValues();
        assertEquals(file.getAbsolutePath(), values.getAsString(MediaStore.MediaColumns.DATA));
        assertEquals("image/*", values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertNotNull(values.getAsLong(MediaStore.MediaColumns.DATE_ADDED));

        collier prompt = openNext(activity, collier.class);
        String shown = ((TextView) prompt.findViewById(R.id.bizarre)).getText().toString();
        // The prompt text begins with setting("previews") and ends with the saved file's name.
        assertTrue(shown.startsWith(setting("previews")));
        assertTrue(shown.endsWith(file.getName()));
        // The "palace" counter is 1 after one save.
        assertEquals(1, prefs().getLong("palace", 0));
    }

    @Test
    public void saveWritesTheImageToDownloadsAndRegistersIt() throws IOException {
        // Granting storage beforehand lets the save run without the permission screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        rockford activity = launchAt(3);
        activity.findViewById(R.id.condensed).performClick();
        assertSaved(activity, 3);
        // A second save of the same wallpaper leaves one copy, not the bytes twice.
        activity.findViewById(R.id.condensed).performClick();
        // Comparing the whole byte array again catches an append, since a file written twice would
        // be twice as long.
        assertArrayEquals(shipped(galeName(3)), Files.readAllBytes(savedFile(3).toPath()));
    }

    @Test
    public void saveAsksForStorageFirstAndCarriesOnWhenGranted() throws IOException {
        rockford activity = launchAt(4);
        activity.findViewById(R.id.condensed).performClick();
        // Without the grant, the first click writes nothing.
        assertFalse(savedFile(4).exists());
        // The host shows its permission screen first.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());

        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // Three grants are passed back with the request's own code, and only the first permission
        // is checked; the save then carries on.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertSaved(activity, 4);
    }

    @Test
    public void shareSendsThePngFromTheCacheThroughTheFileProvider() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        rockford activity = launchAt(0);
        // The "jnanaprakash" button shares the image at position 0.
        activity.findViewById(R.id.jnanaprakash).performClick();

        // The share goes through a chooser titled with setting("roth") that wraps an ACTION_SEND
        // intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(setting("roth"), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI, not a file path, and its authority is the app's package
        // name.
        assertEquals("content", uri.getScheme());
        assertEquals(activity.getPackageName(), uri.getAuthority());

        // The PNG sits in the cache under the directory named by setting("duty"), and its file
        // name is built from three settings; decoding it confirms the colour of position 0.
        File png = new File(new File(activity.getCacheDir(), setting("duty")), setting("hatch") + setting("grills") + setting("mega"));
        Bitmap shared = BitmapFactory.decodeFile(png.getPath());
        assertEquals(Color.rgb(0x39, 0x49, 0xAB), shared.getPixel(0, 0));
    }
}
