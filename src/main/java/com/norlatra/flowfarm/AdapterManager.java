/*
 * Binds a list of DetailsManager rows to a RecyclerView, showing each non-null entry as a card
 * with an image, a fixed status label, a title and a description. A null entry is a load-more
 * slot: getItemViewType maps it to type 0, onCreateViewHolder inflates the load-more layout for
 * that type, and onBindViewHolder leaves it unfilled. For other rows, imageurl turns the row's
 * image field, a JSON array of file entries, into a URL for Picasso. Tapping a card opens
 * ActivitySeedingDate for that row's schedule.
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

public  class AdapterManager extends RecyclerView.Adapter<AdapterManager.MyManager> {
    private List<DetailsManager> items;
    protected Context ctx;
    Typeface fontAwesomeFont;
    PageUrls pageUrls;
    Timecalculate timecalculate=new Timecalculate();
    /**
     * Looks up the row's views once, when the layout is inflated; holders made for null entries
     * are never bound, so their fields are never read.
     */
    public static class MyManager extends RecyclerView.ViewHolder {
         TextView managerStatus,managerTitle,managerDescription;
        ImageView managerImage;
        CardView managerLayout;
        public MyManager(View mView) {
            super(mView);
            managerStatus=mView.findViewById(R.id.fitem_status);
            managerImage=mView.findViewById(R.id.fitem_image);
            managerTitle=mView.findViewById(R.id.fitem_header);
            managerDescription=mView.findViewById(R.id.fitem_location);
            managerLayout=mView.findViewById(R.id.managerLayout);


        }

    }
    /**
     * Keeps the caller's list itself rather than a copy, and builds PageUrls from the context to
     * supply the image base URL and size query.
     */
    public AdapterManager(List<DetailsManager> detailsManager, Context ctx) {
        items = detailsManager;
        this.ctx=ctx;
        pageUrls=new PageUrls(ctx);
    }

    @Override
    public MyManager onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        MyManager viewholder;
        // Type 0 comes from getItemViewType for a null entry and gets the load-more layout; every
        // other type gets the card layout.
        if (viewType == 0){
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.loadmore, viewGroup, false);

            viewholder = new MyManager(v);
        }else{
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.replicate_newsupdate, viewGroup, false);

            viewholder = new MyManager(v);
        }

        return viewholder;
    }
    /**
     * Parses image as a JSON array and appends the "filename" of element pos to the base image
     * URL. Example: [{"filename":"a.jpg"}] with pos 0 gives myimageurl() followed by a.jpg. An
     * empty array gives "default". Malformed JSON also gives "default", and so does a pos past the
     * end, because getJSONObject then throws JSONException.
     */
    private String imageurl(String image,int pos){
        String url;
        try{
            JSONArray jsonArray=new JSONArray(image);
            if(jsonArray.length()>0){
                image=jsonArray.getJSONObject(pos).getString("filename");
                url=pageUrls.myimageurl()+image;

            }else{
                url="default";

            }
        }catch (JSONException e){
            e.printStackTrace();
            url="default";

        }


        return  url;
    }



    @Override
    public void onBindViewHolder(MyManager holder, final int position) {
        // Null entries are load-more rows and get no data. Marking the holder not recyclable stops
        // RecyclerView from reusing it for another position.
        if (holder instanceof  MyManager && items.get(position) != null) {
            holder.setIsRecyclable(false);
            fontAwesomeFont = Typeface.createFromAsset(ctx.getAssets(), "fontawesome-webfont.ttf");
            try{
                // The size query is appended even to "default", so a missing image loads "default"
                // plus the size query and falls back to the placeholder on failure.
                Picasso.with(ctx).load(imageurl(items.get(position).getManagerImage(),0)+pageUrls.imageSize())
                        .placeholder(R.mipmap.noimage)
                        .fit()
                        .into(holder.managerImage);
            }catch (Exception e){
                e.printStackTrace();
            }
            holder.managerStatus.setText("Preview Schedule");
            holder.managerTitle.setText(items.get(position).getManagerTitle());
            holder.managerDescription.setText(items.get(position).getManagerDescription());
            // The listener reads the item through the position captured at this bind and passes
            // its id and title to ActivitySeedingDate.
            holder.managerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   Intent intent=new Intent(ctx, ActivitySeedingDate.class);
                   intent.putExtra("scheduleId",items.get(position).getManagerId());
                   intent.putExtra("scheduleTitle",items.get(position).getManagerTitle());
                    view.getContext().startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyc) {
        super.onAttachedToRecyclerView(recyc);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A null list entry marks the load-more slot; any non-null entry is a normal row.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) == null)
            return 0;
        return 1;
    }


}
