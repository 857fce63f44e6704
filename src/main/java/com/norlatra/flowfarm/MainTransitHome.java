/*
 * Shows a paged list of video items fetched by POST from a server, and loads more as the user
 * scrolls to the end. index sets up the RecyclerView with a null placeholder row and a scroll
 * listener. The first load and each end-of-list trigger both go through myLoadzAllview,
 * maintoloadmore and callconnection, which write the offset into the shared map fdbz and send it
 * with Volley. The response handler removes the placeholder, trims surplus rows and appends the
 * parsed items; for a page of more than 10 it restores the placeholder and clears loading. The
 * fields loading, thiiteminc and DetailsNewsupdateview hold the paging state that the listener and
 * the handler share.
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

public class MainTransitHome extends Fragment implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {

    View v;
    int mCurCheckPosition = 0;

    private static final int REQUEST_SIGNUP = 0;
    private static final String TAG = "LoginActivity";

    /**
     * Offset sent as "from". It starts at 0 and grows by 15 after each response holding more than
     * 10 items, whatever page size was asked for.
     */
    protected long thiiteminc=0;
    Typeface fontAwesomeFont;
    Button loginButton;
    TextView feedback;
    Toast toast;
    ProgressDialog progressDialog;
    EditText passwordText;
    String myprice, myitemtitle, myitemnegotiable, myitemdetails;
    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String user_Name = "NameKey";
    public static final String user_Mobile = "MobileKey";
    public static final String user_Email = "EmailKey";
    public static final String user_Country = "CountryKey";
    public static final String user_Password = "PasswordKey";
    public static final String user_Accounttype = "AccounttypeKey";
    public static final String user_Locality = "LocalityKey";
    public static final String user_Profilepic = "ProfilepicKey";
    public static final String user_Verification = "VerificationKey";
    public static final String user_Appid = "AppidKey";
    /**
     * Rows backing the adapter. While more pages may come, the last entry is a null placeholder,
     * and each response removes it first.
     */
    List<DetailsNewsupdate> DetailsNewsupdateview= new ArrayList<>();
    String itemimages, itemtitle, itemvideourl ,itemdescription, itemtime;
    /**
     * Static, so the last item built is shared by every instance of this fragment.
     */
    protected static DetailsNewsupdate detailsNewsupdate;
    private StaggeredGridLayoutManager gridLayoutManager;
    private AdapterNewsupdate adapterNewsupdate;
    RecyclerView rvNewsupdate;
    AutoCompleteTextView emailText;
    LinearLayoutManager llm;
    /**
     * Guard for the scroll listener. It is set before each request and cleared only after a page
     * of more than 10 items, so a short page or a failed response stops any further
     * scroll-triggered loads.
     */
    private boolean loading;
    private int lastVisibleItem, totalItemCount;

    /**
     * Request parameters shared by every load: index puts "appid" once, and maintoloadmore
     * overwrites "from" and "to" each time. A Hashtable throws on null keys or values; the
     * String.valueOf values written here are never null.
     */
    final Map<String, String> fdbz = new Hashtable<String, String>();
    protected Handler handler;
    int lastVisibleItemPosition = 0;
    JSONObject fdb;

    public MainTransitHome() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.activity_transit_home, container, false);
        // The title view belongs to the hosting activity's layout, so this needs the fragment to
        // be attached when its view is created.
        TextView Title = getActivity().findViewById(R.id.mytoolbar);
        Title.setText("Home");
        // A failure in index is only logged, so the inflated view is still returned, possibly
        // without its list set up.
        try {
            index();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;

    }

    public void index(){
        rvNewsupdate= v.findViewById(R.id.load_newsupdate);
        gridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);

        // The placeholder goes in before the adapter is attached, so the list starts with only
        // that row until the first response replaces it.
        DetailsNewsupdateview.add(null);
        adapterNewsupdate = new AdapterNewsupdate(DetailsNewsupdateview, getActivity());

        rvNewsupdate.setLayoutManager(gridLayoutManager);
        rvNewsupdate.setAdapter(adapterNewsupdate);
        rvNewsupdate.getRecycledViewPool().clear();
        // Tells the RecyclerView that adapter changes do not alter its own size, so the many
        // insert and remove notifications below don't force a relayout of its parent.
        rvNewsupdate.setHasFixedSize(true);

        // At the end of the list the listener asks for the next page.
        rvNewsupdate.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)

            {
                super.onScrolled(recyclerView, dx, dy);
                if (gridLayoutManager instanceof StaggeredGridLayoutManager) {

                    int[] lastVisibleItemPositions = gridLayoutManager
                            .findLastVisibleItemPositions(null);

                    // With one span the array has one entry; the helper takes the largest in case
                    // there are more spans.
                    lastVisibleItemPosition = getLastVisibleItem(lastVisibleItemPositions);
                    totalItemCount = gridLayoutManager.getItemCount();

                    //getcurrent total item detection position when scroll to detect end of list position.
                    int visibleItemCount = recyclerView.getChildCount();
                    // Example: with 6 children visible, last visible position 25 and 31 items, 31
                    // <= 25 + 6 triggers a load; with 40 items it does not.
                    System.out.println("Visible :: " +visibleItemCount);
                    System.out.println("Last Visible :: " +lastVisibleItemPosition);
                    System.out.println("Total :: " +totalItemCount);
                    // The end of the list counts as reached when the last visible position plus
                    // the number of visible children reaches the item count. loading then blocks
                    // repeat triggers until a full page has arrived.
                    if (!loading && (totalItemCount <= (lastVisibleItemPosition+visibleItemCount))) {
                        System.out.println("End was detected fenction called.............");
                        System.out.println("End scroll reached 2s2!");
                        // loading is set here and again in myLoadzAllview. Either one stops a
                        // second scroll event from sending a duplicate request before the response
                        // arrives.
                        loading = true;
                        myLoadzAllview(fdbz);
                    }
                }


            }
        });
        // appid goes into the shared map before the first request, so every later request built
        // from the same map also carries it.
        fdbz.put("appid","12345");
        //fetch all data categories
        myLoadzAllview(fdbz);
    }
    /**
     * Shows a long Snackbar on the activity's root view. Any failure, such as getActivity() being
     * null after the fragment detaches, is caught and logged.
     */
    public void snackbar(String message) {
        try {
            Snackbar snackbar = Snackbar
                    .make(getActivity().getWindow().getDecorView().getRootView(), message, Snackbar.LENGTH_LONG)
                    .setActionTextColor(Color.WHITE)
                    .setAction("Action", null);


            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns the largest position in the array; for example, [4, 7] gives 7. An empty array gives
     * 0.
     */
    public int getLastVisibleItem(int[] lastVisibleItemPositions) {
        int maxSize = 0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            if (i == 0) {
                // Seeding with the first element, not with 0, keeps negative positions correct:
                // [-1] gives -1 rather than 0.
                maxSize = lastVisibleItemPositions[i];
            }
            else if (lastVisibleItemPositions[i] >  maxSize) {
                maxSize= lastVisibleItemPositions[i];
            }

        }

        return maxSize;
    }
    /**
     * Both branches behave the same: set loading, then request 30 items starting at offset
     * thiiteminc.
     */
    protected void myLoadzAllview(Map<String, String> f){
        if (thiiteminc < 15){
            loading = true;
            maintoloadmore(thiiteminc,30,f);

        }
        else{
            loading = true;
            maintoloadmore(thiiteminc,30,f);
        }
    }
    /**
     * Writes the offset and count into the given map, which both callers pass as the shared fdbz,
     * then sends it. An exception while building or queueing the request is only logged, and
     * loading stays set.
     */
    public void maintoloadmore(long fromt, int tot, Map<String, String> fdcc) {
        try {
            fdcc.put("from", String.valueOf(fromt));
            // "to" carries tot, which both callers pass as 30; it is not an end offset.
            fdcc.put("to", String.valueOf(tot));
            callconnection(fdcc);
            System.out.println(">>>>>>>>>Data went.......... "+fdcc);
        }catch(Exception ex){
            ex.printStackTrace();
            System.out.println(">>>>>>>>>Data Failed!....... "+fdcc);
        }
    }
    /**
     * Posts params to the api_trainer_videos path under the base URL from PageUrls. Volley calls
     * the listeners below on the main thread, so they may touch the list and the adapter directly.
     */
    public void callconnection(final Map<String, String> params){
        PageUrls urls = new PageUrls(getContext());
        final String URL_POST = urls.maincon() + "/api_trainer_videos";
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                URL_POST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject main;
                        JSONArray jsonArray;
                        String myfdb_all;
                        System.out.println("-------------------------------");
                        System.out.println(response);
                        System.out.println("--------------------------------");
                        try {
                            // Dropping the last entry removes the placeholder, and the removed
                            // index equals the new size, which is what notifyItemRemoved needs. If
                            // the list is empty or the body is not JSON, the handler returns here
                            // and loading stays set.
                            DetailsNewsupdateview.remove(DetailsNewsupdateview.size() - 1);
                            //Notify the adapter
                            adapterNewsupdate.notifyItemRemoved(DetailsNewsupdateview.size());
                            main = new JSONObject(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        try {
                            // A missing "resultsdata" key, or a value that is not array text,
                            // throws JSONException and leads to the alerterror dialog.
                            myfdb_all = main.getString("resultsdata");
                            jsonArray = new JSONArray(myfdb_all);
                            System.out.println("ListArray :: "+DetailsNewsupdateview.size());
                            System.out.println("DataCame :: " + jsonArray.length());
                            System.out.println("DataSentCall :: " + thiiteminc);
                            // sure there is data
                            if(jsonArray.length() > 10){
                                if(jsonArray.length() > 15) {//for iten 15+
                                    System.out.println(String.format("Items added 2 :: %d", DetailsNewsupdateview.size() - jsonArray.length()));
                                }
                                else{//fot less item 15.///|
                                    System.out.println("Items added 3 :: " + jsonArray.length() );
                                }
                                //take the new total call balance items after addition of new item
                                long ttotal = jsonArray.length() + thiiteminc;
                                if (DetailsNewsupdateview.size() > ttotal) {//amount of view is return grater than submited.||condition
                                    //delef balance item amount that is grater and remove from list.
                                    long tbalance = DetailsNewsupdateview.size() - ttotal;
                                    //remove the amount and the left amount is;
                                    long tleft = DetailsNewsupdateview.size() - tbalance;
                                    System.out.println("Items Balance 01 :: " + tbalance);
                                    for (long i = 0; i < tbalance; i++) {
                                        DetailsNewsupdateview.remove(DetailsNewsupdateview.size() - 1);
                                    }
                                    adapterNewsupdate.notifyItemRangeRemoved((int) tleft, (int) tbalance);
                                }

                                // The offset advances by 15 per full page, not by the number of
                                // items received.
                                thiiteminc = thiiteminc + 15;
                            }

                            // A field falls back to an empty string when it is missing or
                            // unreadable; itemtime also becomes empty when it is JSON null. New
                            // rows are appended and announced one at a time.
                            for (int i = 0; i < (jsonArray.length()); i++) {
                                JSONObject fd_all = jsonArray.getJSONObject(i);
                                try{
                                    if (fd_all.isNull("itemtime")){
                                        itemtime = "";
                                    }
                                    else{
                                        itemtime = fd_all.getString("itemtime");
                                    }
                                }
                                catch (Exception e){
                                    itemtime = "";
                                }
                                try{
                                    itemdescription = fd_all.getString("itemdescription");
                                }catch(Exception e){
                                    itemdescription = "";
                                }
                                try{
                                    itemtitle = fd_all.getString("itemtitle");
                                }catch(Exception e){
                                    itemtitle = "";
                                }
                                try{
                                    itemvideourl = fd_all.getString("itemvideourl");
                                }catch(Exception e){
                                    itemvideourl = "";
                                }
                                try{
                                    itemimages = fd_all.getString("itemimages");
                                }catch(Exception e){
                                    itemimages = "";
                                }
                                detailsNewsupdate = new DetailsNewsupdate(itemimages, itemtitle, itemvideourl, itemdescription, itemtime);

                                detailsNewsupdate.setManagerTime(itemtime);
                                detailsNewsupdate.setManagerDescription(itemdescription);
                                detailsNewsupdate.setManagerImage(itemimages);
                                detailsNewsupdate.setManagerTitle(itemtitle);
                                detailsNewsupdate.setManagerVideourl(itemvideourl);
                                DetailsNewsupdateview.add(detailsNewsupdate);
                                adapterNewsupdate.notifyItemInserted(DetailsNewsupdateview.size() - 1);
                            }
                            if(jsonArray.length() > 10){
                                // a full page: the loading row, until the end of the list asks for the next
                                DetailsNewsupdateview.add(null);
                                adapterNewsupdate.notifyItemInserted(DetailsNewsupdateview.size() - 1);
                                // loading is cleared only here, which is what lets the scroll
                                // listener request the next page.
                                loading = false;
                            }
                        } catch (JSONException e) {
                            // Rows added before a JSON failure stay in the list, but the
                            // placeholder is not restored and loading stays set.
                            try {
                                alerterror();
                                e.printStackTrace();

                            }catch (Exception ex1){
                                ex1.printStackTrace();
                            }

                        }catch(Exception ex3){
                            // Any other failure is only logged: no dialog is shown and loading
                            // stays set.
                            try {
                                ex3.printStackTrace();
                            }catch (Exception exx){
                                exx.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Network or server errors only show a Toast naming Volley's error, while the
                        // fragment is still attached. The placeholder is not removed on this path.
                        if (getContext() != null) {
                            Toast.makeText(getContext(), String.valueOf(volleyError), Toast.LENGTH_LONG).show();
                        }
                    }
                })
        {
            // Returns the live shared map, so the body carries whatever the map holds when Volley
            // builds it.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };

        // Volley needs a context here. After the fragment detaches, getContext() is null, the call
        // throws, and maintoloadmore logs the failure.
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);

    }
    /**
     * Builds a dialog that can't be cancelled by back or outside taps. Both button listeners are
     * empty, so either button only closes it.
     */
    public void alertrefresh(){
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setIcon(R.mipmap.connection);
            builder.setCancelable(false);
            builder.setTitle("Network Error.!");
            builder.setMessage("Items are taking long to display.");

            builder.setPositiveButton("Go Back", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            builder.setNegativeButton("Reload Items.", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Shown when the response's item data can't be parsed. As with alertrefresh, it can't be
     * cancelled and its buttons only close it.
     */
    public void alerterror(){
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setIcon(R.mipmap.connection);
            builder.setCancelable(false);
            builder.setTitle("Item data Error.!");
            builder.setMessage("Item data eror \n Try again later");

            builder.setPositiveButton("Hide", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            builder.setNegativeButton("Reload.", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * A notice that can't be cancelled, with a single button that only closes it.
     */
    public void alertnoresult(){
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setIcon(R.mipmap.nodata);
            builder.setCancelable(false);
            builder.setTitle("No Items yet in this Category.!");
            builder.setMessage("\n Try again later");

            builder.setNegativeButton("Go Back", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Creates the fragment with no arguments, so its content comes entirely from the server calls
     * made in index.
     */
    public static MainTransitHome newInstance() {
        MainTransitHome fg = new MainTransitHome();
        return fg;
    }


    /**
     * The slider and page-change callbacks have empty bodies, so any event delivered to them does
     * nothing.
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
