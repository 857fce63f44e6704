/*
 * Shows DetailsNewsupdate items in a RecyclerView as cards with an image, a title and a
 * description; tapping a card opens SingleItem with the item's video URL and text. getItemViewType
 * sends null entries to type 0, which gets the load-more layout and is skipped when binding.
 * Non-null entries get the card layout and are filled in onBindViewHolder. The card image URL is
 * derived by imageurl from a JSON array of file entries held in the item.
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

public  class AdapterNewsupdate extends RecyclerView.Adapter<AdapterNewsupdate.MyNewsupdate> {
    private List<DetailsNewsupdate> items;
    protected Context ctx;
    Typeface fontAwesomeFont;
    PageUrls pageUrls;
    Timecalculate timecalculate=new Timecalculate();
    /**
     * Finds the title, description, image and card views once per inflated layout; holders for
     * null entries are never bound.
     */
    public static class MyNewsupdate extends RecyclerView.ViewHolder {
         TextView managerTitle,managerDescription;
        ImageView managerImage;
        CardView managerLayout;
        public MyNewsupdate(View mView) {
            super(mView);
            managerImage=mView.findViewById(R.id.fitem_image);
            managerTitle=mView.findViewById(R.id.fitem_header);
            managerDescription=mView.findViewById(R.id.fitem_location);
            managerLayout=mView.findViewById(R.id.managerLayout);


        }

    }
    /**
     * Stores the given list by reference and creates the PageUrls used to build image URLs.
     */
    public AdapterNewsupdate(List<DetailsNewsupdate> detailsNewsupdate, Context ctx) {
        items = detailsNewsupdate;
        this.ctx=ctx;
        pageUrls=new PageUrls(ctx);
    }

    @Override
    public MyNewsupdate onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        MyNewsupdate viewholder;
        // View type 0 (a null entry) inflates the load-more row; anything else inflates the news
        // card.
        if (viewType == 0){
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.loadmore, viewGroup, false);

            viewholder = new MyNewsupdate(v);
        }else{
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.replicate_newsupdate, viewGroup, false);

            viewholder = new MyNewsupdate(v);
        }

        return viewholder;
    }
    /**
     * Returns the base image URL plus the "filename" of element pos of the JSON array in image.
     * For [{"filename":"x.png"},{"filename":"y.png"}] and pos 0 the result ends in x.png. It
     * returns "default" for an empty array, unparseable text, or a pos beyond the array, where
     * getJSONObject throws JSONException.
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
    public void onBindViewHolder(MyNewsupdate holder, final int position) {
        // Only non-null entries are filled. The holder is made non-recyclable, so it stays tied to
        // this position.
        if (holder instanceof  MyNewsupdate && items.get(position) != null) {
            holder.setIsRecyclable(false);
            fontAwesomeFont = Typeface.createFromAsset(ctx.getAssets(), "fontawesome-webfont.ttf");
            try{
                // The size query is added even when the result is "default"; Picasso then shows the
                // placeholder while the request fails.
                Picasso.with(ctx).load(imageurl(items.get(position).getManagerImage(),0)+pageUrls.imageSize())
                        .placeholder(R.mipmap.noimage)
                        .fit()
                        .into(holder.managerImage);
            }catch (Exception e){
                e.printStackTrace();
            }
            holder.managerTitle.setText(items.get(position).getManagerTitle());
            holder.managerDescription.setText(items.get(position).getManagerDescription());
            // On tap, the item at the position fixed at bind time supplies the video URL, title
            // and description extras for SingleItem.
            holder.managerLayout.setOnClickListener(new View.OnClickListener() {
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
        if (items.get(position) == null)
            return 0;
        return 1;
    }


}
