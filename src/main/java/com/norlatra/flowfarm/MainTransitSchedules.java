/*
 * Shows a paged list of schedule entries in a RecyclerView, fetched from the server by Volley POST
 * requests. onCreateView calls index, which sets up a one-column layout, the adapter over
 * detailsSchedulesView and a scroll listener, then asks for the first page. myLoadzAllview and
 * maintoloadmore write the paging values into the shared fdbz map, and callconnection sends that
 * map. The response handler drops the trailing null placeholder row and appends one
 * DetailsSchedules per array element. For a page of more than ten items it puts the placeholder
 * back and clears loading, so the loading flag and the thiiteminc offset let only one page request
 * be outstanding at a time.
 */
package com.norlatra.flowfarm;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The slider and page-change interfaces are implemented with empty bodies; the work of this class
 * is the list paging.
 */
public class MainTransitSchedules extends Fragment implements BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener {

    int mCurCheckPosition = 0;
    /**
     * Offset sent as the "from" parameter; it starts at 0 and grows by 15 after each response with
     * more than ten items.
     */
    protected long thiiteminc = 0;

    AutoCompleteTextView emailText;
    EditText passwordText;

    private static final String TAG = "LoginActivity";
    private static final int REQUEST_SIGNUP = 0;
    View v;
    Button loginButton;
    ProgressDialog progressDialog;
    String myitemtitle,itemtitle,myitemdetails,itemdescription,itemvideourl,itemimages,myitemnegotiable,myprice,itemtime;

    protected Handler handler;
    /**
     * Rows handed to AdapterSchedules, with null marking the placeholder row; each change to this
     * list is followed by a matching notify call on the adapter.
     */
    List<DetailsSchedules > detailsSchedulesView = new ArrayList< >();

    private AdapterSchedules adapterSchedules;
    private StaggeredGridLayoutManager gridLayoutManager;
    LinearLayoutManager llm;

    /**
     * Static slot reused for each entry built in onResponse; a new entry replaces it before being
     * appended.
     */
    protected static DetailsSchedules detailsSchedules;

    RecyclerView rvSchedules;

    /**
     * True from the moment a page is requested until a full page arrives; onScrolled asks for more
     * only while it is false.
     */
    private boolean loading;
    private int lastVisibleItem, totalItemCount;

    public static final String MyPREFERENCES = "MyPrefs";
    public static final String user_Appid = "AppidKey";
    public static final String user_Profilepic = "ProfilepicKey";
    public static final String user_Name = "NameKey";
    public static final String user_Email = "EmailKey";
    public static final String user_Mobile = "MobileKey";
    public static final String user_Password = "PasswordKey";
    public static final String user_Accounttype = "AccounttypeKey";
    public static final String user_Verification = "VerificationKey";
    public static final String user_Locality = "LocalityKey";
    public static final String user_Country = "CountryKey";
    Toast toast;

    Typeface fontAwesomeFont;

    TextView feedback;
    SharedPreferences sharedpreferences;

    JSONObject fdb;




    public MainTransitSchedules() {
        // Required empty public constructor
    }



