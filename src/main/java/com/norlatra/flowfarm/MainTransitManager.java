/*
 * A fragment that shows a one-column vertical list of items fetched page by page from an HTTP POST
 * endpoint. index() sets up the RecyclerView and its scroll listener, then starts the first load.
 * Each load goes through myLoadzAllview, maintoloadmore and callconnection, which write from/to
 * into one shared parameter map and send it with Volley. onResponse parses the resultsdata array
 * into DetailsManager rows appended to detailsManagerView. The loading flag, the thiiteminc offset
 * and a trailing null row coordinate when the next page may be requested.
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
 * The slider click and page change callbacks are all implemented with empty bodies, so those
 * events have no effect here.
 */
public class MainTransitManager extends Fragment implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener{
    private static final int REQUEST_SIGNUP = 0;
    private static final String TAG = "LoginActivity";

    AutoCompleteTextView emailText;
    EditText passwordText;
    TextView feedback;
    Button loginButton;
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String user_Name = "NameKey";
    public static final String user_Appid = "AppidKey";
    public static final String user_Email = "EmailKey";
    public static final String user_Mobile = "MobileKey";
    public static final String user_Password = "PasswordKey";
    public static final String user_Profilepic = "ProfilepicKey";
    public static final String user_Locality = "LocalityKey";
    public static final String user_Country = "CountryKey";
    public static final String user_Accounttype = "AccounttypeKey";
    public static final String user_Verification = "VerificationKey";
    SharedPreferences sharedpreferences;
    ProgressDialog progressDialog;
    private StaggeredGridLayoutManager gridLayoutManager;
    /**
     * True while a page request is outstanding. It is cleared only when a response brings more
     * than 10 items, so the scroll listener stops requesting after any shorter page.
     */
    private boolean loading;
    private int lastVisibleItem, totalItemCount;
    Toast toast;
    LinearLayoutManager llm;
    protected Handler handler;
    RecyclerView rvManager;
    private AdapterManager adapterManager;
    /**
     * Static, so the most recently parsed item is shared across every instance of this fragment.
     */
    protected static DetailsManager detailsManager;
    JSONObject fdb;
    String myitemtitle, myprice, myitemdetails, myitemnegotiable;
    /**
     * Offset sent as "from". It starts at 0 and rises by 15 for each response with more than 10
     * items.
     */
    protected long thiiteminc = 0;
    /**
     * Backing list for adapterManager. A null entry at the end stands for the loading row.
     */
    List<DetailsManager> detailsManagerView = new ArrayList<DetailsManager>();
    /**
     * The same map object is reused for every request. index() puts appid once, and each load
     * overwrites from and to. A Hashtable rejects null keys and values.
     */
    final Map<String, String> fdbz = new Hashtable<String, String>();
    Typeface fontAwesomeFont;
    SwipeRefreshLayout reloadfeeds;
    String itemid, itemimages, itemtitle, itemvideourl, itemdescription, itemtime;
    int lastVisibleItemPosition = 0;
    View v;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment's root view is kept in v, because index() looks up its views there
        // afterwards.
        v = inflater.inflate(R.layout.activity_transit_manager,container,false);

        // The toolbar title view is looked up in the host activity's layout, not in v.
        TextView title = getActivity().findViewById(R.id.mytoolbar);
        title.setText("F Manager");

        // Any exception from index() is only printed, so the inflated view is still returned even
        // if the list setup fails part way.
        try {
            index();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return v;
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

    }

