/*
 * Shows the user's notifications in a RecyclerView and fetches them from a server page by page
 * with Volley POST requests. onCreate sets up the toolbar, clears the badge and calls init. init
 * builds the list with a null loading row, reads the phone number from shared preferences and
 * requests the first page at offset 0. A scroll listener asks for the next page, with the offset
 * raised by 15, when the user nears the end, but only while the loading flag is true. Each
 * response drops the trailing null row, appends the parsed items, sets loading back to true once
 * items arrive, and adds a new null row when the count suggests more pages. The list, the adapter
 * and the loading flag are shared by the scroll listener and the Volley callbacks, which Volley
 * runs on the main thread by default.
 */
package com.norlatra.flowfarm;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.clans.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notifications  extends AppCompatActivity {

    /**
     * Built when the activity object is created; init replaces it with a fresh instance, and that
     * instance is the one the scroll listener queries.
     */
    LinearLayoutManager llm = new LinearLayoutManager(this);
    FloatingActionButton fab;
    SharedPreferences sharedtoinstance;
    public static final String MyPREFERENCES_ACTIVITY_INSTANCE = "MyPrefs_Activity_instance" ;
    Typeface fontAwesomeFont;
    Toolbar toolbar;
    protected Handler handler;
    TextView thetitle,thenot;
    private RecyclerView rvAllview;
    /**
     * Static, so it is shared by all instances; it holds whichever item the response loop built
     * last.
     */
    protected static DetailsNotification detailsitems_all;
    private AdapterNotification adapterNotification;
    String myphonenumber ="";
    private StaggeredGridLayoutManager gridLayoutManager;

    /**
     * Keys into the MyPrefs file; this class reads only user_FullName and user_Phonenumber.
     */
    public static final String MyPREFERENCES = "MyPrefs" ;
    public static final String user_PhonenumberVerified = "PhonenumberVerifiedKey";
    public static final String user_Phonenumber = "phonenumberKey";
    public static final String user_FullName = "NameKey";
    public static final String user_AccountBalance = "AccountbalanceKey";
    public static final String user_AccountActive = "AccountVerifiedKey";
    public static final String user_Password = "PasswordKey";
    public static final String user_Mobilenetwork = "MobilenetworkKey";
    public static final String user_Invested = "InvestKey";
    SharedPreferences sharedpreferences;

    private int previousTotal = 0;
    /**
     * It starts false, so scrolling triggers no request until a response has added at least one
     * item.
     */
    private boolean loading; // True once a page has loaded and the next one may be requested.
    private int visibleThreshold = 5; // The minimum amount of items to have below your current scroll position before loading more.
    int visibleItemCount;
    private int totalItemCount;
    private int lastVisibleItem;
    int pastVisiblesItems;
    protected long thiiteminc = 0;
    int lastVisibleItemPosition;
    /**
     * Offset sent as "from": 0 for the first request, then 15, 30, 45 as fectmore advances it.
     */
    private int itemadd = 0;
    TextView tuma;
    final int addd = 0;
    List<DetailsNotification> detailsNotificationView = new ArrayList<DetailsNotification>();
    /**
     * One map reused by every request. Hashtable rejects null values, so myphonenumber must be
     * present in preferences for put to succeed.
     */
    final Map<String, String> fdbz = new Hashtable<String, String>();
    String fullname = "";
    String tempj = "";

    /**
     * Scratch fields overwritten for each JSON item before it is turned into a
     * DetailsNotification.
     */
    String phonenumber,notifytitle,notifiybody,date;
    Boolean isSeen;
    JSONObject fdb;
    Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notifications);

        toolbar = findViewById(R.id.toolbar);
        // If there is no support action bar, the call throws; the exception is printed and the
        // activity carries on with the default toolbar look.
        try{
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            Drawable upArrow = getResources().getDrawable(R.drawable.back_btn);
            // Tints the back arrow white; SRC_ATOP keeps the drawable's shape and replaces its
            // colour.
            upArrow.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        } catch (Exception e){
            e.printStackTrace();
        }
        BadgeUtils.clearBadge(this);
        //the user is viewing the notifications, so the badge count is cleared

        thetitle = findViewById(R.id.thetitle);
        thenot = findViewById(R.id.thenot);
        thetitle.setText("NOTIFICATIONS");
        init();
    }

    public void init(){

        sharedtoinstance = getSharedPreferences(MyPREFERENCES_ACTIVITY_INSTANCE, Context.MODE_PRIVATE);

        //load fonts
        fontAwesomeFont = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");

        toolbar = findViewById(R.id.toolbar);
        handler = new Handler();
        rvAllview = findViewById(R.id.load_notification);
        llm = new LinearLayoutManager(this);
        // This null entry is the loading-more placeholder row. Each response removes the last list
        // element when it is a placeholder. If the list is empty, get(-1) throws, and the first
        // catch block ends the response with loading set to false.
        detailsNotificationView.add(null);
        // The adapter gets this same list object, so later add and remove calls on the list,
        // followed by the notify calls, are what update the screen.
        adapterNotification = new AdapterNotification(detailsNotificationView,Notifications.this, this);
        rvAllview.setLayoutManager(llm);
        rvAllview.setAdapter(adapterNotification);
        rvAllview.getRecycledViewPool().clear();
        rvAllview.setHasFixedSize(true);
        rvAllview.setLayoutManager(llm);

        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // getString returns null when the key was never saved.
        fullname = sharedpreferences.getString(user_FullName, null);
        myphonenumber = sharedpreferences.getString(user_Phonenumber, null);

        // The first page is requested before the scroll listener is attached, so the listener only
        // ever handles pages after it.
        fectmore_first(fdbz);

        rvAllview.addOnScrollListener(new RecyclerView.OnScrollListener() {



            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Example: 20 items with the last visible at position 15 gives 20 <= 15 + 5, so
                // the next page is requested.
                totalItemCount = llm.getItemCount();
                lastVisibleItem = llm.findLastVisibleItemPosition();

                if (loading) {
                    if ( totalItemCount <= (lastVisibleItem + visibleThreshold)) {

                        System.out.println("End was detected fenction called.............");

                        // Cleared before the request so that more scroll events cannot send
                        // duplicate requests while this page is loading.
                        loading = false;

                        fectmore(fdbz);

                    }
                }
            }
        });

    }

    /**
     * Sends the current offset without advancing it, which is 0 on the first call from init.
     */
    public void fectmore_first(Map<String, String> fdcc) {

        fdcc.put("from", String.valueOf(itemadd));
        fdcc.put("phonenumber", myphonenumber);

        callconnection_load_more(fdcc);

    }

    /**
     * Advances the offset before sending, so successive calls ask for 15, 30 and so on.
     */
    public void fectmore(Map<String, String> fdcc) {

        itemadd = itemadd + 15;
        fdcc.put("from", String.valueOf(itemadd));
        fdcc.put("phonenumber", myphonenumber);

        callconnection_load_more(fdcc);

    }

    /**
     * Shows a long snackbar on the root view; the "Action" button has no listener, so tapping it
     * only dismisses the bar.
     */
    public void snackbar(String msg) {
        Snackbar snackbar1 = Snackbar.make(getWindow().getDecorView().getRootView(), msg, Snackbar.LENGTH_LONG);
        snackbar1.setActionTextColor(Color.WHITE)
                .setAction("Action", null).show();
    }

    /**
     * Puts a new adapter over the same list when it has any entries, which makes the RecyclerView
     * rebind every row.
     */
    public void cleardata(){

        if (detailsNotificationView.size() > 0) {
            rvAllview.setAdapter(new AdapterNotification(detailsNotificationView,Notifications.this, Notifications.this));
        }

    }

    /**
     * Posts params to the notifications URL and merges the reply into detailsNotificationView.
     * Success and failure both update the loading flag that controls paging.
     */
    public void callconnection_load_more(final Map<String, String> params) {

        //load localurls
        PageUrls urls = new PageUrls(Notifications.this);

        String URL_POST = urls.noficationsurl();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_POST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Logs the raw reply to standard output.
                        System.out.println("-------------------------------");
                        System.out.println(response);
                        System.out.println("--------------------------------");

                        JSONObject object = null;
                        JSONArray jsonArray = null;

                        try {

                            //drop the trailing loading-more placeholder
                            if (detailsNotificationView.get(detailsNotificationView.size() - 1) == null) {
                                detailsNotificationView.remove(detailsNotificationView.size() - 1);
                                // The index is the size after removal. Example: [a, b, null]
                                // becomes [a, b], and position 2 is reported as removed.
                                adapterNotification.notifyItemRemoved(detailsNotificationView.size());
                            }
                            // A reply that is not valid JSON lands in the catch below, ends this
                            // response and leaves loading false.
                            object = new JSONObject(response);

                        } catch (Exception e) {

                            loading = false;

                            e.printStackTrace();

                            return;

                        }

                        try {

                            // datamessage is itself a JSON string, so it is parsed a second time;
                            // inside it feedbacksms is also a string holding the item array.
                            String datamessage =  object.getString("datamessage");
                            JSONObject fdbxz = new JSONObject(datamessage);

                            int myfdbcount_all = fdbxz.getInt("count");

                            // The header shows the server count even when it is 0.
                            thenot.setText("My Notifications (" + myfdbcount_all + ")");

                            if (myfdbcount_all > 0) {

                                long servertime = fdbxz.getLong("severtime");
                                // The server time is read once per reply and stored as text on
                                // every item of this page.
                                String myitemservertime = String.valueOf(servertime);

                                String myfdb_all = fdbxz.getString("feedbacksms");

                                jsonArray = new JSONArray(myfdb_all);

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject fd_all = jsonArray.getJSONObject(i);

                                    // Each field has its own try, so a missing key gives an empty
                                    // string, or false for isSeen, instead of skipping the item.
                                    try {
                                        phonenumber = fd_all.getString("phonenumber");

                                    } catch (Exception en) {
                                        phonenumber = "";
                                    }
                                    try {
                                        notifytitle = fd_all.getString("notifytitle");

                                    } catch (Exception en) {
                                        notifytitle = "";
                                    }
                                    try {
                                        notifiybody = fd_all.getString("notifybody");

                                    } catch (Exception en) {
                                        notifiybody = "";
                                    }
                                    try {
                                        date = fd_all.getString("date");

                                    } catch (Exception en) {
                                        date = "";
                                    }
                                    try {
                                        isSeen = fd_all.getBoolean("isSeen");

                                    } catch (Exception en) {
                                        isSeen = false;
                                    }
                                    String id = "";
                                    try {
                                        id = fd_all.getString("_id");

                                    } catch (Exception en) {
                                        //id stays empty when missing
                                    }


                                    // The constructor and the setters that follow are given the
                                    // same values.
                                    detailsitems_all = new DetailsNotification(phonenumber,notifytitle,notifiybody, isSeen, date, myitemservertime, id);
                                    detailsitems_all.setPhonenumber(phonenumber);
                                    detailsitems_all.setNotifytitle(notifytitle);
                                    detailsitems_all.setNotifiybody(notifiybody);
                                    detailsitems_all.setDate(date);
                                    detailsitems_all.setSeen(isSeen);
                                    detailsitems_all.setServerdate(myitemservertime);
                                    detailsitems_all.setId(id);
                                    //add the new data
                                    detailsNotificationView.add(detailsitems_all);
                                    //update the adapter as changed or added items
                                    adapterNotification.notifyItemInserted(detailsNotificationView.size() - 1);
                                    // Set after each added item, so an empty array leaves loading
                                    // false and paging stops.
                                    loading = true;

                                }

                                // The placeholder is appended only when the server count is at
                                // least 15, one full page, which signals that another page may
                                // follow. A smaller count leaves no placeholder, so the next
                                // response removes nothing.
                                if (myfdbcount_all > 14) {

                                    //update the items by adding null to show the loadingmore widget
                                    detailsNotificationView.add(null);
                                    // Reported at the new last index so the adapter draws the
                                    // loading row at the bottom.
                                    adapterNotification.notifyItemInserted(detailsNotificationView.size() - 1);

                                }

                            }

                        } catch (JSONException e) {

                            // Any parse failure after the placeholder was dropped stops further
                            // paging, while items already added stay in the list.
                            loading = false;
                            e.printStackTrace();

                        } catch (Exception e) {

                            loading = false;
                            e.printStackTrace();

                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //This code is executed if there is an error.

                        loading = false;

                        // loading stays false, so scrolling will not request another page after a
                        // network or server error.
                        snackbar("Could not load data!");
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Returns the shared map, so the "from" and "phonenumber" values it holds when
                // Volley builds the body are the ones sent.
                return params;
            }

        }; RequestQueue requestQueue = Volley.newRequestQueue(this);
        //clear cache
        requestQueue.getCache().clear();
        // A new queue is created for every call, and its cache is cleared before the request is
        // added.
        requestQueue.add(stringRequest);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            // The toolbar's up arrow is handled as a back press.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