    /**
     * Request parameters shared by every call: index puts "appid" once, and maintoloadmore
     * overwrites "from" and "to" before each request.
     */
    final Map<String, String> fdbz = new Hashtable< >() ;
    /**
     * The host activity must contain the mytoolbar TextView, because that lookup is outside the
     * try. Any exception from index is printed, and the inflated view is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.activity_transit_schedules, container, false);

        final TextView mytoolbar = getActivity().findViewById(R.id.mytoolbar);
        mytoolbar.setText("Schedules");

        try {

            index();
        }catch (Exception e){e.printStackTrace();}

        return  v;
    }

    /**
     * Must run after v is inflated, since every view lookup goes through it. The list starts with
     * one null row, which the first response removes. The listener is attached before the first
     * request so that later pages follow from scrolling.
     */
    public void index(){
        rvSchedules = v.findViewById( R.id.reload_schedules) ;

        gridLayoutManager = new StaggeredGridLayoutManager( 1, StaggeredGridLayoutManager.VERTICAL );
        // placeholder row, removed again when the response arrives
        detailsSchedulesView.add( null );
        adapterSchedules = new AdapterSchedules(detailsSchedulesView, getActivity() ) ;

        rvSchedules.setLayoutManager( gridLayoutManager );
        rvSchedules.setAdapter( adapterSchedules ) ;
        rvSchedules.getRecycledViewPool().clear();
        rvSchedules.setHasFixedSize( true );

        rvSchedules.addOnScrollListener( new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled( RecyclerView recyclerView, int dx, int dy ) {
                super.onScrolled( recyclerView, dx, dy ) ;
                // The list is laid out by gridLayoutManager, a one-column StaggeredGridLayoutManager.
                if( gridLayoutManager instanceof StaggeredGridLayoutManager) {
                    // One span gives a one-entry array; getLastVisibleItem takes its largest
                    // value.
                    int[] lastVisibleItemPositions = gridLayoutManager.findLastVisibleItemPositions(null);
                    lastVisibleItemPosition = getLastVisibleItem(lastVisibleItemPositions);
                    totalItemCount = gridLayoutManager.getItemCount( );
                    int visibleItemCount = recyclerView.getChildCount( ) ;
                    System.out.println( "Visible :: " + visibleItemCount );
                    System.out.println( "Last Visible :: " + lastVisibleItemPosition );
                    System.out.println( "Total :: " + totalItemCount );
                    // end scroll
                    if( loading == false ) {
                        // Example: 16 items, last visible position 12 and 5 visible children give
                        // 16 <= 17, so a request goes out.
                        if( totalItemCount <= ( lastVisibleItemPosition + visibleItemCount ) ) {
                            System.out.println( "End was detected fenction called............." ) ;
                            System.out.println( "End scroll reached 2s2!" );
                            // Set here as well as in myLoadzAllview, so scroll events ignore the
                            // end of the list until the response clears it.
                            loading = true;
                            myLoadzAllview( fdbz ) ;
                        }
                    }
                }
            }
        });

//        GO LOAD ALL THE API
        fdbz.put( "appid", "12345" );
        // appid stays in fdbz and is sent with every later page request too.
        myLoadzAllview( fdbz ) ;
    }

    /**
     * Shows a short Snackbar with an "Action" label that has no handler. Failures, such as
     * getActivity returning null, are printed and swallowed.
     */
    public void snackbar(final String string ){
        try{
            Snackbar snackbar = Snackbar.make( getActivity().getWindow().getDecorView().getRootView(), string, Snackbar.LENGTH_SHORT )
                    .setActionTextColor( Color.WHITE )
                    .setAction( "Action", null );
            snackbar.show();
        }catch (Exception e){e.printStackTrace();}
    }


    /**
     * Returns the largest entry, with the first entry seeding the maximum; for example {3, 7, 5}
     * gives 7, and an empty array gives 0.
     */
    public int getLastVisibleItem(int[] lastVisibleItemPositions) {
        int maxSize = 0;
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
     * Largest last-visible position from the latest scroll event.
     */
    int lastVisibleItemPosition = 0;
    /**
     * Both callers, index and onScrolled, pass fdbz.
     */
    protected void myLoadzAllview( final Map<String, String> f ) {
        // Both branches do the same thing: set loading and request from the current thiiteminc
        // with "to" set to 30. loading stays set until a full page has arrived.
        if ( thiiteminc < 15 ) {
            loading = true;
            maintoloadmore(thiiteminc, 30, f);
        } else {
            loading = true;
            maintoloadmore(thiiteminc, 30, f);
        }
    }


    /**
     * Overwrites the previous page's from and to in the given map, then sends it. Because the map
     * is fdbz, the values stay in it between requests. Errors while building the request are
     * printed together with the map.
     */
    public void maintoloadmore(long fromt, int tot, final Map< String, String> fdcc ){
        try{
            fdcc.put( "from", String.valueOf( fromt )  ) ;
            fdcc.put("to", String.valueOf(tot)) ;
            callconnection( fdcc  );
            System.out.println(">>>>>>>>>Data went.......... " + fdcc );

        }catch (Exception e){e.printStackTrace(); System.out.println(">>>>>>>>>Data Failed!....... " + fdcc  ); }
    }

    /**
     * Posts the map as form parameters to the api_schedules path under PageUrls.maincon(), with a
     * new RequestQueue made for each call. Volley delivers both listeners on the main thread, so
     * the list and adapter are changed there directly.
     */
    public void callconnection(final Map< String, String> fdc){
        PageUrls urls = new PageUrls(getContext());
        String URL_POST = urls.maincon()+"/api_schedules";
        StringRequest stringRequest = new StringRequest(Request.Method.POST ,URL_POST ,
                new Response.Listener<String>(){
                    @Override
                    public void onResponse(String s) {

                        //displaying the response
                        System.out.println("-------------------------------");
                        System.out.println(s);
                        System.out.println("--------------------------------");
                        try {
                            //Here we will handle the response
                            detailsSchedulesView.remove( detailsSchedulesView.size() - 1 );
                            adapterSchedules.notifyItemRemoved( detailsSchedulesView.size() )  ;
                            JSONObject object = new JSONObject(s  );
                            try {
                                // The body must be an object whose resultsdata value is a JSON
                                // array; it is read as a string and parsed again. A missing key or
                                // a non-array value throws JSONException, which shows alerterror.
                                String myfdb_all = object.getString( "resultsdata" )  ;
                                JSONArray jsonArray = new JSONArray( myfdb_all  ) ;
                                System.out.println("ListArray :: " + detailsSchedulesView.size() );
                                System.out.println("DataCame :: " + jsonArray.length() );
                                System.out.println("DataSentCall :: " + thiiteminc );
                                // Only a page of more than ten items counts as full. The 15-item
                                // split below changes only what is printed.
                                if( jsonArray.length() > 10 ) {
                                    if( jsonArray.length() > 15 ){
                                        System.out.println( String.format( "Items added 2 :: %d", ( detailsSchedulesView.size() - jsonArray.length() )
                                        )  );
                                    }else{
                                        System.out.println( "Items added 3 :: " + jsonArray.length()  );
                                    }
//                                    drop the items beyond the expected total
                                    long ttotal = ( jsonArray.length() + thiiteminc ) ;
                                    // Example: with thiiteminc 15 and 15 items back, ttotal is 30.
                                    // A list of 40 rows gives tbalance 10 and tleft 30, so the
                                    // last 10 rows go and positions 30 to 39 are reported removed.
                                    // On an ordinary second page the list holds 15 rows, so
                                    // nothing is trimmed.
                                    if( detailsSchedulesView.size() > ttotal ){
                                        long tbalance = ( detailsSchedulesView.size() - ttotal ) ;
                                        long tleft = ( detailsSchedulesView.size() - tbalance  ) ;
                                        System.out.println("Items Balance 01 :: " + tbalance );
                                        for( int ib = 0; ib < tbalance; ib++ ){
                                            detailsSchedulesView.remove( detailsSchedulesView.size() - 1 ) ;
                                        }
                                        adapterSchedules.notifyItemRangeRemoved( ( int )tleft, ( int )tbalance )  ;
                                    }
                                    // Advances by a fixed 15 whatever the page length, so the next
                                    // "from" rises by 15 while "to" stays 30.
                                    thiiteminc = thiiteminc + 15 ;
                                }
                                // Elements are appended in array order, with one insertion
                                // notified per row at the end of the list.
                                for( int i = 0; i < jsonArray.length(); i++ ){
                                    final JSONObject fd_all = jsonArray.getJSONObject( i ) ;

                                    try {
                                        // Only itemtime is checked for JSON null. Any field that
                                        // is missing or can't be read becomes an empty string.
                                        if( fd_all.isNull( "itemtime" ) ){
                                            itemtime = "";
                                        }else {
                                            itemtime = fd_all.getString( "itemtime" );
                                        }
                                    }catch (Exception e){ itemtime = "";}
                                    try {
                                        itemdescription = fd_all.getString( "itemdescription" );
                                    }catch (Exception e){ itemdescription = "";}
                                    try {
                                        itemtitle = fd_all.getString( "itemtitle" );
                                    }catch (Exception e){ itemtitle = "";}
                                    try {
                                        itemvideourl = fd_all.getString( "itemvideourl" );
                                    }catch (Exception e){ itemvideourl = "";}
                                    try {
                                        itemimages = fd_all.getString( "itemimages" );
                                    }catch (Exception e){ itemimages = "";}


                                    // The same five values go to the constructor and to the
                                    // setters. The instance fields are reused for each element, so
                                    // afterwards they hold the last element's values.
                                    detailsSchedules = new DetailsSchedules(itemimages,
                                            itemtitle,
                                            itemvideourl,
                                            itemdescription,
                                            itemtime);
                                    detailsSchedules.setManagerTime(itemtime);
                                    detailsSchedules.setManagerDescription(itemdescription);
                                    detailsSchedules.setManagerImage(itemimages);
                                    detailsSchedules.setManagerTitle(itemtitle);
                                    detailsSchedules.setManagerVideourl(itemvideourl);
                                    detailsSchedulesView.add(detailsSchedules);
                                    adapterSchedules.notifyItemInserted(detailsSchedulesView.size() - 1 );
                                }
                                // With ten or fewer items no placeholder returns and loading stays
                                // true, so further scrolling sends no request.
                                if( jsonArray.length() > 10 ) {
                                    // a full page: the loading row, until the end of the list asks for the next
                                    detailsSchedulesView.add( null );
                                    adapterSchedules.notifyItemInserted( detailsSchedulesView.size() - 1 );
                                    loading = false;
                                }
                            } catch (JSONException e) {
                                alerterror();
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            // Also reached when the body is not a JSON object at all, because new
                            // JSONObject(s) sits in this outer try.
                            alerterror();
                            e.printStackTrace();
                        }
                    }
                } ,
                new Response.ErrorListener(){
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The toast names Volley's error, with its message where it has one, while
                        // the fragment is still attached.
                        if ( getContext() != null ) {
                            Toast.makeText( getContext(), String.valueOf(error), Toast.LENGTH_LONG ).show();
                        }
                    }
                }
        ) {
            // Returns the caller's map itself as the POST form parameters.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return fdc ;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue( getContext() ) ;
        requestQueue.add( stringRequest ) ;

    }



    /**
     * Non-cancelable network-error dialog; both buttons have empty handlers, so either one only
     * closes it.
     */
    public void alertrefresh(){
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext()  );
            builder.setIcon( R.mipmap.connection);
            builder.setCancelable( false );
            builder.setTitle( "Network Error.!" );
            builder.setMessage("Items are taking long to display.");
            builder.setPositiveButton("Go Back", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {}
            });
            builder.setNegativeButton("Reload Items.", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Shown when a response can't be parsed. "Hide" and "Reload." both only close the dialog, and
     * neither sends another request.
     */
    public void alerterror(){
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setIcon( R.mipmap.connection);
            builder.setCancelable( false );
            builder.setTitle("Item data Error.!");
            builder.setMessage("Item data eror \n Try again later");
            builder.setPositiveButton("Hide", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {}
            });
            builder.setNegativeButton("Reload.", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }catch (Exception e ){e.printStackTrace();}
    }

    /**
     * Non-cancelable no-data dialog whose single "Go Back" button only closes it.
     */
    public void alertnoresult(){
        try{
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setIcon( R.mipmap.nodata );
            builder.setCancelable( false );
            builder.setTitle("No Items yet in this Category.!");
            builder.setMessage("\n Try again later");
            builder.setNegativeButton("Go Back", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }catch (Exception e){ e.printStackTrace();}
    }


    /**
     * Creates the fragment without an arguments bundle; its list state is all built in
     * onCreateView.
     */
    public static MainTransitSchedules newInstance(){
        MainTransitSchedules fragment = new MainTransitSchedules();
        return fragment;
    }



    /**
     * Page-change and slider callbacks required by the implemented interfaces; each one does
     * nothing here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

    }
}
