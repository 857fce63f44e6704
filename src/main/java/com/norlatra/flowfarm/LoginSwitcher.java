package com.norlatra.flowfarm;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * The pages of the login screen's tabs: SIGN IN first, then SIGN UP.
 */
public class LoginSwitcher extends FragmentStatePagerAdapter {

    int tabCount;

    public LoginSwitcher(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    /**
     * Position 0 is SIGN IN. Every other position below tabCount shows SIGN UP.
     */
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new TabSignIn();
        }
        return new TabSignUp();
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
