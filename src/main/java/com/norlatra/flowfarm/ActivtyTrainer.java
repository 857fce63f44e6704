/*
 * Shows a paged list of trainer videos fetched from the server. index sets up a one-column list
 * whose backing list starts with a single null entry, puts appid into the shared request map fdbz
 * and asks for the first page. A scroll listener asks for the next page when the end of the list
 * is in view and loading is false. callconnection posts the map to the PageUrls base address plus
 * "api_trainer_videos". Its response handler drops the trailing null, trims rows beyond the
 * expected count and appends one DetailsTrainer per JSON item. For pages of more than 10 items it
 * also advances thiiteminc by 15, adds a new null row and clears loading, so loading, thiiteminc
 * and detailsTrainerView are the state shared by the listener and the handler.
 */
package com.norlatra.flowfarm;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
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

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivtyTrainer extends AppCompatActivity {

    private static final String TAG = "LoginActivity";
    private static final int REQUEST_SIGNUP = 0;

    /**
     * Scratch fields refilled for each JSON item in the response loop before being copied into a
     * DetailsTrainer.
     */
    String itemimages,itemtime,itemdescription,itemvideourl,itemtitle;
    String myitemtitle,myitemdetails,myitemnegotiable,myprice;
    private StaggeredGridLayoutManager gridLayoutManager;
    protected Handler handler;
    SwipeRefreshLayout reloadfeeds;
    RecyclerView rvTrainer;
    LinearLayoutManager llm;
    private AdapterTrainer adapterTrainer;
    String URL_POST;
    Toast toast;
    JSONObject fdb;
    ProgressDialog progressDialog;
    AutoCompleteTextView emailText;
    TextView feedback;
    Button loginButton;
    Typeface fontAwesomeFont;
    EditText passwordText;
    View v;
    int mCurCheckPosition = 0;
    /**
     * Sent as the "from" parameter of each request. It grows by 15 after every page of more than
     * 10 items, whatever the page's actual size.
     */
    protected long thiiteminc = 0;
    /**
     * Backs adapterTrainer; null entries are the loading rows that the response handler removes
     * and re-adds.
     */
    List<DetailsTrainer> detailsTrainerView=new ArrayList<>();
    public static final String MyPREFERENCES = "MyPrefs" ;
    public static final String user_Name = "NameKey";
    public static final String user_Email = "EmailKey";
    public static final String user_Mobile = "MobileKey";
    public static final String user_Appid = "AppidKey";
    public static final String user_Password = "PasswordKey";
    public static final String user_Verification = "VerificationKey";
    public static final String user_Country = "CountryKey";
    public static final String user_Profilepic = "ProfilepicKey";
    public static final String user_Accounttype = "AccounttypeKey";
    public static final String user_Locality = "LocalityKey";
    SharedPreferences sharedpreferences;


    /**
     * Static and reassigned for every parsed item, so after a response it holds the last item
     * built.
     */
    protected static DetailsTrainer detailsTrainer;
    /**
     * One map is reused for every request: appid is put once in index, and maintoloadmore
     * overwrites "from" and "to" before each call. Hashtable refuses null keys and values, but
     * String.valueOf never yields null here.
     */
    final Map<String, String> fdbz = new Hashtable<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trainer);


        try{
            index();

        }catch(Exception e){e.printStackTrace();}


    }
    public void index(){

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView thetitle = findViewById(R.id.thetitle);

        thetitle.setText("Flow Farm Trainer");


        try {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            Drawable upArrow = getResources().getDrawable(R.drawable.back_btn);
            upArrow.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        rvTrainer = findViewById(R.id.load_trainer);

        // One span in the vertical direction gives a single-column list.
        gridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);

        // The first response removes the last entry, so this null must already be in the list
        // before the first request is sent.
        detailsTrainerView.add(null);
        adapterTrainer=new AdapterTrainer(detailsTrainerView,this);
        rvTrainer.setLayoutManager(gridLayoutManager);
        rvTrainer.setAdapter(adapterTrainer);
        rvTrainer.getRecycledViewPool().clear();
        rvTrainer.setHasFixedSize(true);

        reloadfeeds = findViewById(R.id.reload_v_feeds);
        // Only clears the refresh indicator; no refresh listener is attached.
        reloadfeeds.setRefreshing(false);

        rvTrainer.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if(gridLayoutManager instanceof StaggeredGridLayoutManager)
                {
                    // Passing null lets the manager allocate the array: one position per span, so
                    // one element with a single span.
                    int[] lastVisibleItemPositions = gridLayoutManager.findLastVisibleItemPositions(null);
                    // get maximum element within the list
                    lastVisibleItemPosition = getLastVisibleItem(lastVisibleItemPositions);
                    totalItemCount = gridLayoutManager.getItemCount();
                    int visibleItemCount = recyclerView.getChildCount();

                    System.out.println("Visible :: "+ visibleItemCount);
                    System.out.println("Last Visible :: "+ lastVisibleItemPosition);
                    System.out.println("Total :: "+ totalItemCount);

                    // Fires once the last visible position plus the number of visible children
                    // reaches the item count. With 16 items, the last visible at 12 and 5 children
                    // visible, 16 <= 17 triggers a load. The !loading guard keeps an outstanding
                    // request from being repeated on every scroll event.
                    if(!loading && totalItemCount <= (lastVisibleItemPosition+visibleItemCount)){

                        System.out.println("End was detected fenction called.............");
                        System.out.println("End scroll reached 2s2!");
                        loading = true;
                        myLoadzAllview(fdbz);
                    }
                }

            }

        });

        // Put once here; from/to are added by maintoloadmore.
        fdbz.put("appid","12345"); // Passing appid


        // First page: thiiteminc is still 0, so "from" is sent as 0.
        myLoadzAllview(fdbz);




    }
    /**
     * Attached to the root of the window's decor view and shown for LENGTH_LONG with no action
     * handler.
     */
    public void snackbar(String string) {
        try {
            Snackbar.make(getWindow().getDecorView().getRootView(), string, Snackbar.LENGTH_LONG)
                    .setActionTextColor(Color.WHITE).setAction("Action", null).show();
        }catch(Exception e){e.printStackTrace();}
    }

    /**
     * Set before each request and cleared only after a page of more than 10 items, so a short page
     * or a network error leaves scrolling unable to ask for more.
     */
    private boolean loading=false;
    private int lastVisibleItem;
    int lastVisibleItemPosition=0;
    private int totalItemCount;


    /**
     * Returns the largest position in the array. For [3, 7, 5] the first element seeds maxSize at
     * 3 and 7 replaces it. An empty array returns 0.
     */
    public int getLastVisibleItem(int[] lastVisibleItemPositions) {
        int maxSize=0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            if (i == 0) {
                maxSize = lastVisibleItemPositions[i];
            }
            else if (lastVisibleItemPositions[i] > maxSize) {
                maxSize = lastVisibleItemPositions[i];
            }
        }
        return maxSize;
    }

    /**
     * Either branch sends thiiteminc as "from" and 30 as "to".
     */
    protected void myLoadzAllview(Map<String, String> f){

        // loading stays true until a full page has arrived
        if(thiiteminc<15){
            loading=true;
            maintoloadmore(thiiteminc,30,f);
        }else{
            loading=true;
            maintoloadmore(thiiteminc,30,f);
        }

    }
    /**
     * Writes from/to into the caller's map itself, not a copy, then sends it. Any exception from
     * building or queueing the request is printed rather than thrown.
     */
    public void maintoloadmore(long fromt, int tot,Map<String, String> fdcc){
        try {
            fdcc.put("from",String.valueOf(fromt));
            fdcc.put("to",String.valueOf(tot));

            callconnection(fdcc);
            System.out.println(">>>>>>>>>Data went.......... "+fdcc);
        }
        catch(Exception e){e.printStackTrace();
            System.out.println(">>>>>>>>>Data Failed!....... "+fdcc);
        }
    }
    public void callconnection(final Map<String, String> params){

        PageUrls urls = new PageUrls(this);
        final String url = urls.maincon();
        URL_POST = url+"api_trainer_videos";
        // Shows the full request address to the user on every request.
        snackbar(URL_POST);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                URL_POST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        System.out.println("-------------------------------");
                        System.out.println(s);
                        System.out.println("--------------------------------");


                        try {

                            // drop the loading placeholder at the end of the list
                            detailsTrainerView.remove(detailsTrainerView.size() - 1);
                            // After removal the old last index equals the new size. For example,
                            // size 1 becomes size 0, and position 0 is reported as removed.
                            adapterTrainer.notifyItemRemoved(detailsTrainerView.size());



                            JSONObject object = new JSONObject(s);

                            try {
                                // "resultsdata" is read as text and parsed again into an array. A
                                // missing key or bad array text raises JSONException, which is
                                // caught below.
                                String myfdb_all = object.getString("resultsdata");
                                JSONArray fdbrs_all = new JSONArray(myfdb_all);


                                System.out.println("ListArray :: "+detailsTrainerView.size());
                                System.out.println("DataCame :: "+fdbrs_all.length());
                                System.out.println("DataSentCall :: "+thiiteminc);

                                // More than 10 items counts as a full page; only full pages trim,
                                // advance the offset and re-add the loading row.
                                if(fdbrs_all.length()>10){

                                    if(fdbrs_all.length()>15){
                                        System.out.println(String.format("Items added 2 :: %d",detailsTrainerView.size()-fdbrs_all.length()));
                                    }else{
                                        System.out.println("Items added 3 :: "+fdbrs_all.length());
                                    }
                                    // The number of rows expected after this page; for example, an
                                    // offset of 15 and 16 received items gives 31.
                                    long ttotal = thiiteminc+fdbrs_all.length();

                                    // Extra rows past the expected total are removed from the end
                                    // before the new items are appended. For example, a size of 35
                                    // and an expected total of 31 give tbalance 4 and tleft 31, so
                                    // positions 31–34 are removed.
                                    if(detailsTrainerView.size()>ttotal){
                                        long tbalance = detailsTrainerView.size()-ttotal;
                                        long tleft = detailsTrainerView.size()-tbalance;

                                        System.out.println("Items Balance 01 :: "+tbalance);

                                        for(long i = 0; i  < tbalance; i++){
                                            detailsTrainerView.remove(detailsTrainerView.size() - 1);
                                        }

                                        adapterTrainer.notifyItemRangeRemoved((int)tleft,(int)tbalance);
                                    }

                                    // The offset moves by a fixed 15 even when 30 items arrive.
                                    thiiteminc = thiiteminc+15;
                                }



                                for (int i = 0; i < fdbrs_all.length(); i++) {
                                    JSONObject fd_all = fdbrs_all.getJSONObject(i);
                                    try {
                                        // A JSON null becomes ""; a missing key throws and is also
                                        // turned into "" by the catch.
                                        if (fd_all.isNull("itemtime")) {
                                            itemtime = "";
                                        } else {
                                            itemtime = fd_all.getString("itemtime");
                                        }
                                    }catch(Exception e){ itemtime="";}
                                    try {
                                        itemdescription = fd_all.getString("itemdescription");
                                    }catch(Exception e){ itemdescription="";}
                                    try {
                                        itemtitle = fd_all.getString("itemtitle");
                                    }catch(Exception e){ itemtitle="";}
                                    try {
                                        itemvideourl = fd_all.getString("itemvideourl");
                                    }catch(Exception e){ itemvideourl="";}
                                    try {
                                        itemimages = fd_all.getString("itemimages");
                                    }catch(Exception e){ itemimages="";}


                                    // The setters repeat the constructor's values on the same
                                    // object.
                                    detailsTrainer = new DetailsTrainer(itemimages,itemtitle,itemvideourl,itemdescription,itemtime);
                                    detailsTrainer.setManagerTime(itemtime);
                                    detailsTrainer.setManagerDescription(itemdescription);
                                    detailsTrainer.setManagerImage(itemimages);
                                    detailsTrainer.setManagerTitle(itemtitle);
                                    detailsTrainer.setManagerVideourl(itemvideourl);
                                    detailsTrainerView.add(detailsTrainer);

                                    // Each item is announced as inserted at its own position as it
                                    // is appended.
                                    adapterTrainer.notifyItemInserted(detailsTrainerView.size() - 1);

                                }

                                if(fdbrs_all.length()>10){
                                    // a full page: the loading row, until the end of the list asks for the next
                                    detailsTrainerView.add(null);
                                    adapterTrainer.notifyItemInserted(detailsTrainerView.size() - 1);
                                    // Cleared only here. A page of 10 or fewer items adds no
                                    // loading row and leaves loading true, so the list stops
                                    // paging.
                                    loading=false;
                                }



                            } catch (JSONException ex) {
                                // Shown for a missing or bad "resultsdata"; the outer catch covers
                                // other failures such as invalid JSON or removing from an empty
                                // list.
                                alerterror();
                                ex.printStackTrace();
                            }

                        } catch (Exception ex) {
                            alerterror();
                            ex.printStackTrace();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Only a snackbar: loading stays true and the null loading row stays in
                        // the list, so no further pages are requested.
                        snackbar("Couldn`t connect to the Network");

                    }
                })
        {
            // Volley sends the returned map as the form-encoded POST body.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }

        };

        // A new request queue is created for every call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);


    }


    /**
     * Both buttons have empty handlers, so either one simply closes the dialog. Because
     * setCancelable(false) is set, the buttons are the only way to close it.
     */
    public void alertrefresh(){
        try{
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.mipmap.connection);
            builder.setCancelable(false);
            builder.setTitle("Network Error.!");
            builder.setMessage("Items are taking long to display.");
            builder.setPositiveButton("Go Back",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

            builder.setNegativeButton("Reload Items.",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
        }catch(Exception e){e.printStackTrace();}
    }

    /**
     * Shown from the response handler on any parse or processing failure. Both buttons just close
     * the dialog.
     */
    public void alerterror(){
        try{
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.mipmap.connection);
            builder.setCancelable(false);
            builder.setTitle("Item data Error.!");
            builder.setMessage("Item data eror \n Try again later");
            builder.setPositiveButton("Hide",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

            builder.setNegativeButton("Reload.",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
        }catch(Exception e){e.printStackTrace();}
    }
    /**
     * Not cancelable, so its single button, which only closes the dialog, is the only way out.
     */
    public void alertnoresult(){
        try{
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.mipmap.nodata);
            builder.setCancelable(false);
            builder.setTitle("No Items yet in this Category.!");
            builder.setMessage("\n Try again later");

            builder.setNegativeButton("Go Back",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
        }catch(Exception e){e.printStackTrace();}
    }




    /**
     * The up arrow acts like back; other items are left to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }



}
