/*
 * Shows purchase-history rows with comic name, total amount, delivery date and an order image, and
 * opens WriteReviewActivity for an order when its review text is tapped. itemsList stores the
 * caller's list itself and redraws, and clearItemsList empties that same list object in place.
 * Until itemsList is called the row count is zero, so binding never runs on a null list.
 */
package com.galvorio.comicsprans.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvorio.comicsprans.app.R;
import com.galvorio.comicsprans.app.activities.WriteReviewActivity;
import com.galvorio.comicsprans.app.api.response.GetPurchaseHistory;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyOrdersListAdapter extends RecyclerView.Adapter<MyOrdersListAdapter.Holder> {
    /**
     * The caller's list, held by reference rather than copied; null until itemsList is called.
     */
    private List<GetPurchaseHistory> orders;
    Context context;
    public MyOrdersListAdapter(Context context) {
        this.context=context;
    }

    public void itemsList(List<GetPurchaseHistory> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    /**
     * Does nothing before itemsList; otherwise it clears the caller's list as well, since the same
     * object is held.
     */
    public void clearItemsList() {
        if (orders != null) {
            orders.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return orders != null ? orders.size() : 0;
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_order_item_view, parent, false);
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        holder.comicNameView.setText(orders.get(position).getComicName());
        // The amount is shown as "Rs." plus its raw value, with no conversion.
        holder.totalAmountView.setText("Rs." + orders.get(position).getTotalAmount());
        // Without an update date the row shows no date, so a recycled view doesn't keep the
        // previous row's date; the image is the order's own either way.
        if(orders.get(position).getUpdateDate()!=null) {
            holder.comicDateView.setText("Delivered on "+orders.get(position).getUpdateDate());
        } else {
            holder.comicDateView.setText("");
        }
        // Uses the order_images_url resource instead of the images_url one; the default comic
        // image shows while loading and on failure, resized to 110 by 160.
        Picasso.with(context).load(context.getString(R.string.order_images_url) +
                orders.get(position).getImagePath()).placeholder(R.drawable.default_comic_image).
                error(R.drawable.default_comic_image).resize(110, 160).into(holder.book_image);

        // The review screen gets the id from getComicId1 under "ComicId", plus the name, rating
        // and image path under "comic_name", "ratingCount" and "comic_image"; the keys are
        // case-sensitive, so the receiving screen must read these exact spellings.
        holder.comicReviewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("ComicId",""+orders.get(position).getComicId1());
                Intent i = new Intent(context, WriteReviewActivity.class);
                i.putExtra("ComicId",orders.get(position).getComicId1());
                i.putExtra("comic_name",orders.get(position).getComicName());
                i.putExtra("ratingCount",orders.get(position).getRating());
                i.putExtra("comic_image",orders.get(position).getImagePath());
                context.startActivity(i);
            }
        });
    }
    /**
     * Holds the order row's views, looked up once per inflated view.
     */
    class Holder extends RecyclerView.ViewHolder {

        public ImageView book_image;
        public TextView comicNameView;
        public TextView totalAmountView;
        public TextView comicDateView;
        public TextView comicReviewView;

        public Holder(View view) {
            super(view);
            book_image = (ImageView) view.findViewById(R.id.book_image);
            comicNameView = (TextView) view.findViewById(R.id.comic_name);
            totalAmountView = (TextView) view.findViewById(R.id.total_amount);
            comicDateView = (TextView) view.findViewById(R.id.comic_date);
            comicReviewView = (TextView) view.findViewById(R.id.comic_review);
        }
    }



}
