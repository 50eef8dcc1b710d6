package com.hd.abstractwallpapers.abstractart.background.images;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * The wait screen shown before an ad: it shows the text "dyke", waits "oni" milliseconds, then
 * returns RESULT_OK to the screen that started it, which hands the result on to
 * AdHelper.handleActivityResult.
 */
public class justified extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.justified);
        ((TextView) findViewById(R.id.message)).setText(getIntent().getStringExtra("dyke"));
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK);
                finish();
            }
        }, getIntent().getLongExtra("oni", 0));
    }
}
