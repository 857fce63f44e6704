/*
 * Shows a list of trainer entries as clickable cards with an image, a title and a description, and
 * shows a loading row in place of any null entry. getItemViewType maps a null entry to view type
 * 0, onCreateViewHolder inflates the loading or card layout for that type, and onBindViewHolder
 * fills the card and attaches a click listener. imageurl turns the entry's image field, a JSON
 * array of objects with a filename key, into a full URL that Picasso loads. Tapping a card starts
 * SingleItem with the entry's video URL, title and description as intent extras.
 */
package com.norlatra.flowfarm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AdapterTrainer extends  RecyclerView.Adapter<AdapterTrainer.MyTrainer> {

    private List<DetailsTrainer> items;
    Timecalculate timecalculate =new Timecalculate();
    PageUrls pageUrls;
    Context ctx;
    Typeface fontAwesomeFont;
    public AdapterTrainer(List<DetailsTrainer> detailsTrainer, Context ctx) {
        items = detailsTrainer;
        this.ctx = ctx;
        // Built from the constructor's context. Both imageurl and onBindViewHolder use it, for the
        // image base URL and for the size suffix.
        pageUrls = new PageUrls(ctx);
    }

    @Override
    public MyTrainer onCreateViewHolder(ViewGroup viewGroup, int i) {
        //check to display a loading view
        View v;
        MyTrainer viewholder;
        // Type 0 means a null entry. The loading layout still gets a MyTrainer holder, whose card
        // fields are never used because binding skips null entries.
        if (i == 0) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.loadmore, viewGroup, false);
            viewholder = new MyTrainer(v);
        }
        //otherwise inflate a regular item row
        else {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.replicate_newsupdate, viewGroup, false);
            viewholder = new MyTrainer(v);
        }
        return viewholder;
    }

    /**
     * Parses image as a JSON array and returns the base image URL followed by the filename of the
     * object at index i. For [{"filename":"a.jpg"}] and i 0, the result is myimageurl() followed
     * by a.jpg. An empty array, text that is not a JSON array, an index past the end, or an object
     * without a filename all give the literal "default" instead.
     */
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
    public void onBindViewHolder(MyTrainer myTrainer, final int position) {
        //to check if instance of trainer holder
        if (myTrainer instanceof MyTrainer) {
            //to check if the retrieved data has object

            if (items.get(position) != null) {
                //set values of the views from the detail at the current position
                myTrainer.setIsRecyclable(false);
                fontAwesomeFont = Typeface.createFromAsset(ctx.getAssets(), "fontawesome-webfont.ttf");
                try {
                    // Only index 0 of the image array is used. The size query is appended
                    // even to "default". Any exception from Picasso is caught here so the rest of
                    // the row still binds.
                    Picasso.with(ctx)
                            .load(imageurl(items.get(position).getManagerImage(),0)+pageUrls.imageSize())
                            .placeholder(R.mipmap.noimage)
                            .fit()
                            .into(myTrainer.managerImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                myTrainer.managerTitle.setText(items.get(position).getManagerTitle());
                myTrainer.managerDescription.setText(items.get(position).getManagerDescription());

                // A new listener replaces the old one on every bind. It captures position and
                // reads items only when tapped, so the extras come from whatever entry sits at
                // that index at click time.
                myTrainer.managerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The intent targets SingleItem within this app, and the tapped view's
                        // context starts it.
                        Intent intent = new Intent(ctx,  SingleItem.class);

                        intent.putExtra("videourl",items.get(position).getManagerVideourl() );
                        intent.putExtra("title", items.get(position).getManagerTitle());
                        intent.putExtra("description", items.get(position).getManagerDescription());


//                        open a new activity
                        view.getContext().startActivity(intent);

                    }
                });
            }


        }

    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyc) {
        super.onAttachedToRecyclerView(recyc);

    }

    @Override
    public int getItemCount() {
        // Null loading entries are included, so each one takes a row.
        return items.size();
    }

    /**
     * onCreateViewHolder only tests for 0, so this value alone decides between the loading layout
     * and the card layout.
     */
    @Override
    public int getItemViewType(int position) {
        //null items show the loading view
        return items.get(position) == null?0:1;
    }

    /**
     * Holds the image, title, description and card views of one row, found by ids in the
     * replicate_newsupdate layout that is inflated for card rows. The click listener is attached
     * to managerLayout, so the whole card responds to a tap.
     */
    public static class MyTrainer extends RecyclerView.ViewHolder {

        ImageView managerImage;
        TextView managerTitle;
        TextView managerDescription;

        CardView managerLayout;

        public MyTrainer(View mView) {
            super(mView);
            this.managerImage = mView.findViewById(R.id.fitem_image);
            this.managerTitle = mView.findViewById(R.id.fitem_header);
            this.managerDescription = mView.findViewById(R.id.fitem_location);



            this.managerLayout = mView.findViewById(R.id.managerLayout);

        }

    }
}
