/*
 * Shows one video item: the intent's video id is cued in a YouTube player view, its title and
 * description fill two text views, and a list below is filled page by page from a POST endpoint.
 * onCreate reads the extras and calls initme, which starts the player and then index. index sets
 * up a single-column RecyclerView holding a null loading row and sends the first request. Every
 * request reuses the shared fdbz map (appid plus from and to), and each JSON response swaps the
 * loading row for parsed DetailsTrainerSimiliar entries. A scroll listener asks for the next page
 * once the end is visible; the loading flag keeps it to one request at a time, and thiiteminc is
 * the offset sent.
 */
package com.norlatra.flowfarm;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * Extends YouTubeBaseActivity because a YouTubePlayerView must be hosted by such an activity.
 */
public class SingleItem extends YouTubeBaseActivity {


    private static final String TAG = "LoginActivity";
    private static final int REQUEST_SIGNUP = 0;
    EditText passwordText;
    AutoCompleteTextView emailText;
    Button loginButton;
int mCurCheckPosition = 0;
    SharedPreferences sharedpreferences;
    /**
     * Keys of SharedPreferences entries; the file name MyPrefs and the NameKey and PasswordKey
     * strings are the same as in SplashActivity, so both classes address the same stored values.
     */
    public static final String MyPREFERENCES = "MyPrefs" ;
    public static final String MyPREFERENCES_CITY = "MyPrefs_City" ;
    public static final String MyPREFERENCES_ACTIVITY = "MyPrefs_Activity" ;

    public static final String user_City = "City" ;
    public static final String my_Activity = "my_Activity" ;
    public static final String user_New = "new_User" ;

    public static final String user_Name = "NameKey" ;
    public static final String user_Email = "EmailKey";
    public static final String user_Password = "PasswordKey" ;
    public static final String user_Mobile = "MobileKey";

    public static final String user_Country = "CountryKey";
    public static final String user_Locality = "LocalityKey";
    public static final String user_Profilepic = "ProfilepicKey";
    public static final String user_Accounttype = "AccounttypeKey";
    public static final String user_Verification = "VerificationKey";
    public static final String user_Appid = "AppidKey";




    LinearLayoutManager llm;
    String myitemtitle,myitemdetails,myitemnegotiable,myprice;
    ProgressDialog progressDialog;
    Context context = this , thiscontext;
    Toast toast;
    Intent intent;
    Typeface fontAwesomeFont;
    TextView postad,feedback,facebook,google,mytitle;
ViewPager viewPager;
    TabLayout tabLayout_manager;
    protected Handler handler;
    RecyclerView rvTrainerSimiliar;
    /**
     * Static, so it is shared by every instance of this activity; the response loop overwrites it
     * with each item it builds, while the list keeps its own references.
     */
    protected static DetailsTrainerSimiliar detailsTrainerSimiliar;
    private AdapterTrainerSimiliar adapterTrainerSimiliar;
    /**
     * Offset sent as from in the next request; it starts at 0 and grows by 15 in the response
     * handler each time a page has more than 10 entries.
     */
    protected long thiiteminc = 0 ;
    /**
     * videoId starts as an empty string, so an intent without extras makes playVideo cue an empty
     * id.
     */
    String itemtime,itemdescription,itemtitle,itemvideourl,itemimages, videoId = "";
    JSONObject fdb;
    /**
     * Backing list of the adapter, where a null entry is the loading row; every change to it is
     * paired with the matching notify call so the RecyclerView stays in step.
     */
    List<DetailsTrainerSimiliar> detailsTrainerSimiliarView = new ArrayList<>();
    /**
     * Parameters shared by every request: appid is put once in index, and each maintoloadmore call
     * overwrites from and to in place.
     */
    final Map<String, String> fdbz =  new Hashtable<>();
    /**
     * Set while a request is outstanding and after a short last page; the scroll listener sends
     * nothing while it is true, and only a response with more than 10 entries clears it.
     */
    private boolean loading;
    int lastVisibleItemPosition = 0;
    private int totalItemCount ;
    private int lastVisibleItem;

