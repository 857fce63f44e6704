/*
 * Lists DetailsSchedules items in a RecyclerView as cards with an image, a title and a
 * description; tapping a card's image opens SingleItem with the item's video URL and text.
 * getItemViewType marks null entries as type 0, so onCreateViewHolder gives them the load-more
 * layout and onBindViewHolder leaves them empty. Non-null entries get the card layout. Their image
 * URL is built by imageurl from the item's JSON array of files.
 */
package com.norlatra.flowfarm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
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

public  class AdapterSchedules extends RecyclerView.Adapter<AdapterSchedules.MySchedule> {
    private List<DetailsSchedules> items;
    protected Context ctx;
    Typeface fontAwesomeFont;
    PageUrls pageUrls;
    Timecalculate timecalculate=new Timecalculate();
    /**
     * Looks up the image, title and description views once per inflated layout; holders made for
     * null entries are never bound.
     */
    public static class MySchedule extends RecyclerView.ViewHolder {
         TextView managerTitle,managerDescription;
        ImageView managerImage;
        public MySchedule(View mView) {
            super(mView);
            managerImage=mView.findViewById(R.id.fitem_image);
            managerTitle=mView.findViewById(R.id.fitem_header);
            managerDescription=mView.findViewById(R.id.fitem_location);


        }

    }
    /**
     * Holds the caller's list directly and creates PageUrls for the image base URL and size query.
     */
    public AdapterSchedules(List<DetailsSchedules> detailsSchedules, Context ctx) {
        items = detailsSchedules;
        this.ctx=ctx;
        pageUrls=new PageUrls(ctx);
    }

    @Override
    public MySchedule onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        MySchedule viewholder;
        // A null entry (type 0) gets the load-more layout; other rows get the card layout.
        if (viewType == 0){
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.loadmore, viewGroup, false);

            viewholder = new MySchedule(v);
        }else{
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.replicate_newsupdate, viewGroup, false);

            viewholder = new MySchedule(v);
        }

        return viewholder;
    }
    /**
     * Takes the "filename" of element pos of the JSON array in image and prefixes the base image
     * URL, so [{"filename":"s.jpg"}] with pos 0 yields myimageurl() then s.jpg. An empty array,
     * text that is not a JSON array, or a pos out of range (JSONException from getJSONObject) each
     * return "default".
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
    public void onBindViewHolder(MySchedule holder, final int position) {
        // Skips null load-more entries. The holder is set non-recyclable, so RecyclerView keeps it
        // for this position.
        if (holder instanceof  MySchedule && items.get(position) != null) {
            holder.setIsRecyclable(false);
            fontAwesomeFont = Typeface.createFromAsset(ctx.getAssets(), "fontawesome-webfont.ttf");
            try{
                // "default" still gets the size query appended; a failed load leaves the
                // placeholder.
                Picasso.with(ctx).load(imageurl(items.get(position).getManagerImage(),0)+pageUrls.imageSize())
                        .placeholder(R.mipmap.noimage)
                        .fit()
                        .into(holder.managerImage);
            }catch (Exception e){
                e.printStackTrace();
            }
            holder.managerTitle.setText(items.get(position).getManagerTitle());
            holder.managerDescription.setText(items.get(position).getManagerDescription());
            // Only the image is clickable here; the listener uses the position from this bind to
            // send the video URL, title and description to SingleItem.
            holder.managerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   Intent intent=new Intent(ctx, SingleItem.class);
                    intent.putExtra("videourl",items.get(position).getManagerVideourl());
                    intent.putExtra("title",items.get(position).getManagerTitle());
                    intent.putExtra("description",items.get(position).getManagerDescription());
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

    @Override
    public int getItemViewType(int position) {
        // A null entry yields type 0, the load-more row; every other entry yields type 1.
        if (items.get(position) == null)
            return 0;
        return 1;
    }


}
