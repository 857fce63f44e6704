/*
 * Binds a list of schedule entries to RecyclerView rows. A null entry gets a loading row, and any
 * other entry gets a row with its day, activity and date. getItemViewType picks view type 0 for a
 * null entry and 1 otherwise, onCreateViewHolder inflates the layout for that type, and
 * onBindViewHolder fills the three text views only for non-null entries. The list passed to the
 * constructor is kept, not copied, so the caller's later edits to it show through on the next
 * bind.
 */
package com.norlatra.flowfarm;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AdapterSingleSchedule extends  RecyclerView.Adapter<AdapterSingleSchedule.MySchedule> {
    PageUrls pageUrls =new PageUrls(this.ctx);
    private List<DetailsSchedule> items;
    Typeface fontAwesomeFont;
    Timecalculate timecalculate =new Timecalculate();

    protected Context ctx;
    /**
     * The context is kept for binding, where it is used to reach the app's assets.
     */
    public AdapterSingleSchedule(List<DetailsSchedule> detailsSchedule, Context ctx) {
        items = detailsSchedule;
        this.ctx = ctx;
    }

    @Override
    public MySchedule onCreateViewHolder(ViewGroup viewGroup, int i) {
        //check to display a loading view
        View v;
        MySchedule viewholder;
        // Type 0 comes only from a null entry. The loading layout still gets a MySchedule holder,
        // so its view lookups may find nothing there. That is harmless because onBindViewHolder
        // skips null entries and never touches those fields.
        if (i == 0) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.loadmore, viewGroup, false);
            viewholder = new MySchedule(v);
        }
        //otherwise inflate a regular schedule row
        else {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.replicate_schedule, viewGroup, false);
            viewholder = new MySchedule(v);
        }
        return viewholder;
    }

    private String imageurl(String image, int i) {
        String filename;
        String url;

        try {
            JSONArray jsonArray = new JSONArray(image);
            if (jsonArray.length() > 0) {
                filename = jsonArray.getJSONObject(i).getString("filename");
                url = pageUrls.myimageurl()+ filename;
            }
            else {
                url = "default";
            }

        } catch (JSONException e) {
            e.printStackTrace();
            url = "default";
        }
        return url;
    }
    @Override
    public void onBindViewHolder(MySchedule mySchedule, final int position) {
        //to check if instance of schedule holder
        if (mySchedule instanceof MySchedule) {
            //to check if the retrieved data has object

            if (items.get(position) != null) {
                //set values of the views from the detail at the current position

                mySchedule.setIsRecyclable(false);
                fontAwesomeFont = Typeface.createFromAsset(ctx.getAssets(), "fontawesome-webfont.ttf");


                // Each getter result goes straight into its TextView. The same entry is fetched
                // from items by position for each of the three views.
                mySchedule.day.setText(items.get(position).getDay());

                mySchedule.comment.setText(items.get(position).getActivity());

                mySchedule.date.setText(items.get(position).getDate());

            }


        }

    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyc) {
        super.onAttachedToRecyclerView(recyc);

    }

    @Override
    public int getItemCount() {
        // Null loading entries are counted too, so a null placed at the end of the list adds one
        // loading row there.
        return items.size();
    }

    /**
     * onCreateViewHolder only compares this value with 0, so this method alone decides which
     * layout a row gets.
     */
    @Override
    public int getItemViewType(int position) {
        //null items show the loading view
        return items.get(position) == null?0:1;
    }

    /**
     * Holds the day, comment and date views of one row. They are looked up once when the holder is
     * built, so binding does no view search.
     */
    public static class MySchedule extends RecyclerView.ViewHolder {

        TextView day;
        TextView comment;
        TextView date;


        public MySchedule(View mView) {
            super(mView);
            this.day = mView.findViewById(R.id.days);
            this.comment = mView.findViewById(R.id.comment);

            this.date = mView.findViewById(R.id.date);
        }
    }
}
