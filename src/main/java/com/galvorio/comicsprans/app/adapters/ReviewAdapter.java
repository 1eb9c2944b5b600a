/*
 * Shows reviews with the reviewer's profile image, name, date, comment and a read-only star
 * rating. itemsList copies the given reviews into the adapter's own list, which starts empty.
 * getItemCount therefore needs no null check, and changes to a list passed earlier don't show
 * until the next itemsList call.
 */
package com.galvorio.comicsprans.app.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galvorio.comicsprans.app.R;
import com.galvorio.comicsprans.app.api.response.Review;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.Holder> {

    /**
     * Never null; its contents are replaced only by copying in itemsList.
     */
    private List<Review> itemList = new ArrayList<>();
    private Context context;

    public ReviewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears before adding, so each call replaces all reviews; items must not be null, because
     * addAll throws on null.
     */
    public void itemsList(List<Review> items) {
        itemList.clear();
        itemList.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.review_item_view, parent, false);
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        String imageUrl = itemList.get(position).getUserImagePath();
        String userName = itemList.get(position).getUserName();
        String comment = itemList.get(position).getComment();
        // The profile URL is user_profile_image_url followed by the user's image path; a failed
        // load shows the default user icon.
        Picasso.with(context).load(context.getString(R.string.user_profile_image_url) + imageUrl).error(R.drawable.user_default_icon).into(holder.imageView);
        // An empty name or comment empties the view, so a recycled row doesn't show the previous
        // review's text.
        if(!TextUtils.isEmpty(userName)) {
            holder.userNameView.setText(userName);
        } else {
            holder.userNameView.setText("");
        }
        if(!TextUtils.isEmpty(comment)) {
            holder.commentView.setText(comment);
        } else {
            holder.commentView.setText("");
        }

        // The date and rating are set without empty checks; the rating bar is display-only and
        // takes no focus, so a tap can't change it.
        holder.dateView.setText(itemList.get(position).getCreatedDate());
        holder.ratingView.setRating(itemList.get(position).getRatings());
        holder.ratingView.setIsIndicator(true);
        holder.ratingView.setFocusable(false);

    }

    /**
     * Holds the review row's views, looked up once per inflated view.
     */
    class Holder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView userNameView;
        public TextView dateView;
        public RatingBar ratingView;
        public TextView commentView;

        public Holder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.user_image);
            userNameView = (TextView) view.findViewById(R.id.user_name);
            dateView = (TextView) view.findViewById(R.id.comment_date);
            ratingView = (RatingBar) view.findViewById(R.id.user_rating);
            commentView = (TextView) view.findViewById(R.id.user_comment);
        }
    }
}
