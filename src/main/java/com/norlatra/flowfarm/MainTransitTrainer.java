/*
 * Shows a scrolling list of trainer video items and fetches them from the server page by page.
 * index() builds a one-column RecyclerView over detailsTrainerView, seeds it with a null
 * placeholder row and sends the first request. A scroll listener sends the next request when the
 * visible rows reach the end of the list and loading is false. myLoadzAllview and maintoloadmore
 * write the paging offset thiiteminc into the shared fdbz parameter map, and callconnection posts
 * that map with Volley. The response handler swaps the placeholder for parsed DetailsTrainer
 * items, advances the offset and, after a page of more than 10 items, adds a new placeholder and
 * clears loading.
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
import android.support.v4.widget.SwipeRefreshLayout;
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
 * The slider and page-change callbacks required by the two implemented interfaces have empty
 * bodies, so slider clicks and page changes have no effect here.
 */
public class MainTransitTrainer extends Fragment implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {

    private static final String TAG = "LoginActivity";
    private static final int REQUEST_SIGNUP = 0;

    ProgressDialog progressDialog;

    Button loginButton;

    Toast toast;

    TextView feedback;

    SharedPreferences sharedpreferences;

    public static final String MyPREFERENCES = "MyPrefs" ;
    public static final String user_Name = "NameKey";
    public static final String user_Email = "EmailKey";
    public static final String user_Password = "PasswordKey";
    public static final String user_Country = "CountryKey";
    public static final String user_Locality = "LocalityKey";
    public static final String user_Mobile = "MobileKey";
    public static final String user_Appid = "AppidKey";
    public static final String user_Verification = "VerificationKey";
    public static final String user_Accounttype = "AccounttypeKey";
    public static final String user_Profilepic = "ProfilepicKey";

    /**
     * Scratch fields for one parsed item. The response loop overwrites them for each array element
     * before building its DetailsTrainer.
     */
    String itemimages, itemtitle, itemdescription, myitemnegotiable, myitemtitle, itemtime, myitemdetails, itemvideourl, myprice;

    private AdapterTrainer adapterTrainer;

    //Loader For volley
    private boolean loading;

    //Linear positioning
    private int lastVisibleItem, totalItemCount;
    LinearLayoutManager llm;

    private StaggeredGridLayoutManager gridLayoutManager;

    protected Handler handler;

    View v;

    int mCurCheckPosition = 0;

    /**
     * Static, so it is shared by every instance of this fragment and holds whichever item was
     * built most recently.
     */
    protected static DetailsTrainer detailsTrainer;

    /**
     * Paging offset sent as "from". It starts at 0 and grows by 15 only when a response carries
     * more than 10 items.
     */
    protected long thiiteminc = 0;

    RecyclerView rvTrainer;

    AutoCompleteTextView emailText;
    EditText passwordText;
    SwipeRefreshLayout reloadfeeds;
    Typeface fontAwesomeFont;

    /**
     * Backing list handed to the adapter. A null entry is the placeholder row, and each response
     * removes the last entry first on the assumption that it is that placeholder.
     */
    List<DetailsTrainer> detailsTrainerView = new ArrayList<DetailsTrainer>();

