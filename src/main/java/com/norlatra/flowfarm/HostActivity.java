package com.norlatra.flowfarm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

/**
 * A screen that shows one fragment under a toolbar; the fragment writes its own title into the
 * toolbar's TextView mytoolbar.
 */
public abstract class HostActivity extends ToolbarActivity {

    /**
     * Called only when there is no saved state, and must return a new fragment each time.
     */
    protected abstract Fragment newFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host);
        setToolbar((Toolbar) findViewById(R.id.toolbar));

        // After a recreation the fragment manager restores the old fragment with its typed input;
        // replacing it would lose that.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, newFragment())
                    .commit();
        }
    }
}
