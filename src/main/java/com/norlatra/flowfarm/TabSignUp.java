/*
 * Shows the SIGN UP tab, whose one action is a signup button that starts RegisterActivity from the
 * hosting activity.
 */
package com.norlatra.flowfarm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The SIGN UP tab: sends a new user on to RegisterActivity.
 */
public class TabSignUp extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tab_signup, container, false);
        v.findViewById(R.id.signup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login screen stays underneath, so Back from registration returns to these
                // tabs.
                startActivity(new Intent(getActivity(), RegisterActivity.class));
            }
        });
        return v;
    }
}