    /**
     * Request parameters reused for every call. maintoloadmore overwrites "from" and "to" in
     * place, and the same map object is returned by the request's getParams. As a Hashtable it
     * rejects null keys and values.
     */
    final Map<String, String> fdbz = new Hashtable<>();
    JSONObject fdb;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.activity_transit_trainer, container, false);

        ((TextView) getActivity().findViewById(R.id.mytoolbar)).setText("F Trainer");

        // A failure during list setup or the first request is only printed, and the inflated view
        // is still returned, possibly empty.
        try{
            index();
        }catch (Exception e){
            e.printStackTrace();
        }


        return v;
    }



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

   public void index(){
       rvTrainer=v.findViewById(R.id.load_trainer);
       gridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
       // The initial placeholder row, which the first response removes before it adds items.
       detailsTrainerView.add(null);
       adapterTrainer = new AdapterTrainer(detailsTrainerView, getActivity());
       rvTrainer.setLayoutManager(gridLayoutManager);
       rvTrainer.setAdapter(adapterTrainer);
       rvTrainer.getRecycledViewPool().clear();
       // Tells RecyclerView that adapter changes do not alter its own size, so inserts and
       // removals can skip a full relayout.
       rvTrainer.setHasFixedSize(true);

       reloadfeeds=v.findViewById(R.id.reload_v_feeds);
       // No refresh listener is attached here, so this call only clears the refresh spinner.
       reloadfeeds.setRefreshing(false);

       rvTrainer.addOnScrollListener(new RecyclerView.OnScrollListener() {
           @Override
           public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
               super.onScrolled(recyclerView, dx, dy);


               // The list is laid out by gridLayoutManager, a one-column StaggeredGridLayoutManager.
               if (gridLayoutManager instanceof StaggeredGridLayoutManager) {

                   int[] lastVisibleItemPositions = gridLayoutManager.findLastVisibleItemPositions(null);
                   // With one span the array has one entry; getLastVisibleItem takes the highest
                   // position across spans.
                   lastVisibleItemPosition = getLastVisibleItem(lastVisibleItemPositions);
                   totalItemCount = gridLayoutManager.getItemCount();
                   int visibleItemCount = recyclerView.getChildCount();
                   System.out.println("Visible :: " + visibleItemCount);
                   System.out.println("Last Visible :: " + lastVisibleItemPosition);
                   System.out.println("Total :: " + totalItemCount);

                   // The loading flag stops repeated scroll events from triggering the end-of-list
                   // path. It stays true until a full page has arrived.
                   if (!loading
                           && (totalItemCount <= (lastVisibleItemPosition + visibleItemCount))){
                       System.out.println("End was detected fenction called.............");

                           // End has been reached

                           System.out.println("End scroll reached 2s2!");

                           loading = true;
                           myLoadzAllview(fdbz);
                   }
               }
           }
       });


       // Put before the first load so that the parameter travels with every later request through
       // the shared map.
       fdbz.put("appid","12345");


       myLoadzAllview(fdbz);
   }

    public void snackbar(String string){
        try {
            final Snackbar snackBar = Snackbar.make(getActivity().getWindow().getDecorView().getRootView(), string, Snackbar.LENGTH_LONG);
            snackBar.setActionTextColor(Color.WHITE);
            snackBar.setAction("Action", null).show();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    int lastVisibleItemPosition = 0;

    /**
     * Returns the largest value in the array. An empty array yields 0.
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





   protected void myLoadzAllview(Map<String, String> f){
       // Both branches do the same thing. Loading is set and the request always asks for
       // from=thiiteminc with a fixed "to" of 30.
       if(thiiteminc < 15){
           loading = true;
           maintoloadmore(thiiteminc,30,f);
       }else{
           loading = true;
           maintoloadmore(thiiteminc,30,f);
       }
   }


    /**
     * Adds the window to the map and hands it to callconnection. An exception while sending is
     * printed together with the parameters, and loading stays true.
     */
    public void maintoloadmore(final long fromt, final int tot, final Map<String, String> fdcc){

        try{
            fdcc.put("from",String.valueOf(fromt));
            fdcc.put("to",String.valueOf(tot));

            callconnection(fdcc);

            System.out.println(">>>>>>>>>Data went.......... "+fdcc);
        }catch(Exception e){
            e.printStackTrace();
            System.out.println(">>>>>>>>>Data Failed!....... "+fdcc);

        }

    }




   /**
    * Each call builds its own RequestQueue, and the server address comes from PageUrls plus a
    * fixed path. The POST body is the params map, read when Volley sends the request, so it
    * carries the values present at that moment.
    */
   public void callconnection(final Map<String, String> params){

       PageUrls urls=new PageUrls(getContext());
       String URL_POST = urls.maincon()+"/api_trainer_videos";

       StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_POST,
               new Response.Listener<String>() {
                   @Override
                   public void onResponse(String s) {
                       System.out.println("-------------------------------");
                       System.out.println(s);
                       System.out.println("--------------------------------");
                       JSONObject response=null;

                       try {

                           //removing the progressbar
                           detailsTrainerView.remove(detailsTrainerView.size() - 1);
                           // The index passed is the new size, which is the old position of the
                           // removed last row. On an empty list the remove throws and the outer
                           // catch shows the error dialog.
                           adapterTrainer.notifyItemRemoved(detailsTrainerView.size());

                           // If the whole body is not valid JSON, the exception reaches the
                           // outermost catch, which shows the item-data error dialog. The
                           // placeholder has already been removed by then.
                           response=new JSONObject(s);

                           try{

                               try{

                                   // getString returns the JSON text of the value, so
                                   // "resultsdata" may hold an array or a string containing array
                                   // text. If the key is missing, or the text does not parse as an
                                   // array, the JSONException catch below shows alerterror.
                                   String myfdb_all = response.getString("resultsdata");

                                   JSONArray fdb_all = new JSONArray(myfdb_all);

                                   System.out.println("ListArray :: "+detailsTrainerView.size());
                                   System.out.println("DataCame :: "+fdb_all.length());
                                   System.out.println("DataSentCall :: "+thiiteminc);

                                   // Only a page of more than 10 items counts as full: it trims
                                   // the list, advances the offset and later restores the
                                   // placeholder and clears loading.
                                   if(fdb_all.length() > 10){


                                       if(fdb_all.length() > 15){
                                           System.out.println(String.format("Items added 2 :: %d", ((detailsTrainerView.size()-fdb_all.length()))));
                                       }else{
                                           System.out.println("Items added 3 :: "+fdb_all.length());
                                       }

                                       // Keeps only the first ttotal rows before appending.
                                       // Example: with 50 rows, 12 new items and thiiteminc 30,
                                       // ttotal is 42 and tbalance is 8. tleft works out to 42, so
                                       // rows 42 to 49 are removed and the range is reported from
                                       // 42 with count 8.
                                       long ttotal = (fdb_all.length()+thiiteminc);

                                       if(detailsTrainerView.size() > ttotal){
                                           long tbalance = detailsTrainerView.size() - ttotal;
                                           long tleft = detailsTrainerView.size() - tbalance;

                                           System.out.println("Items Balance 01 :: "+tbalance);

                                           for(long i=0; i < tbalance; i++){

                                               detailsTrainerView.remove( detailsTrainerView.size()-1 );

                                           }

                                           adapterTrainer.notifyItemRangeRemoved( (int) tleft, (int) tbalance );
                                       }

                                       // The offset advances by 15 even though each request asks
                                       // for "to" 30.
                                       thiiteminc=thiiteminc+15;

                                   }

                                   for (int i = 0; i < fdb_all.length(); i++) {

                                       JSONObject fd_all = fdb_all.getJSONObject(i);


                                       try{
                                           // Both a missing key and an explicit JSON null give an
                                           // empty time. The other fields fall back to "" only
                                           // when getString throws, for example on a missing key.
                                           if(!fd_all.isNull("itemtime")){
                                               itemtime=fd_all.getString("itemtime");
                                           }else{
                                               itemtime="";
                                           }
                                       }catch(Exception e){
                                           itemtime="";
                                       }

                                       try{

                                           itemdescription=fd_all.getString("itemdescription");

                                       }catch(Exception e){
                                           itemdescription="";
                                       }

                                       try{
                                           itemtitle=fd_all.getString("itemtitle");

                                       }catch(Exception e){
                                           itemtitle="";
                                       }

                                       try{
                                           itemvideourl=fd_all.getString("itemvideourl");

                                       }catch(Exception e){
                                           itemvideourl="";
                                       }


                                       try{
                                           itemimages=fd_all.getString("itemimages");

                                       }catch(Exception e){
                                           itemimages="";
                                       }



                                       // The setters below assign the same five values that were
                                       // passed to the constructor.
                                       detailsTrainer=new DetailsTrainer(itemimages,itemtitle,itemvideourl,itemdescription,itemtime);

                                       detailsTrainer.setManagerTime(itemtime);
                                       detailsTrainer.setManagerDescription(itemdescription);
                                       detailsTrainer.setManagerImage(itemimages);
                                       detailsTrainer.setManagerTitle(itemtitle);
                                       detailsTrainer.setManagerVideourl(itemvideourl);



                                       detailsTrainerView.add(detailsTrainer);
                                       // Each item is announced as it is appended, at its final
                                       // index.
                                       adapterTrainer.notifyItemInserted(detailsTrainerView.size() - 1);

                                   }

                                   if(fdb_all.length() > 10){
                                       // a full page: the loading row, until the end of the list asks for the next
                                       detailsTrainerView.add(null);
                                       adapterTrainer.notifyItemInserted(detailsTrainerView.size() - 1);
                                       loading = false;
                                   }


                               }
                               catch (JSONException e) {

                                   try{
                                       alerterror();
                                       e.printStackTrace();

                                   }catch(Exception f){
                                       f.printStackTrace();
                                   }

                               }


                           }catch(Exception e){
                               e.printStackTrace();


                           }



                       } catch (Exception e) {
                           alerterror();
                           e.printStackTrace();
                       }

                   }
               },
               new Response.ErrorListener() {
                   @Override
                   public void onErrorResponse(VolleyError volleyError) {
                       // Network and HTTP failures only show a toast naming Volley's error, while the
                       // fragment is still attached. They do not restore the removed placeholder or
                       // change the paging offset.
                       if (getContext() != null) {
                           Toast.makeText(getContext(), String.valueOf(volleyError), Toast.LENGTH_LONG).show();
                       }
                   }
               }) {
           // Volley reads the POST form fields from the map captured by this method.
           @Override
           protected Map<String, String> getParams() throws AuthFailureError {
               return params;
           }


       };

       RequestQueue requestQueue = Volley.newRequestQueue(getContext());
       requestQueue.add(stringRequest);
   }


    /**
     * A non-cancelable dialog with two buttons whose listeners are empty, so either button simply
     * dismisses it. If building the dialog throws, for example without a context, the exception is
     * only printed.
     */
    public void alertrefresh(){
        try{
            AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
            builder1.setIcon(R.mipmap.connection);
            builder1.setCancelable(false);
            builder1.setTitle("Network Error.!");
            builder1.setMessage("Items are taking long to display.");
            builder1.setPositiveButton(
                    "Go Back",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });

            builder1.setNegativeButton(
                    "Reload Items.",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });


            AlertDialog alert11 = builder1.create();
            alert11.show();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    //alert error

    public void alerterror(){
        try{
            AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
            builder1.setIcon(R.mipmap.connection);
            builder1.setCancelable(false);
            builder1.setTitle("Item data Error.!");
            builder1.setMessage("Item data eror \n Try again later");
            builder1.setPositiveButton(
                    "Hide",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });

            builder1.setNegativeButton(
                    "Reload.",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });


            AlertDialog alert11 = builder1.create();
            alert11.show();
        }catch(Exception e){
            e.printStackTrace();
        }
    }



    //alert no result

    public void alertnoresult(){
        try{
            AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
            builder1.setIcon(R.mipmap.nodata);
            builder1.setCancelable(false);
            builder1.setTitle("No Items yet in this Category.!");
            builder1.setMessage("\n Try again later");

            builder1.setNegativeButton(
                    "Go Back",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });


            AlertDialog alert11 = builder1.create();
            alert11.show();
        }catch(Exception e){
            e.printStackTrace();
        }
    }


/**
 * Plain factory that passes no arguments. All state is built later in onCreateView.
 */
public static MainTransitTrainer newInstance(){
    return new MainTransitTrainer();
}
}