    int mCurCheckPosition = 0;
    public void index()
    {
        rvManager = v.findViewById(R.id.load_manager);
        gridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        // Seeds the list with a single null row, which the first response removes before it adds
        // any real items.
        detailsManagerView.add(null);
        adapterManager = new AdapterManager(detailsManagerView, getActivity());
        rvManager.setLayoutManager(gridLayoutManager);
        rvManager.setAdapter(adapterManager);
        // setHasFixedSize(true) tells the RecyclerView that adapter changes do not alter its own
        // size.
        rvManager.getRecycledViewPool().clear();
        rvManager.setHasFixedSize(true);

        reloadfeeds = v.findViewById(R.id.reload_v_feeds);
        // No refresh listener is attached here; the swipe layout is only forced out of its
        // refreshing state.
        reloadfeeds.setRefreshing(false);
        rvManager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView r, int dx, int dy) {
                super.onScrolled(r, dx, dy);

                // The RecyclerView is laid out by gridLayoutManager, a one-column
                // StaggeredGridLayoutManager.
                if(gridLayoutManager instanceof StaggeredGridLayoutManager) {
                    // Passing null makes the layout manager allocate a new array with one slot per
                    // span. With one span it has a single entry.
                    int[] lastVisibleItemPositions = gridLayoutManager.findLastVisibleItemPositions(null);
                    lastVisibleItemPosition = getLastVisibleItem(lastVisibleItemPositions);
                    totalItemCount = gridLayoutManager.getItemCount();

                    // getChildCount counts the item views currently attached, which is roughly the
                    // number on screen.
                    int visibleItemCount = r.getChildCount();

                    System.out.println("Visible :: " + visibleItemCount);
                    System.out.println("Last Visible :: " + lastVisibleItemPosition);
                    System.out.println("Total :: " + totalItemCount);

                    // The end of the list counts as reached once the last visible position plus
                    // the visible child count covers the total item count. loading is then latched
                    // to true so this fires once, until a full page has arrived.
                    if(!loading && totalItemCount <= (lastVisibleItemPosition + visibleItemCount)) {
                        System.out.println("End was detected fenction called.............");
                        System.out.println("End scroll reached 2s2!");
                        loading = true;
                        myLoadzAllview(fdbz);

                    }

                }
            }
        });
        // The listener is registered first, and appid is put into the map before the first load so
        // that every request carries it.
        fdbz.put("appid","12345");
        myLoadzAllview(fdbz);
    }


    /**
     * Shows a long Snackbar on the activity's root view with white action text. Any exception, for
     * example with no attached activity, is only printed.
     */
    public void snackbar(String message)
    {
        try {
            int color = Color.WHITE;
            Snackbar snackbar = Snackbar.make(getActivity().getWindow().getDecorView().getRootView(),
                    message , Snackbar.LENGTH_LONG);

            snackbar.setActionTextColor(color);
            snackbar.setAction("Action", null).show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the largest value in the array, for example 7 for [3, 7]. An empty array gives 0.
     */
    public  int getLastVisibleItem(int[] lastVisibleItemPositions) {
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
     * Called from index() for the first page and from the scroll listener for each later one.
     */
    protected void myLoadzAllview(Map<String, String> f)
    {
        // Both branches do the same work: they set loading and request 30 items from the current
        // offset.
        if (thiiteminc < 15){
            loading = true;
            maintoloadmore(thiiteminc, 30, f);
        }
        else {
            loading = true;
            maintoloadmore(thiiteminc, 30, f);
        }
    }




    /**
     * Writes from and to into the caller's map before sending it, so with fdbz they replace the
     * previous request's values. "to" is always 30 from myLoadzAllview. The catch only prints, so
     * a failure here leaves loading true and no further page is requested.
     */
    public void maintoloadmore(long fromt, int tot, Map<String, String> fdcc)
    {
        try{
            fdcc.put("from", String.valueOf(fromt));
            fdcc.put("to", String.valueOf(tot));
            callconnection(fdcc);
            System.out.println(">>>>>>>>>Data went.......... " + fdcc);
        }
        catch(Exception e){e.printStackTrace();
            System.out.println(">>>>>>>>>Data Failed!....... " + fdcc);}
    }



    /**
     * Posts params as form fields to the PageUrls base address plus "/api_manager". The response
     * is handled on the main thread by the listener below.
     */
    public void callconnection(final Map<String, String> params)
    {
        PageUrls urls = new PageUrls(getContext());
        String URL_POST = urls.maincon() + "/api_manager";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_POST, new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                System.out.println("-------------------------------");
                System.out.println(s);
                System.out.println("--------------------------------");

                try{
                    // Removes the trailing null placeholder, the loading row that index() or the
                    // last full page added. If the list is empty here, the index is -1, the remove
                    // throws, and the outer catch shows the error dialog, so this response is ignored.
                    detailsManagerView.remove(detailsManagerView.size() - 1);
                    adapterManager.notifyItemRemoved(detailsManagerView.size());
                    // Failures from here on happen after the placeholder is already gone, and
                    // loading stays true, so the list stops growing.
                    JSONObject object = new JSONObject(s);
                    try{



                        // The resultsdata field holds a string that is itself parsed as a JSON
                        // array.
                        String myfdb_all = object.getString("resultsdata");

                        JSONArray jsonArray = new JSONArray(myfdb_all);
                        System.out.println("ListArray :: " + detailsManagerView.size());
                        System.out.println("DataCame :: " + jsonArray.length());
                        System.out.println("DataSentCall :: " + thiiteminc);
                        // A page counts as full when it has more than 10 items. Only a full page
                        // trims surplus rows, advances thiiteminc and gets a new loading row
                        // below.
                        if (jsonArray.length() > 10)
                        {
                            long ttotal = 0;

                            if (jsonArray.length() > 15)
                            {
                                System.out.println(String.format("Items added 2 :: %d", detailsManagerView.size() - jsonArray.length()));
                            }
                            else
                            {
                                System.out.println("Items added 3 :: " + jsonArray.length());
                            }



                            // ttotal is the row count the list may keep before appending: the new
                            // page size plus the current offset.
                            ttotal = jsonArray.length() + thiiteminc;

                            // Example: with 90 rows held and thiiteminc at 45, a 30-item page
                            // gives ttotal 75. tbalance is then 15 and tleft 75, so 15 rows are
                            // dropped from the end before the new ones are appended.
                            if (detailsManagerView.size() > ttotal)
                            {
                                //Perform item removal
                                long tbalance = detailsManagerView.size() - ttotal;
                                long tleft = detailsManagerView.size() - tbalance;
                                System.out.println("Items Balance 01 :: " + tbalance);
                                for (long e = 0; e < tbalance; e += 1)
                                {
                                    detailsManagerView.remove(detailsManagerView.size() - 1);
                                }
                                // The removals run first and are then reported as one range
                                // starting at the new list size.
                                adapterManager.notifyItemRangeRemoved((int)tleft, (int)tbalance);
                            }

                            // The offset rises by 15 even though 30 are requested. After the first
                            // full page "from" becomes 15, then 30, and so on.
                            thiiteminc += 15;




                        }

                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            JSONObject fd_all = jsonArray.getJSONObject(i);
                            // Only itemtime is checked with isNull, so a JSON null becomes an
                            // empty string. For every field, a missing key makes getString throw
                            // and the catch stores an empty string.
                            try{
                                if (fd_all.isNull("itemtime")) {itemtime="";}
                                else {itemtime=fd_all.getString("itemtime");}
                            }
                            catch(Exception ex){itemtime="";}
                            try{itemid=fd_all.getString("itemid");}
                            catch(Exception ex){itemid="";}
                            try{itemdescription=fd_all.getString("itemdescription");}
                            catch(Exception ex){itemdescription="";}
                            try{itemtitle=fd_all.getString("itemtitle");}
                            catch(Exception ex){itemtitle="";}
                            try{itemvideourl=fd_all.getString("itemvideourl");}
                            catch(Exception ex){itemvideourl="";}
                            try{itemimages=fd_all.getString("itemimages");}
                            catch(Exception ex){itemimages="";}


                            // The item fields are reused across iterations, so each row is built
                            // from the values just read for element i.
                            detailsManager = new DetailsManager(itemid, itemimages, itemtitle, itemvideourl, itemdescription, itemtime);

                            detailsManager.setManagerId(itemid);
                            detailsManager.setManagerTime(itemtime);
                            detailsManager.setManagerDescription(itemdescription);
                            detailsManager.setManagerImage(itemimages);
                            detailsManager.setManagerTitle(itemtitle);
                            detailsManager.setManagerVideourl(itemvideourl);
                            detailsManagerView.add(detailsManager);

                            // Each row is announced at its own index as it is added, rather than
                            // as one range.
                            adapterManager.notifyItemInserted(detailsManagerView.size() - 1);
                        }

                        if (jsonArray.length() > 10)
                        {
                            // a full page: the loading row, until the end of the list asks for the next
                            detailsManagerView.add(null);
                            adapterManager.notifyItemInserted(detailsManagerView.size() - 1);
                            // This is the only place loading is cleared. It follows the new
                            // placeholder so the next end-of-list check sees a complete list.
                            loading = false;
                        }

                    }
                    catch (JSONException e)
                    {
                        // JSONException is raised when resultsdata is missing or is not a JSON
                        // array. It shows the data error dialog; other exceptions are only
                        // printed.
                        alerterror();
                        e.printStackTrace();
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                }
                catch (Exception e){
                    alerterror();
                    e.printStackTrace();
                }
            }}, new Response.ErrorListener() {
            // Network and HTTP failures land here. The list and its loading row are left unchanged
            // and loading stays true, so scrolling sends no further requests.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // getContext() is null if the fragment has detached before the error arrives.
                if (getContext() != null) {
                    Toast.makeText(getContext(), String.valueOf(volleyError), Toast.LENGTH_LONG).show();
                }
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Returns the same map object that was passed in, so Volley encodes whatever it
                // holds at the time the body is built.
                return params;
            }
        };
        // Creates and starts a new request queue on each call instead of sharing one.
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);
    }


    /**
     * A dialog that cannot be cancelled by back or outside touch. Its listeners are empty, so both
     * buttons only dismiss it.
     */
    public void alertrefresh() {
        try {
            final AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
            alert.setIcon(R.mipmap.connection);
            alert.setCancelable(false);
            alert.setTitle("Network Error.!");
            alert.setMessage("Items are taking long to display.");
            alert.setPositiveButton("Go Back", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // do nothing...
                }
            });
            alert.setNegativeButton("Reload Items.", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // do nothing...
                }
            });
            AlertDialog alertD = alert.create();
            alertD.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shown when a response cannot be parsed. Like the other dialogs it is non-cancelable, and
     * "Reload." only closes it because its listener is empty.
     */
    public void alerterror() {
        try {
            final AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
            alert.setIcon(R.mipmap.connection);
            alert.setCancelable(false);
            alert.setTitle("Item data Error.!");
            alert.setMessage("Item data eror \n Try again later");
            alert.setPositiveButton("Hide", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // do nothing...
                }
            });
            alert.setNegativeButton("Reload.", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // do nothing...
                }
            });
            AlertDialog alertD = alert.create();
            alertD.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A single-button, non-cancelable dialog; "Go Back" only dismisses it.
     */
    public void alertnoresult() {
        try {
            final AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
            alert.setIcon(R.mipmap.nodata);
            alert.setCancelable(false);
            alert.setTitle("No Items yet in this Category.!");
            alert.setMessage("\n Try again later");
            alert.setNegativeButton("Go Back", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // do nothing...
                }
            });
            AlertDialog alertD = alert.create();
            alertD.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Returns a new fragment with no arguments bundle; all state is built in onCreateView.
     */
    public static MainTransitManager newInstance()
    {
        return new MainTransitManager();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
    @Override
    public void onPageSelected(int position) {}

    @Override
    public void onPageScrollStateChanged(int state) {}
}
