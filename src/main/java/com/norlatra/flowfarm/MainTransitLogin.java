/*
 * Shows a login screen with two tabs, SIGN IN and SIGN UP, whose pages come from a LoginSwitcher
 * adapter inside a ViewPager. onCreateView inflates the layout, sets the activity's toolbar title
 * and calls initme. initme adds the tabs, builds the adapter from the tab count and links the tabs
 * and the pager in both directions.
 */
package com.norlatra.flowfarm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

public class MainTransitLogin extends Fragment implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {

    View v;
    TextView facebook, google;
    Context thiscontext;
    ViewPager viewPager;
    Intent intent;
    TextView postad;
    TabLayout tabLayout_login;
    public static final String MyPREFERENCES_CITY = "MyPrefs_City" ;
    public static final String MyPREFERENCES_ACTIVITY = "MyPrefs_Activity" ;

    public static final String my_Activity = "my_Activity";

    public static final String MyPREFERENCES = "MyPrefs" ;
    public static final String user_Name = "NameKey";
    public static final String user_Mobile = "MobileKey";
    public static final String user_New = "new_User";
    public static final String user_Email = "EmailKey";
    public static final String user_Country = "CountryKey";
    public static final String user_Password = "PasswordKey";
    public static final String user_Accounttype = "AccounttypeKey";
    public static final String user_Locality = "LocalityKey";
    public static final String user_Profilepic = "ProfilepicKey";
    public static final String user_Verification = "VerificationKey";
    public static final String user_Appid = "AppidKey";
    public static final String user_City = "City";
    SharedPreferences sharedpreferences;

    public MainTransitLogin() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.activity_transit_login, container, false);
        // The title view belongs to the hosting activity, so the fragment must be attached when
        // its view is created.
        TextView Title = getActivity().findViewById(R.id.mytoolbar);
        Title.setText("Login");
        // A failure in initme is only logged, and the view is still returned.
        try {
            initme();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;

    }

    public void initme() {

         Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
         tabLayout_login = v.findViewById(R.id.tabLayout_login);
         // Opens the private "MyPrefs" preferences, the same file name MainTransitHome declares.
         sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        // The tabs must be added before the adapter is built, because its page count is read from
        // getTabCount, which is 2 here.
        tabLayout_login.addTab(tabLayout_login.newTab().setText("SIGN IN"));
        tabLayout_login.addTab(tabLayout_login.newTab().setText("SIGN UP"));

        tabLayout_login.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager = v.findViewById(R.id.pager_logins);

        // The child fragment manager is used because the pages live inside this fragment rather
        // than in the activity.
        final LoginSwitcher adapter = new LoginSwitcher
                (getChildFragmentManager(), tabLayout_login.getTabCount());
        viewPager.setAdapter(adapter);

        // Tapping a tab moves the pager, and the listener on the next line moves the tab indicator
        // on swipes; both are needed to keep the two in step.
        tabLayout_login.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout_login));
    }
    /**
     * Creates the fragment with no arguments.
     */
    public static MainTransitLogin newInstance() {
        return new MainTransitLogin();
    }

    /**
     * These callbacks have empty bodies, so any event delivered to them does nothing.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
