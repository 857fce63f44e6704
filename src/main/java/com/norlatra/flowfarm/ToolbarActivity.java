/*
 * Base for screens with a toolbar. setToolbar installs it as the action bar with a white-tinted
 * back arrow and no title, the home item calls onBackPressed, and snackbar shows a long message
 * over the window's root view.
 */
package com.norlatra.flowfarm;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * A screen under the app's toolbar, whose white up arrow goes back, with the app's snackbar.
 */
public abstract class ToolbarActivity extends AppCompatActivity {

    protected void setToolbar(Toolbar toolbar) {
        // Any failure, such as a null toolbar leaving no action bar, is printed and the screen
        // carries on without the arrow.
        try {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            Drawable upArrow = getResources().getDrawable(R.drawable.back_btn);
            // SRC_ATOP keeps the drawable's shape and paints it white.
            upArrow.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void snackbar(String message) {
        try {
            Snackbar.make(getWindow().getDecorView().getRootView(), message, Snackbar.LENGTH_LONG)
                    .setActionTextColor(Color.WHITE).setAction("Action", null).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Returning true marks the home tap as handled.
        return true;
    }
}
