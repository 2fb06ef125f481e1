/*
 * Takes a serialized DirectoryDetails from the intent, uses its name as the title and loads its
 * map image with Glide. The toolbar's up arrow closes the screen with a backward animation.
 */
package com.galrotra.app.ui.directory;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galrotra.app.R;
import com.galrotra.app.model.DirectoryDetails;

/**
 * Shows the map image of the place passed in the "resort_detail" extra, under its name.
 */
public class MapsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        Toolbar toolbar = findViewById(R.id.maps_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Without the extra the cast yields null, and the screen keeps its default title and an
        // empty image.
        DirectoryDetails details = (DirectoryDetails) getIntent().getSerializableExtra("resort_detail");
        if (details != null) {
            setTitle(details.getName());
            ImageView map = findViewById(R.id.map_image);
            Glide.with(this).load(details.getMapUrl()).into(map);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            // Runs right after finish() so the exit uses the backward transition instead of the
            // default one.
            overridePendingTransition(R.anim.back_in, R.anim.back_out);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
