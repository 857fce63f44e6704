/*
 * Shows a scrolling list of DetailsTrainer items in a RecyclerView and fills it page by page from
 * a server. onCreateView inflates the layout and calls index(), which wires the adapter to
 * detailsTrainerView (seeded with one null placeholder row), the pull-to-refresh view and a scroll
 * listener. callconnection POSTs the given params, parses a nested JSON reply, swaps the
 * placeholder for a full page, trims the list to a cap and advances the shared counter thiiteminc.
 * index() must run before callconnection, since the reply handler uses the adapter and refresh
 * view that index() creates. Empty or malformed replies end in modal dialogs rather than
 * exceptions.
 */
package com.norlatra.flowfarm;

import android.app.Activity;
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

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NorlatraManager extends Fragment {
    private static final String TAG = "LoginActivity";
    private static final int REQUEST_SIGNUP = 0;

    int mCurCheckPosition = 0;

    /**
     * Name of the private preferences file opened in onCreateView.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String user_Appid = "AppidKey";
    public static final String user_Email = "EmailKey";
    public static final String user_Accounttype = "AccounttypeKey";
    public static final String user_Name = "NameKey";
    public static final String user_Password = "PasswordKey";
    public static final String user_Mobile = "MobileKey";
    public static final String user_Country = "CountryKey";
    public static final String user_Verification = "VerificationKey";
    public static final String user_Locality = "LocalityKey";
    public static final String user_Profilepic = "ProfilepicKey";

    protected Handler handler;
    /**
     * Number of items already accounted for; after each accepted page it advances by 15, and
     * together with the page length it caps the list size.
     */
    protected long thiiteminc=0;

    AutoCompleteTextView emailText;
    EditText passwordText;
    Button loginButton;
    Typeface fontAwesomeFont;
    TextView feedback;
    ProgressDialog progressDialog;
    SharedPreferences sharedpreferences;
    JSONObject fdb;
    Toast toast;

    RecyclerView rvTrainer;
    /**
     * Begins holding one null entry that serves as a placeholder row until the first full page
     * replaces it.
     */
    List<DetailsTrainer> detailsTrainerView=new ArrayList<DetailsTrainer>();
    private AdapterTrainer adapterTrainer;
    View v;
    private StaggeredGridLayoutManager gridLayoutManager;
    private int lastVisibleItem, totalItemCount;
    /**
     * Set by the scroll listener when the end of the list is seen, and it blocks further end
     * detections while it is true.
     */
    private boolean loading;
    SwipeRefreshLayout reloadfeeds;
    int lastVisibleItemPosition=0;
    LinearLayoutManager llm;
    String myitemdetails,myitemnegotiable,myitemtitle,myprice;




    final Map<String, String> fdbz = new Hashtable<String, String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is kept in v because index() looks up its children there.
        v = inflater.inflate(R.layout.f_trainer, container, false);
        fontAwesomeFont = Typeface.createFromAsset(getContext().getAssets(), "fontawesome-webfont.ttf");
        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Must follow the inflate above, as index() reads v.
        index();
            return v;

    }
    public void index(){
        rvTrainer = v.findViewById(R.id.load_trainer);

        // use a linear layout manager
        llm = new LinearLayoutManager(getActivity());
        // The adapter receives this null as a real row, so it must cope with null items.
        detailsTrainerView.add(null);

        adapterTrainer = new AdapterTrainer(detailsTrainerView, getActivity());
        rvTrainer.setLayoutManager(llm);
        rvTrainer.setAdapter(adapterTrainer);
        // Clearing the pool drops any cached row views before the first layout.
        rvTrainer.getRecycledViewPool().clear();
        // Tells RecyclerView that item changes never resize the view itself, so inserts and
        // removals skip a full relayout.
        rvTrainer.setHasFixedSize(true);

        reloadfeeds=v.findViewById(R.id.reload_v_feeds);
        reloadfeeds.setRefreshing(false);

        rvTrainer.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // instanceof is false while gridLayoutManager is null, so the block runs only once
                // a StaggeredGridLayoutManager has been assigned to that field.
                if (gridLayoutManager instanceof StaggeredGridLayoutManager) {

                    // A staggered grid reports one last-visible position per span, so the largest
                    // one is taken.
                    int[] lastVisibleItemPositions = gridLayoutManager.findLastVisibleItemPositions(null);
                    lastVisibleItemPosition = getLastVisibleItem(lastVisibleItemPositions);
                    totalItemCount = gridLayoutManager.getItemCount();
                    int visibleItemCount = recyclerView.getChildCount();

                    System.out.println("Visible :: " + visibleItemCount);
                    System.out.println("Last Visible :: " + lastVisibleItemPosition);
                    System.out.println("Total :: "+ totalItemCount);

                    // End of list example: with 20 items in total, the last visible at 15 and 5
                    // children on screen, 20 <= 15 + 5 holds and the end is flagged.
                    if (!(loading) && (totalItemCount <= (lastVisibleItemPosition + visibleItemCount))) {
                        System.out.println("End was detected fenction called.............");


                        System.out.println("End scroll reached 2s2!");

                        loading = true;
                    }
                }

            }

        });
    }

    public void snackbar(String feedback){
        try {
            Snackbar snackbar = Snackbar
                    .make(getActivity().getWindow().getDecorView().getRootView(), feedback, Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE)
                    .setAction("Action", null);
            snackbar.show();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the largest entry, for example [3, 7, 5] gives 7. The first entry seeds the maximum
     * so that a lone -1 (no position) comes back as -1 and not 0, and an empty array gives 0.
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

    public void callconnection(final Map<String, String> params) {
        // ------------strt Posting dat 2 server------------------//
            PageUrls urls = new PageUrls(getContext());
            // PageUrls supplies the base address, and the load-more endpoint is appended to it.
            String URL_POST = urls.maincon() + "/serverloadmore";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_POST,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(final String response) {
                            System.out.println("-------------------------------");
                            System.out.println(response);
                            System.out.println("--------------------------------");
                            try {
                                // A body that is not a JSON object throws here, and the outer
                                // catch shows the error dialog.
                                JSONObject jsonObject=new JSONObject(response);
                                try {
                                    // Any parseable reply stops the pull-to-refresh spinner,
                                    // whatever its contents.
                                    if (reloadfeeds.isRefreshing()) {
                                        reloadfeeds.setRefreshing(false);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                    try {
                                        // The text of datamessage is parsed again as its own JSON
                                        // object, and feedbacksms below is likewise parsed from
                                        // its text into an array.
                                        String datamessage=jsonObject.getString("datamessage");
                                        JSONObject fdbxz=new JSONObject(datamessage);
                                        int myfdbcount_all=fdbxz.getInt("count");

                                            // A count of zero or below shows the no-items dialog
                                            // and leaves the list untouched.
                                            if(myfdbcount_all>0){

                                                try {
                                                    if (reloadfeeds.isRefreshing()) {
                                                        reloadfeeds.setRefreshing(false);
                                                    }
                                                } catch (Exception se) {
                                                    se.printStackTrace();
                                                }
                                                long severtime=fdbxz.getLong("severtime");
                                                String myfdb_all=fdbxz.getString("feedbacksms");


                                                final JSONArray jsonArray_all = new JSONArray(myfdb_all);


                                                System.out.println("ListArray :: "+detailsTrainerView.size());
                                                System.out.println("DataCame :: "+jsonArray_all.length());
                                                System.out.println("DataSentCall :: "+thiiteminc);





                                                // Pages of 14 items or fewer are ignored completely,
                                                // with nothing added, no counter change and no
                                                // dialog.
                                                if(jsonArray_all.length()>14){
                                                    // the placeholder row gives way to the page's items
                                                    if (detailsTrainerView.remove(null)) {
                                                        adapterTrainer.notifyItemRemoved(detailsTrainerView.size());
                                                    }
                                                    for (int i = 0; i < jsonArray_all.length(); i++) {
                                                        JSONObject fd_all = jsonArray_all.getJSONObject(i);
                                                        // optString yields an empty string for a missing
                                                        // key, so incomplete items still make a row.
                                                        detailsTrainerView.add(new DetailsTrainer(fd_all.optString("itemimages"), fd_all.optString("itemtitle"),
                                                                fd_all.optString("itemvideourl"), fd_all.optString("itemdescription"), fd_all.optString("itemtime")));
                                                    }
                                                    // This is taken as the first inserted position, for
                                                    // example 16 items in the list after 15 were added
                                                    // gives 1.
                                                    int pStart = detailsTrainerView.size() - jsonArray_all.length();
                                                    final int count_data=jsonArray_all.length();
                                                    // Both branches send the same insert notice and
                                                    // differ only in what they log.
                                                    if(count_data>15) {

                                                        adapterTrainer.notifyItemRangeInserted(pStart,count_data);
                                                        System.out.println(String.format("Items added 2 :: %d", detailsTrainerView.size() - jsonArray_all.length()));

                                                    }else{
                                                        adapterTrainer.notifyItemRangeInserted(pStart, count_data);
                                                        System.out.println(String.format("Items added 3 :: %d", jsonArray_all.length()));

                                                    }

                                                    // Caps the list at the items counted so far plus
                                                    // this page. For example, thiiteminc 15 and a page
                                                    // of 15 give 30.
                                                    long ttotal=jsonArray_all.length()+thiiteminc;

                                                    // With the cap at 30 and 32 entries, tbalance is 2
                                                    // and tleft is 30, so indices 30 and 31 are dropped
                                                    // and the adapter is told about 2 removals starting
                                                    // at 30.
                                                    if(detailsTrainerView.size()>ttotal){
                                                        long tbalance=detailsTrainerView.size()-ttotal;
                                                        // This works out to ttotal, the index of the first
                                                        // row to be removed, and it is computed before the
                                                        // list shrinks.
                                                        long tleft=detailsTrainerView.size()-tbalance;
                                                        System.out.println("Items Balance 01 :: "+tbalance);

                                                        // drop the surplus items from the end of the list
                                                        for (long i = 0; i < tbalance; i++) {
                                                            detailsTrainerView.remove(detailsTrainerView.size()-1);
                                                        }
                                                        adapterTrainer.notifyItemRangeRemoved((int)tleft, (int)tbalance);
                                                    }
                                                    // The step is a fixed 15 rather than the page
                                                    // length, so with a page of 20 the next cap is only
                                                    // 15 + 20 = 35.
                                                    thiiteminc=thiiteminc+15;
                                                }
                                            }else {
                                                alertnoresult();
                                            }
                                    }catch (JSONException e) {
                                        alerterror();
                                        e.printStackTrace();

                                        if (reloadfeeds.isRefreshing()) {
                                            reloadfeeds.setRefreshing(false);
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                            }catch (Exception e) {
                                alerterror();
                                e.printStackTrace();
                            }


                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // getContext() returns null once the fragment is detached, so a callback that
                    // arrives late shows nothing.
                    if (getContext() != null) {
                        // The Volley error's string form is shown as a long toast.
                        Toast.makeText(getContext(), String.valueOf(error), Toast.LENGTH_LONG).show();
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // For a POST, Volley encodes these pairs as the form body, and the caller's
                    // map is sent as it is.
                    return params;
                }
            };


            // Each call builds a new request queue on the fragment's context rather than reusing
            // one.
            RequestQueue requestQueue = Volley.newRequestQueue(getContext());
            requestQueue.add(stringRequest);

    }
    // Add an AlertDialog here
    public void alertrefresh(){
        try {
            // The dialog cannot be cancelled by back or an outside tap, so one of its buttons must
            // be pressed.
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setIcon(R.mipmap.connection);
            builder.setCancelable(false);
            builder.setTitle("Network Error.!");
            builder.setMessage("Items are taking long to display.");
            // The button handlers are empty, so a press only dismisses the dialog.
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
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown when the reply cannot be parsed or lacks expected keys. Both buttons only dismiss the
     * dialog.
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
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown when the server reports a count of zero or less. Its only button dismisses it.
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
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 0 closes the hosting activity, and other
        // results are ignored.
        if (requestCode == REQUEST_SIGNUP) {
            if (resultCode == Activity.RESULT_OK) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under curChoice, and onActivityCreated reads it back, defaulting to 0 when the key
        // is absent.
        outState.putInt("curChoice", mCurCheckPosition);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Bundle is null on a first creation, and in that case the field keeps its initial 0.
        if (savedInstanceState != null) {
            // Restore last state for checked position.
            mCurCheckPosition = savedInstanceState.getInt("curChoice", 0);
        }
    }
    @Override
    public void onDestroy() {
        // Only the default teardown runs, and no request or list state is cleared here.
        super.onDestroy();
    }

}
