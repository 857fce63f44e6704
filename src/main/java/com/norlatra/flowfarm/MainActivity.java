/*
 * Home screen that shows an image slider, navigation tiles and a login/logout control whose label
 * and action depend on whether a phone number is stored in the MyPrefs preferences. onCreate loads
 * the preferences and calls initme, which sets up the toolbar and click handlers and starts
 * loadall. loadall posts to the server's "myhome" endpoint; on success the returned image list is
 * shown by imageslide and cached in MyPrefsNOT, and on a network error three bundled images are
 * shown by default_imageslide instead. Logging out clears both preference files, then a background
 * thread waits 1.5 seconds before opening LoginActivity.
 */
package com.norlatra.flowfarm;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each tile and button in initme gets its own anonymous listener; the interface method implemented
 * at the bottom of the class does nothing.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    Context context = this;
    private Fragment frag;
    SliderLayout mDemoSlider;
    CustomSliderView customSliderView;
    TabLayout tabLayout_manager;
    ViewPager viewPager;
    TextView txtlogin;
    /**
     * Names of the preference files and of the keys stored in them; the string values, not the
     * constant names, decide which entry is read or written.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String MyPREFERENCES_ACTIVITY = "MyPrefs_Activity";
    public static final String MyPREFERENCES_CITY = "MyPrefs_City";
    public static final String my_Activity = "my_Activity";
    public static final String user_AccountActive = "AccountVerifiedKey";
    public static final String user_New = "new_User";
    public static final String user_Appid = "AppidKey";
    public static final String user_Verification = "VerificationKey";
    public static final String user_Phonenumber = "phonenumberKey";
    public static final String user_PhonenumberVerified = "PhonenumberVerifiedKey";
    public static final String user_Name = "NameKey";
    /**
     * Has the same value as user_Name, so both constants address one stored entry.
     */
    public static final String user_FullName = "NameKey";
    public static final String user_Password = "PasswordKey";
    public static final String user_City = "City";
    public static final String user_Email = "EmailKey";
    public static final String user_Mobile = "MobileKey";
    public static final String user_Secure_Link = "secure_url";
    public static final String user_Accounttype = "AccounttypeKey";
    public static final String user_Country = "CountryKey";
    public static final String user_Locality = "LocalityKey";
    public static final String user_Mobilenetwork = "MobilenetworkKey";
    public static final String user_Profilepic = "ProfilepicKey";
    public static final String user_AccountBalance = "AccountbalanceKey";
    public static final String user_Invested = "InvestKey";
    public static final String MyPREFERENCES_NOT = "MyPrefsNOT";
    public static final String not_IMAGES = "not_images";
    LinearLayout l_trainer, l_manager, l_schedules, notifications;
    String url;
    Intent intent;
    TextView facebook, postad, google;
    Context thiscontext;
    String not_sumall = "1";
    LinearLayout l_notification;
    SharedPreferences sharedpreferences, sharedpreferences_not;
    LinearLayout logout;
    BottomNavigationView navigationView;
    FragmentTransaction localFragmentTransaction;

    /**
     * Holds the most recent delay thread started by logout or waitnotifications; each call
     * replaces the reference.
     */
    Thread waitingthreadMain;
    int pagenum = 0;

    /**
     * Shows a long Snackbar on the window's root view; any exception while building or showing it
     * is printed and swallowed, so callers never see a failure.
     */
    public void snackbar(String message) {
        try {
            Snackbar snackbar = Snackbar
                    .make(getWindow().getDecorView().getRootView(), message, Snackbar.LENGTH_LONG)
                    .setActionTextColor(Color.WHITE)
                    .setAction("Action", null);
            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the text in an HTML font tag for Html.fromHtml. color is inserted unquoted, for example
     * "#4da42b".
     */
    public String getHeaderColored(String message, String color) {
        // Example: getHeaderColored("Farm", "#4da42b") returns "<font color=#4da42b>Farm</font>".
        String h = "<font color=" + color + ">" + message + "</font>";
        return h;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Both preference handles are kept in fields because loadall's response handler writes to
        // sharedpreferences_not later, after onCreate has returned.
        sharedpreferences = getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        sharedpreferences_not = getSharedPreferences(MyPREFERENCES_NOT,
                Context.MODE_PRIVATE);
        // May be null when no link has been stored; get_secure_url supplies a fallback in that
        // case.
        url = sharedpreferences.getString(user_Secure_Link, null);
        initme();
    }

    /**
     * Clears both preference files, shows a non-cancelable dialog, and after the delay thread
     * finishes, opens LoginActivity.
     */
    public void logout() {
        SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        SharedPreferences sharedpreferences_not = getSharedPreferences(MyPREFERENCES_NOT,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        SharedPreferences.Editor editor_not = sharedpreferences_not.edit();
        editor.clear();
        editor_not.clear();
        // commit writes synchronously, so the cleared state is on disk before the dialog appears
        // and before any later read of the phone number.
        editor_not.commit();
        editor.commit();
        final ProgressDialog loading = ProgressDialog.show(this, "Logging Out.", "Please wait...", false, false);
        try {
            waitingthreadMain = new Thread() {
                @Override
                public void run() {
                    int waited = 0;
                    try {
                        // Fifteen sleeps of 100 ms give a 1500 ms pause; an interrupt jumps to the
                        // empty catch, skipping both the dismiss and the navigation.
                        while (waited < 1500) {
                            sleep(100);
                            waited += 100;
                        }
                        loading.dismiss();
                        Intent intent = new Intent(MainActivity.this,
                                LoginActivity.class);
                        startActivity(intent);
                    } catch (InterruptedException ignored) {
                    }
                }
            };
            waitingthreadMain.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initme() {
        Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
        // This second call replaces the white background set just above, so the toolbar shows
        // #4da42b.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4da42b")));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Starts the network request early; its callbacks fill mDemoSlider, which is looked up
        // further down, and Volley delivers the response later on the main thread.
        loadall();
        sharedpreferences = getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        // The login state is inferred only from whether a phone number is stored: non-null means
        // logged in.
        String phone = sharedpreferences.getString(user_Phonenumber, null);
        txtlogin = findViewById(R.id.txtlogin);
        if (phone != null) {
            txtlogin.setText("Logout");
        } else {
            txtlogin.setText("Login");
        }
        mDemoSlider = findViewById(R.id.slider);
        l_trainer = findViewById(R.id.l_trainer);
        l_trainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, ActivtyTrainer.class);
                startActivity(intent);
            }
        });
        l_manager = findViewById(R.id.l_manager);
        l_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, ActivityManager.class);
                startActivity(intent);
            }
        });
        l_schedules = findViewById(R.id.l_schedules);
        l_schedules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, ActivitySettings.class);
                startActivity(intent);
            }
        });
        logout = findViewById(R.id.logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Preferences are read again at click time, so the check reflects any change made
                // after initme ran, not the label set above.
                sharedpreferences = getSharedPreferences(MyPREFERENCES,
                        Context.MODE_PRIVATE);
                String phone = sharedpreferences.getString(user_Phonenumber, null);
                if (phone != null) {
                    logout();
                } else {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        notifications = findViewById(R.id.notifications);
        notifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a stored phone number, the user sees a "Fetching Notifications" dialog
                // and is then sent to the login screen rather than to Notifications.
                sharedpreferences = getSharedPreferences(MyPREFERENCES,
                        Context.MODE_PRIVATE);
                String phone = sharedpreferences.getString(user_Phonenumber, null);
                if (phone != null) {
                    intent = new Intent(MainActivity.this, Notifications.class);
                    startActivity(intent);
                } else {
                    waitnotifications();
                }
            }
        });
    }

    /**
     * Returns the stored secure_url, or the built-in server address when none is stored; as a side
     * effect it refreshes the url field.
     */
    public String get_secure_url() {
        String s;
        sharedpreferences = getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        url = sharedpreferences.getString(user_Secure_Link, null);
        try {
            if (url != null) {
                s = url;
            } else {
                s = "http://flowfarm-server.example/";
            }
            return s;
        } catch (Exception e) {
            e.printStackTrace();
            s = "Err No Link";
        }
        return s;
    }

    /**
     * Shows the same 1500 ms timed dialog as logout, then opens LoginActivity, but leaves the
     * preferences untouched.
     */
    public void waitnotifications() {
        final ProgressDialog loading = ProgressDialog.show(this, "Fetching Notifications.", "Please wait...", false, false);
        try {
            waitingthreadMain = new Thread() {
                @Override
                public void run() {
                    int waited = 0;
                    try {
                        while (waited < 1500) {
                            sleep(100);
                            waited += 100;
                        }
                        loading.dismiss();
                        Intent intent = new Intent(MainActivity.this,
                                LoginActivity.class);
                        startActivity(intent);
                    } catch (InterruptedException ignored) {
                    }
                }
            };
            waitingthreadMain.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns min plus the truncated product of Math.random() and (max - min). With max 0 and min
     * 14, as in default_imageslide, the product lies in (-14, 0], truncation toward zero gives
     * -13..0, and the result is 1..14.
     */
    public int randomnumber(int max, int min) {
        return (int) (Math.random() * (max - min)) + min;
    }

    /**
     * Maps a number to a slide transition; 6, 9 and every value not listed (13 and 14 included)
     * fall through to Accordion, the same transition as 1.
     */
    public SliderLayout.Transformer sliderLayout(int number) {
        return (number == 1) ? SliderLayout.Transformer.Accordion :
                (number == 2) ? SliderLayout.Transformer.Background2Foreground :
                        (number == 3) ? SliderLayout.Transformer.CubeIn :
                                (number == 4) ? SliderLayout.Transformer.Default :
                                        (number == 5) ? SliderLayout.Transformer.DepthPage :
                                                (number == 7) ? SliderLayout.Transformer.FlipHorizontal :
                                                        (number == 8) ? SliderLayout.Transformer.Foreground2Background :
                                                                (number == 10) ? SliderLayout.Transformer.Stack :
                                                                        (number == 11) ? SliderLayout.Transformer.Tablet :
                                                                                (number == 12) ? SliderLayout.Transformer.ZoomOut :
                                                                                        SliderLayout.Transformer.Accordion;
    }

    /**
     * Posts with no parameters to PageUrls.maincon() + "myhome". The reply must be JSON with a
     * boolean "data" and a string "datamessage"; when data is true, datamessage is itself a JSON
     * object string whose "images" field holds a JSON array string of image paths.
     */
    public void loadall() {
        final PageUrls pageUrls = new PageUrls(this);
        final String mainurl = pageUrls.maincon();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                mainurl + "myhome",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Stays null when "images" is missing; imageslide then adds no slides,
                            // and null is what gets cached.
                            String not_images = null;
                            try {
                                boolean mydataresult = jsonObject.getBoolean("data");
                                String mydata = jsonObject.getString("datamessage");
                                if (mydataresult) {
                                    JSONObject mydat = new JSONObject(mydata);
                                    try {
                                        not_images = mydat.getString("images");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    imageslide(not_images);
                                    // Caches the raw image array string in MyPrefsNOT under
                                    // not_images.
                                    SharedPreferences.Editor editornot = sharedpreferences_not.edit();
                                    editornot.putString(not_IMAGES, not_images);
                                    editornot.apply();
                                    editornot.commit();
                                } else {
                                    // When data is false, datamessage holds HTML; it is parsed
                                    // here, but nothing is displayed.
                                    Html.fromHtml(mydata);
                                }
                            } catch (Exception e) {
                                // Reached when "data" or "datamessage" is missing or of the wrong
                                // type; the raw response text is shown in a toast.
                                e.printStackTrace();
                                Toast.makeText(MainActivity.this, s, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Showing error message if something goes wrong.
                        snackbar("Couldn`t connect to the Network");
                        // On any Volley error (no network, timeout, HTTP error), the built-in
                        // slides replace the server images.
                        default_imageslide();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // An empty parameter map: the POST body carries no fields.
                Map<String, String> params = new Hashtable<String, String>();
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Builds one slide per bundled drawable, captioned with its map key; HashMap iteration decides
     * slide order, not the order of the put calls.
     */
    public void default_imageslide() {
        HashMap<String, Integer> file_maps = new HashMap<String, Integer>();
        file_maps.put("Moshi Banana Farming", R.drawable.default_front_image);
        file_maps.put("Tomato Farming", R.drawable.default_front_image_tomato);
        file_maps.put("Sugarcane Farming", R.drawable.default_front_image_sugarcane);
        for (String name : file_maps.keySet()) {
            customSliderView = new CustomSliderView(MainActivity.this);
            customSliderView
                    .description(name)
                    .image(file_maps.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit);

            //add your extra information
            customSliderView.bundle(new Bundle());
            customSliderView.getBundle()
                    .putString("extra", name);

            mDemoSlider.getPagerIndicator()
                    .setDefaultIndicatorColor(Color.parseColor("#68b31d"), Color.rgb(214, 214, 214));
            // A random transition is set on each of the three passes; only the last choice stays
            // in effect.
            mDemoSlider.setPresetTransformer(sliderLayout(randomnumber(0, 14)));
            mDemoSlider.addSlider(customSliderView);
        }
    }

    /**
     * Parses the image array string and adds one slide per distinct path, using
     * PageUrls.myimageurl() plus the path as both the image URL and the caption.
     */
    public void imageslide(String images) {
        HashMap<String, String> url_maps = new HashMap<String, String>();
        PageUrls pageUrls = new PageUrls(this);
        try {
            JSONArray jsonArray = new JSONArray(images);
            if (jsonArray.length() > 0) {
                for (int x = 0; x < jsonArray.length(); x++) {
                    String image = jsonArray.getString(x);
                    // Paths are map keys, so a path listed twice yields a single slide. The "Image
                    // n" value is not read by the loop below.
                    url_maps.put(image, "Image " + (x + 1));
                }
                // Slides follow HashMap iteration order, so they may not match the order of the
                // server's array.
                for (String name : url_maps.keySet()) {
                    customSliderView = new CustomSliderView(MainActivity.this);
                    customSliderView
                            .description(pageUrls.myimageurl() + "" + name)
                            .image(pageUrls.myimageurl() + "" + name)
                            .setScaleType(BaseSliderView.ScaleType.Fit);

                    //add your extra information
                    customSliderView.bundle(new Bundle());
                    customSliderView.getBundle()
                            .putString("extra", name);

                    mDemoSlider.getPagerIndicator()
                            .setDefaultIndicatorColor(Color.parseColor("#68b31d"), Color.rgb(214, 214, 214));
                    mDemoSlider.addSlider(customSliderView);
                }
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clicks sent to the activity itself do nothing; real handling lives in the listeners attached
     * in initme.
     */
    @Override
    public void onClick(View view) {
    }
}
