/*
 * Lists similar trainer entries as tappable cards showing an image, a title and a description, and
 * shows a loading row for each null entry in the list. getItemViewType returns 0 for a null entry
 * and 1 otherwise, onCreateViewHolder inflates either the loading layout or the
 * replicate_newsupdate card from that value, and onBindViewHolder fills a card and sets its click
 * handler. The entry's image field is read as a JSON array, and imageurl builds a URL from its
 * first filename. A tap opens SingleItem, passing the entry's video URL, title and description as
 * extras.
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

public class AdapterTrainerSimiliar extends  RecyclerView.Adapter<AdapterTrainerSimiliar.MyTrainerSimiliar> {
    PageUrls pageUrls;
    private List<DetailsTrainerSimiliar> items;
    Timecalculate timecalculate =new Timecalculate();
    Typeface fontAwesomeFont;

    protected Context ctx;

    public AdapterTrainerSimiliar(List<DetailsTrainerSimiliar> detailsTrainerSimiliar, Context ctx) {
        items = detailsTrainerSimiliar;
        this.ctx = ctx;
        // Created from the context passed in here. It supplies the image base URL used in imageurl
        // and the size suffix appended when the image is loaded.
        pageUrls = new PageUrls(ctx);
    }

    @Override
    public MyTrainerSimiliar onCreateViewHolder(ViewGroup viewGroup, int i) {
        //check to display a loading view
        View v;
        MyTrainerSimiliar viewholder;
        // A null entry produces type 0. Its loading row is wrapped in the same holder class, and
        // its card fields stay unused because onBindViewHolder does nothing for null entries.
        if (i == 0) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.loadmore, viewGroup, false);
            viewholder = new MyTrainerSimiliar(v);
        }
        //otherwise inflate a regular item row
        else {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.replicate_newsupdate, viewGroup, false);
            viewholder = new MyTrainerSimiliar(v);
        }
        return viewholder;
    }

    /**
     * Reads image as a JSON array, takes the object at index i and appends its filename to the
     * base image URL. For example, [{"filename":"b.png"}] with i 0 yields myimageurl() followed by
     * b.png. If the array is empty, the text does not parse, i is beyond the last element, or the
     * object has no filename, the result is "default".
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
    public void onBindViewHolder(MyTrainerSimiliar myTrainerSimiliar, final int position) {
        //to check if instance of similar trainer holder
        if (myTrainerSimiliar instanceof MyTrainerSimiliar) {
            //to check if the retrieved data has object

            if (items.get(position) != null) {
                //set values of the views from the detail at the current position
                myTrainerSimiliar.setIsRecyclable(false);
                fontAwesomeFont = Typeface.createFromAsset(ctx.getAssets(), "fontawesome-webfont.ttf");
                try {
                    // The first image entry is loaded with the size query appended, and a
                    // placeholder is shown while it loads. Exceptions are swallowed so the title
                    // and description are still set.
                    Picasso.with(ctx)
                            .load(imageurl(items.get(position).getManagerImage(),0)+pageUrls.imageSize())
                            .placeholder(R.mipmap.noimage)
                            .fit()
                            .into(myTrainerSimiliar.managerImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                myTrainerSimiliar.managerTitle.setText(items.get(position).getManagerTitle());
                myTrainerSimiliar.managerDescription.setText(items.get(position).getManagerDescription());

                // The listener is reset on every bind and closes over position. It looks the entry
                // up in items when the card is tapped, so a change to the list before the tap
                // changes what is sent.
                myTrainerSimiliar.managerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // SingleItem is named explicitly, and the activity is started from the
                        // tapped view's context.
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
        // Loading placeholders count as rows, so the count equals the list size with nulls
        // included.
        return items.size();
    }

    /**
     * Only 0 is checked by onCreateViewHolder, so returning anything else gives a card row.
     */
    @Override
    public int getItemViewType(int position) {
        //null items show the loading view
        return items.get(position) == null?0:1;
    }

    /**
     * Caches the four views of one card row, found by ids in the replicate_newsupdate layout.
     * managerLayout is the card that receives the click listener, so a tap anywhere on the card
     * opens SingleItem.
     */
    public static class MyTrainerSimiliar extends RecyclerView.ViewHolder {

        ImageView managerImage;
        TextView managerTitle;
        TextView managerDescription;


        CardView managerLayout;

        public MyTrainerSimiliar(View mView) {
            super(mView);
            this.managerImage = mView.findViewById(R.id.fitem_image);
            this.managerTitle = mView.findViewById(R.id.fitem_header);
            this.managerDescription = mView.findViewById(R.id.fitem_location);



            this.managerLayout = mView.findViewById(R.id.managerLayout);

        }
    }
}