    private static final int RECOVERY_REQUEST = 1;

    private StaggeredGridLayoutManager gridLayoutManager;


    private Bundle extras;
    private YouTubePlayerView youTubeView;
String txt_description,txt_title;
    TextView m_post_description;

    /**
     * The extras are read before initme, since playVideo and index use videoId, txt_title and
     * txt_description.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_layout);

        extras  = getIntent().getExtras();

        // Bundle.getString gives null for a missing key, so an absent title or description reaches
        // setText as null, and an absent videourl replaces the empty default with null.
        if(extras !=null) {
            videoId = extras.getString("videourl");
            txt_title = extras.getString("title");
            txt_description = extras.getString("description");

        }
        initme();

    }


    /**
     * Initialization is asynchronous; once the player is ready, cueVideo loads the video so it
     * appears ready to play without starting playback. A failed initialization gets no handling.
     */
    public void playVideo(final String videoId, YouTubePlayerView youTubePlayerView) {


        youTubePlayerView.initialize("YOUR_YOUTUBE_API_KEY",
                new YouTubePlayer.OnInitializedListener() {

                    @Override
                    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                                        YouTubePlayer player, boolean wasRestored) {
                        player.cueVideo(videoId);
                    }

                    @Override
                    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                                        YouTubeInitializationResult ytiError) {

                    }
                });


    }

    public void initme() {

        Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");

        YouTubePlayerView youtubePlayerView = findViewById(R.id.youtubePlayerView);
        playVideo(videoId, youtubePlayerView);

// Any exception from index, such as a missing view, is only printed, and the activity stays open
// with whatever setup finished before it.
try {


    index();
}
catch (Exception ex)
{
    ex.printStackTrace();
}
    }



    /**
     * Fills the header texts, then wires the list and sends the first request; the placeholder and
     * adapter are in place first, so the response finds the row it removes.
     */
    public void index()
    {


        m_post_description = findViewById(R.id.m_post_description);
        m_post_description.setText(txt_description);

        mytitle = findViewById(R.id.mytitle);
        mytitle.setText(txt_title);


        rvTrainerSimiliar = findViewById(R.id.rvmore_related_ads);

        // One vertical span makes this a single-column list, so findLastVisibleItemPositions
        // returns one position.
        gridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);


        // placeholder item, removed again when the response arrives
        detailsTrainerSimiliarView.add(null);

        adapterTrainerSimiliar = new AdapterTrainerSimiliar(detailsTrainerSimiliarView, this);

        rvTrainerSimiliar.setLayoutManager(gridLayoutManager);
        rvTrainerSimiliar.setAdapter(adapterTrainerSimiliar);

        rvTrainerSimiliar.getRecycledViewPool().clear();

        // Tells the RecyclerView that adapter changes don't alter its own size, so each insert or
        // removal skips a relayout of the view itself.
        rvTrainerSimiliar.setHasFixedSize(true);


        rvTrainerSimiliar.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                    if (gridLayoutManager instanceof StaggeredGridLayoutManager) {
                        // One entry per span; passing null lets the manager allocate the array.
                        int[] lastVisibleItemPositions = gridLayoutManager.findLastVisibleItemPositions(null);
                        lastVisibleItemPosition = getLastVisibleItem(lastVisibleItemPositions);
                        totalItemCount = gridLayoutManager.getItemCount();
                        int visibleItemCount = recyclerView.getChildCount();

                        System.out.println("Visible :: "+visibleItemCount);
                        System.out.println("Last Visible :: "+lastVisibleItemPosition);
                        System.out.println("Total :: "+totalItemCount);


                        // The end counts as reached when the total item count is no more than the
                        // last visible position plus the visible children. The next page is then
                        // asked for, and loading stays true until a full page has arrived.
                        if (!loading
                                && (totalItemCount <= (lastVisibleItemPosition + visibleItemCount))) {
                            System.out.println("End was detected fenction called.............");
                            // End has been reached
                            System.out.println("End scroll reached 2s2!");
                            // Setting loading here as well as in myLoadzAllview stops further
                            // scroll events from sending a second request. Example: 31 rows (30
                            // items and the loading row), last visible 30, 5 children: 31 <= 35,
                            // so the next page is requested.
                            loading = true;
                            myLoadzAllview(fdbz);

                        }
                    }

            }
        });




        fdbz.put("appid","12345");

        // First page: with thiiteminc still 0 this sends from=0 and to=30.
        myLoadzAllview(fdbz);



    }

    /**
     * Anchors the message on the window's root view, so no layout-specific view is needed; any
     * failure is only printed.
     */
    public void snackbar(String message) {
        try {

            Snackbar.make(getWindow().getDecorView().getRootView(),message, Snackbar.LENGTH_LONG)
                    .setActionTextColor(Color.WHITE)
                    .setAction("Action", null).show();

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    /**
     * Returns the largest per-span last visible position. Example: {4, 7, 5} gives 7; an empty
     * array gives 0, and {-1} (nothing visible) gives -1.
     */
    public int getLastVisibleItem(int[] lastVisibleItemPositions)
    {
        int maxSize=0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            if (i == 0) {
                maxSize = lastVisibleItemPositions[i];
            }
            else if (lastVisibleItemPositions[i] > maxSize) {
                maxSize= lastVisibleItemPositions[i];
            }
        }

        return maxSize;
    }


    /**
     * Sets the loading flag and asks for the page starting at thiiteminc with a size of 30.
     */
    protected void myLoadzAllview(Map<String, String> f) {
        // The request uses thiiteminc as it is now; the offset moves only when a response arrives
        // in callconnection.
        if (thiiteminc < 15) {
            loading = true;
            maintoloadmore(thiiteminc, 30, f);
        } else {

            loading = true;
            maintoloadmore(thiiteminc, 30, f);


        }
    }


    /**
     * Writes from and to into the caller's map (here fdbz) and starts the request, so the values
     * stay in that map for the next call. to gets the fixed size tot, not an end position: with
     * fromt 15 it still sends 30. Exceptions while building or queueing are printed, and loading
     * stays set.
     */
    public void maintoloadmore(final long fromt, final int tot, final Map<String,String> f)
    {

        try {


            f.put("from",String.valueOf(fromt));
            f.put("to",String.valueOf(tot));
            callconnection(f);

            System.out.println(">>>>>>>>>Data went.......... "+f);


        }catch(Exception ex)
        {
            ex.printStackTrace();
            System.out.println(">>>>>>>>>Data Failed!....... "+f);
        }

    }


    /**
     * Posts the parameters to api_trainer_videos under the base address from PageUrls. Volley
     * delivers both listeners on the main thread, so they may change the list and adapter
     * directly.
     */
    public void callconnection(final Map<String, String> params)
    {

        PageUrls pageUrls = new PageUrls(SingleItem.this);
        String URL_POST = pageUrls.maincon()+"/api_trainer_videos";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_POST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        System.out.println("-------------------------------");
                        System.out.println(response);
                        System.out.println("--------------------------------");


                        JSONObject object;
                        JSONArray fdb_all;

                        try {

                            // This removes the placeholder, the loading row at the end of the
                            // list. If the body is not valid JSON, the handler returns
                            // right after this, leaving the list one entry shorter with nothing
                            // added.
                            detailsTrainerSimiliarView.remove(detailsTrainerSimiliarView.size()-1);
                            // After the removal, size() equals the old last index, which is the
                            // position reported as removed.
                            adapterTrainerSimiliar.notifyItemRemoved(detailsTrainerSimiliarView.size());

                            object = new JSONObject(response);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            return;
                        }

                            try {


                                // getString returns the value as text even when resultsdata is a
                                // JSON array, and the array is then parsed from that text; a
                                // missing key throws JSONException and leads to alerterror.
                                String myfdb_all = object.getString("resultsdata");
                                fdb_all = new JSONArray(myfdb_all);


                                System.out.println("ListArray :: "+detailsTrainerSimiliarView.size());
                                System.out.println("DataCame :: "+fdb_all.length());
                                System.out.println("DataSentCall :: "+thiiteminc);


                                    // Only pages of more than 10 entries move the offset and may
                                    // trim the tail; shorter pages are appended as they are.
                                    if(fdb_all.length() >10) {


                                    if(fdb_all.length() > 15) {
                                        System.out.println(String.format("Items added 2 :: %d", (detailsTrainerSimiliarView.size() - fdb_all.length())));
                                    }else {
                                        System.out.println("Items added 3 :: " + fdb_all.length());
                                    }

// ttotal is the list length expected before this page is added. Example: thiiteminc 15, list size
// 30 once the loading row is gone, 12 entries: ttotal 27, so 3 entries are removed from the end
// and rows 27 to 29 are reported removed before the 12 new ones go in.
long ttotal = fdb_all.length() + thiiteminc;

                                    if(detailsTrainerSimiliarView.size() > ttotal) {

                                        long tbalance = detailsTrainerSimiliarView.size() - ttotal ;

                                        // tleft is taken before the loop because the loop shrinks
                                        // the list; it equals ttotal and is the first removed
                                        // position.
                                        long tleft = detailsTrainerSimiliarView.size() - tbalance ;

                                        System.out.println("Items Balance 01 :: " + tbalance);
                                        for (long x = 0 ; x < tbalance ; x++) {

                                            detailsTrainerSimiliarView.remove(detailsTrainerSimiliarView.size() - 1);

                                        }
                                        adapterTrainerSimiliar.notifyItemRangeRemoved((int) (tleft), (int) tbalance);
                                    }

                                    // The next request starts 15 entries further on.
                                    thiiteminc = thiiteminc + 15;
                                }


                                    for(int i = 0; i < fdb_all.length(); i++)
                                    {


                                        // An entry that is not an object throws JSONException:
                                        // entries already added stay, no loading row is put back
                                        // and loading stays true.
                                        JSONObject fd_all = fdb_all.getJSONObject(i);

                                        try
                                        {
                                            // a JSON null would otherwise come back as the text "null"
                                            if (fd_all.isNull("itemtime")) {
                                                itemtime = "";
                                            } else {
                                                itemtime = fd_all.getString("itemtime");
                                            }
                                        }
                                        catch (Exception ex)
                                        {
                                            itemtime = "";
                                        }

                                        // Unlike itemtime, a JSON null in these fields comes back
                                        // as the text null; only a missing key or a failing
                                        // getString gives an empty string.
                                        try
                                        {
                                            itemdescription = fd_all.getString("itemdescription");
                                        }
                                        catch (Exception ex)
                                        {
                                            itemdescription = "";
                                        }

                                        try
                                        {
                                            itemtitle = fd_all.getString("itemtitle");
                                        }
                                        catch (Exception ex)
                                        {
                                            itemtitle = "";
                                        }
                                        try
                                        {
                                            itemvideourl = fd_all.getString("itemvideourl");
                                        }
                                        catch (Exception ex)
                                        {
                                            itemvideourl = "";
                                        }
                                        try
                                        {
                                            itemimages = fd_all.getString("itemimages");
                                        }
                                        catch (Exception ex)
                                        {
                                            itemimages = "";
                                        }

                                        // Built with all five values and then given the same
                                        // values through the setters; after the loop the static
                                        // field holds the page's last item.
                                        detailsTrainerSimiliar = new DetailsTrainerSimiliar(itemimages,itemtitle,itemvideourl,itemdescription,itemtime);

                                        //settings
                                        detailsTrainerSimiliar.setManagerTime(itemtime);
                                        detailsTrainerSimiliar.setManagerDescription(itemdescription);
                                        detailsTrainerSimiliar.setManagerImage(itemimages);
                                        detailsTrainerSimiliar.setManagerTitle(itemtitle);
                                        detailsTrainerSimiliar.setManagerVideourl(itemvideourl);
                                        detailsTrainerSimiliarView.add(detailsTrainerSimiliar);
                                        // Each row is reported as inserted at the end as soon as
                                        // it is added.
                                        adapterTrainerSimiliar.notifyItemInserted(detailsTrainerSimiliarView.size() - 1);

                                    }

                                    // A page of 10 or fewer entries gets no loading row and leaves
                                    // loading true, so scrolling asks for nothing more.
                                    if(fdb_all.length() >10) {
                                        // a full page: the loading row, until the end of the list asks for the next
                                        detailsTrainerSimiliarView.add(null);
                                        adapterTrainerSimiliar.notifyItemInserted(detailsTrainerSimiliarView.size() - 1);
                                        loading = false;
                                    }





                            }
                            catch (JSONException err){

                                // Shows the data error dialog; a failure to show it is only
                                // printed.
                                try {
                                    alerterror();

                                    err.printStackTrace();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            }catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }

                    }
                }, new Response.ErrorListener() {
            // Only onResponse removes the loading row, so after an error the list keeps its
            // trailing row and loading stays true, and scrolling sends no new request.
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley errors such as timeouts or no connection only produce a toast. It names
                // the error, with its message where it has one.
                Toast.makeText(getApplication(), String.valueOf(error), Toast.LENGTH_LONG).show();

            }
        }){
            // Volley builds the form-encoded POST body from getParams, so the body holds whatever
            // entries the shared map has at that moment.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        // A new RequestQueue is created and started on every call, each with its own cache and
        // worker threads.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);

    }

    /**
     * Network error dialog; setCancelable(false) means Back and outside taps don't close it, and
     * both buttons have empty listeners, so either press only dismisses it.
     */
    public void alertrefresh()
    {

        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setIcon(R.mipmap.connection);
            builder.setCancelable(false);
            builder.setTitle("Network Error.!");
            builder.setMessage("Items are taking long to display.");
            builder.setPositiveButton("Go Back",

                    new DialogInterface.OnClickListener() {

                        public void onClick(
                                DialogInterface dialog,
                                int which) {

                        }

                    });

            builder.setNegativeButton("Reload Items.",

                    new DialogInterface.OnClickListener() {

                        public void onClick(
                                DialogInterface dialog,
                                int which) {

                        }

                    });

            AlertDialog alert = builder.create();
            alert.show();

        }

        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }


    /**
     * Called when the response JSON can't be read; as with alertrefresh, only Hide or Reload.
     * closes it, and neither does more than that.
     */
    public void alerterror()
    {

        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setIcon(R.mipmap.connection);
            builder.setCancelable(false);
            builder.setTitle("Item data Error.!");
            builder.setMessage("Item data eror \n Try again later");
            builder.setPositiveButton("Hide",

                    new DialogInterface.OnClickListener() {

                        public void onClick(
                                DialogInterface dialog,
                                int which) {

                        }

                    });

            builder.setNegativeButton("Reload.",

                    new DialogInterface.OnClickListener() {

                        public void onClick(
                                DialogInterface dialog,
                                int which) {

                        }

                    });

            AlertDialog alert = builder.create();
            alert.show();

        }

        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }




    /**
     * Single-button variant with the nodata icon; only Go Back closes it, and it does nothing
     * else.
     */
    public void alertnoresult()
    {

        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setIcon(R.mipmap.nodata);
            builder.setCancelable(false);
            builder.setTitle("No Items yet in this Category.!");
            builder.setMessage("\n Try again later");
            builder.setNegativeButton("Go Back",

                    new DialogInterface.OnClickListener() {

                        public void onClick(
                                DialogInterface dialog,
                                int which) {

                        }

                    });



            AlertDialog alert = builder.create();
            alert.show();

        }

        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }


}
