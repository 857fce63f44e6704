package com.norlatra.flowfarm;

import android.support.v4.app.Fragment;

/**
 * Sign in and sign up, as the tabs of MainTransitLogin.
 */
public class LoginActivity extends HostActivity {

    /**
     * HostActivity adds this only on first creation.
     */
    @Override
    protected Fragment newFragment() {
        return MainTransitLogin.newInstance();
    }
}
