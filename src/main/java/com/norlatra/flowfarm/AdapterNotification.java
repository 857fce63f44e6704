/*
 * Shows DetailsNotification rows in a RecyclerView and opens NotificationMoreDetails when one is
 * tapped, marking that row seen at once. getItemViewType picks the notification layout for rows
 * with a title and the load-more layout otherwise. onBindViewHolder fills the title, the HTML
 * body, the elapsed time and a seen or unseen background, each in its own try so one bad field
 * leaves the others set. Apart from the list, requestpackage posts a package request through
 * Volley and reports the outcome in toasts, alertnoresult offers to open phone verification, and
 * priceFormatter and duration reformat numeric strings.
 */
package com.norlatra.flowfarm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public  class AdapterNotification extends RecyclerView.Adapter<AdapterNotification.MyNotification> {
    private List<DetailsNotification> deNotify;
    protected Context ctx;
    private Activity activity;
    protected MainActivity mainActivity=new MainActivity();
    /**
     * Name of the preferences file; the keys below name entries in it, several of which
     * onBindViewHolder reads.
     */
    public static final String MyPREFERENCES = "MyPrefs" ;
    public static final String user_FullName = "NameKey";
    public static final String user_Mobilenetwork="MobilenetworkKey";
    public static final String user_Phonenumber="phonenumberKey";
    public static final String user_PhonenumberVerified="PhonenumberVerifiedKey";
    public static final String user_AccountBalance="AccountbalanceKey";
    public static final String user_AccountActive="AccountVerifiedKey";
    public static final String user_Invested="InvestKey";
    public static final String user_Password="PasswordKey";
    Timecalculate timecalculate=new Timecalculate();


    /**
     * A single Intent field shared by all rows; each tap replaces it before starting the detail
     * screen.
     */
    Intent intent;
    PageUrls pageUrls=new PageUrls(ctx);
    /**
     * Looks up the row's views once; the lookups sit in a try so the holder is still created if
     * one fails.
     */
    public static class MyNotification extends RecyclerView.ViewHolder  {
        SharedPreferences sharedpreferences;
        private TextView notifytitle,notifybody,notifytime;
        private ImageView packageimage;
        private Button packagebtn;
        private Context ctx;
        private LinearLayout notification;
        Typeface fontAwesomeFont;
        LinearLayout ntt;
        public MyNotification(final View itemView) {
            super(itemView);
            fontAwesomeFont = Typeface.createFromAsset(itemView.getContext().getAssets(), "fontawesome-webfont.ttf");
           try{
               notifytitle=itemView.findViewById(R.id.n_title);
               notifybody=itemView.findViewById(R.id.n_body);
               notifytime=itemView.findViewById(R.id.n_time);
               notification=itemView.findViewById(R.id.n_notification);
               ntt=itemView.findViewById(R.id.ntt);

           }catch (Exception e){
               e.printStackTrace();
           }



        }

    }
    /**
     * Keeps the list itself; the Activity is the context for the progress dialog, toasts, alert
     * dialog, request queue and the OTP screen.
     */
    public AdapterNotification(List<DetailsNotification> deshow, Context ctx,Activity activity) {
        this.deNotify=deshow;
        this.ctx=ctx;
        this.activity=activity;
    }
    /**
     * Parses price as an int and reformats it with US thousands separators, so "1500000" becomes
     * "1,500,000". Text that is not an int, or that exceeds int range, is returned unchanged.
     */
    public String priceFormatter(String price){
        try{
            int pricevalue=Integer.parseInt(price);
            price=String.format(Locale.US,"%,d",pricevalue);

        }catch (Exception e){
            e.printStackTrace();
        }


        return  price;
    }


    @Override
    public MyNotification onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        MyNotification viewholder;
        // Type 1 (a row with a title) gets the notification layout; type 0 gets the load-more
        // layout.
        if (viewType == 1){
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.replicate_notifications, viewGroup, false);
            viewholder = new MyNotification(v);
        }else{
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.loadmore, viewGroup, false);
            viewholder = new MyNotification(v);
        }

        return viewholder;
    }
    /**
     * Round-trips the text through int, which drops leading zeros and a plus sign: "0042" returns
     * "42". Non-numeric text throws NumberFormatException to the caller.
     */
    public static  String  duration(String servertime){
        return  String.valueOf(Integer.parseInt(servertime));

    }
    /**
     * Posts the package request as form parameters to the URL from requestpackagesurl(). A
     * blocking progress dialog is shown until a response or an error arrives.
     */
    public void requestpackage(final String packagename, final String packageamount,final String packagekiingilio,final String phonenumber,final String fullname){
        // The URL is read on each call from a PageUrls built with the current context.
        PageUrls pageUrls=new PageUrls(ctx);
        String requestPackageUrl=pageUrls.requestpackagesurl();
        // The dialog is not cancelable, so it stays up until one of the listeners below dismisses
        // it.
        final ProgressDialog loading = ProgressDialog.show(activity,"Login...","Please wait...",false,false);
        StringRequest stringRequest=new StringRequest(com.android.volley.Request.Method.POST, requestPackageUrl, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String mydata;
                boolean mydataresult;
                loading.dismiss();
                try{
                    // Expects an object with a boolean "data" and a string "datamessage". Both are
                    // read before branching, so if either key is missing the inner catch toasts
                    // the raw response. A body that is not JSON reaches the outer catch, which
                    // does the same.
                    JSONObject jsonObject=new JSONObject(response);
                    try{
                        mydataresult=jsonObject.getBoolean("data");
                        mydata=jsonObject.getString("datamessage");
                        if(mydataresult){
                            loading.dismiss();
                            Toast.makeText(activity,"Request sent !",Toast.LENGTH_LONG).show();

                        }else{

                            // On a false result the server message is rendered as HTML so its
                            // markup does not appear as text.
                            Spanned txt=Html.fromHtml(mydata);
                            Toast.makeText(activity,txt,Toast.LENGTH_LONG).show();

                        }

                    }catch (Exception e){
                        e.printStackTrace();
                        Toast.makeText(activity,response,Toast.LENGTH_LONG).show();

                    }

                }catch (JSONException e){
                    e.printStackTrace();
                    Toast.makeText(activity,response,Toast.LENGTH_LONG).show();

                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network and HTTP errors also dismiss the dialog, then toast the error's string
                // form.
                loading.dismiss();
                Toast.makeText(activity, String.valueOf(volleyError),Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Hashtable rejects null values, so every argument must be non-null or put throws
                // NullPointerException before the request is sent.
                Map<String,String> params=new Hashtable<String, String>();
                params.put("packageamount",packageamount);
                params.put("packagename",packagename);
                params.put("packagekiingilio",packagekiingilio);
                params.put("phonenumber",phonenumber);
                params.put("fullname",fullname);

                return params;
            }
        };

        // A new request queue is created for each call, with the Activity as its context.
        RequestQueue requestQueue = Volley.newRequestQueue(activity);
        requestQueue . add (stringRequest);

    }

    @Override
    public void onBindViewHolder(final MyNotification holder, int position) {
        // Null entries (load-more rows) are skipped. These holders stay recyclable, so each bind
        // sets the row's fields again.
        if (holder instanceof  MyNotification && deNotify.get(position) != null) {
            SharedPreferences sharedpreferences=ctx.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            String fullname=sharedpreferences.getString(user_FullName, null);
            String phonenumber=sharedpreferences.getString(user_Phonenumber,null);
            Boolean vphonenumber=sharedpreferences.getBoolean(user_PhonenumberVerified,false);
            holder.setIsRecyclable(true);
            try{
                holder.notifytitle.setText(deNotify.get(position).getNotifytitle());
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                Spanned txt=Html.fromHtml(deNotify.get(position).getNotifiybody());
                holder.notifybody.setText(txt);
            }catch (Exception e){
                e.printStackTrace();
            }
            try{

                // Passes the server date and then the item date to toDuration, both parsed as
                // long; non-numeric text throws, is caught, and the time is not set.
                holder.notifytime.setText(timecalculate.toDuration(Long.parseLong(deNotify.get(position).getServerdate()),
                        Long.parseLong(deNotify.get(position).getDate())));
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                // Seen rows are painted white and unseen rows get their own colour back, so a
                // recycled holder shows the state of its new row.
                if(deNotify.get(position).getSeen()){
                    holder.ntt.setBackgroundColor(Color.WHITE);
                }else{
                    holder.ntt.setBackgroundColor(ctx.getResources().getColor(R.color.unseen));
                }                }catch (Exception e){
                e.printStackTrace();
            }
            try{
                // The listener reads the row through the position captured at bind time.
                holder.notification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    intent=new Intent(activity,NotificationMoreDetails.class);
                        try{
                            intent.putExtra("title",deNotify.get(position).getNotifytitle());
                            intent.putExtra("id",deNotify.get(position).getId());
                            // The seen extra carries the flag as it was before this tap, because
                            // setSeen(true) runs only afterwards. The background turns white
                            // straight away, without waiting for a rebind.
                            intent.putExtra("seen",deNotify.get(position).getSeen());
                            deNotify.get(position).setSeen(true);
                            holder.ntt.setBackgroundColor(Color.WHITE);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        try{
                            // The body is added in its own try, so a failure in the block above
                            // does not keep it out of the intent.
                            intent.putExtra("body",deNotify.get(position).getNotifiybody());
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        view.getContext().startActivity(intent);
                    }
                });

            }catch (Exception e){
              e.printStackTrace();
            }


        }

    }
    /**
     * Shows a cancelable dialog with the phone number. Verify Now opens OtpActivity and Go Back
     * only closes the dialog. Failures while building or showing it are caught and printed.
     */
    public void alertnoresult(String phonenumber){
        try{
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setIcon(R.mipmap.phone);
            builder.setCancelable(true);
            builder.setTitle("Your Phone number is not yet verified!");
            builder.setMessage("\n "+phonenumber);
            builder.setNegativeButton("Go Back", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setPositiveButton("Verify Now", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent=new Intent(activity, OtpActivity.class);
                    activity.startActivity(intent);
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyc) {
        super.onAttachedToRecyclerView(recyc);
    }

    @Override
    public int getItemCount() {
        return deNotify.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Defaults to 0 (load-more). A null title gives 0. A null entry throws inside the try, and
        // because that exception is swallowed the result is still 0.
        int viewType=0;
        try{
            viewType=(deNotify.get(position).getNotifytitle() == null)
                    ? 0
                    : 1;
        }catch (Exception e){
        }

        return viewType;
    }
}
