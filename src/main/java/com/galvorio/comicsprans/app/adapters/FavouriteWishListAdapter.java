/*
 * Shows a list of comics as rows with name, publish date, a resized cover image and a rupee price,
 * and lets the user remove a row after confirming in a dialog. The hosting fragment is fixed at
 * construction, while the comics and the context arrive together through itemsList; until then
 * getItemCount reports zero, so no row is bound without a context. On confirmation it builds a
 * FavouriteRequest from the row's comic id and the saved user id, then hands it to the favourite
 * or wish-list delete method, chosen by the host fragment's type. The adapter never removes the
 * row from its own list.
 */
package com.galvorio.comicsprans.app.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvorio.comicsprans.app.Preference;
import com.galvorio.comicsprans.app.R;
import com.galvorio.comicsprans.app.api.request.FavouriteRequest;
import com.galvorio.comicsprans.app.api.response.Comic;
import com.galvorio.comicsprans.app.fragments.BaseFragment;
import com.galvorio.comicsprans.app.fragments.FavouriteFragment;
import com.galvorio.comicsprans.app.fragments.WishListFragment;
import com.galvorio.comicsprans.app.util.Util;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FavouriteWishListAdapter extends RecyclerView.Adapter<FavouriteWishListAdapter.Holder> {

    /**
     * Host fragment: its type picks which delete method runs, and its activity hosts the dialog
     * and supplies the preferences.
     */
    private BaseFragment fragment;
    /**
     * Set only by itemsList and kept as the caller's own list object, not a copy; null until the
     * first call.
     */
    private List<Comic> comicList;
    private Context context;

    public FavouriteWishListAdapter(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Replaces the list and the image-loading context together and redraws every row; the context
     * must be non-null whenever the list has items, because binding reads resources from it.
     */
    public void itemsList(Context context, List<Comic> comicList) {
        this.comicList = comicList;
        this.context = context;
        notifyDataSetChanged();
    }

    /**
     * Clears the stored list in place, which also empties the list object the caller passed to
     * itemsList; before any itemsList call it does nothing.
     */
    public void clearItemsList() {
        if (comicList != null) {
            comicList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.favorite_wishlist_item_view1, parent, false);
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {

        holder.comicName.setText(comicList.get(position).getComicName());
        holder.comicPublishDate.setText(comicList.get(position).getPublishedDate());
        // The cover URL is the images_url string resource with the comic's image path appended,
        // scaled to 120 by 120.
        Picasso.with(context).load(context.getResources().getString(R.string.images_url)+
                comicList.get(position).getComicDetailsImage()).resize(120,120).into(holder.comicImage);
        // The price text is "Rs." followed by the Util.convertString form of the price.
        holder.comicPrice.setText("Rs." + Util.convertString(comicList.get(position).getComicPrice()));
        // The listener is set again on every bind, so a recycled row acts for the comic it now
        // shows; nothing is sent unless the user picks Yes.
        holder.comicRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity())
                        .setMessage("Do you want delete this item?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                FavouriteRequest favouriteRequest = new FavouriteRequest();
                                favouriteRequest.setDeleteComicId(comicList.get(position).getComicId());
                                // Loads the saved preferences from the fragment's activity before
                                // Preference.userId is copied into the request.
                                Preference.load(fragment.getActivity());
                                favouriteRequest.setUserId(Preference.userId);
                                // A host that is neither fragment type gets no request, so the
                                // dialog closes without deleting anything.
                                if(fragment instanceof FavouriteFragment) {
                                    ((FavouriteFragment) fragment).deleteFavouriteItem(favouriteRequest);
                                } else if(fragment instanceof WishListFragment) {
                                    ((WishListFragment) fragment).deleteWishListItem(favouriteRequest);
                                }

                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return comicList != null ? comicList.size() : 0;
    }

    /**
     * Looks up the row's views once per inflated view, so binding doesn't search the layout again.
     */
    class Holder extends RecyclerView.ViewHolder {

        public TextView comicName;
        public TextView comicPrice;
        public ImageView comicRemove;
        public ImageView comicImage;
        public TextView comicPublishDate;

        public Holder(View view) {
            super(view);
            comicName = (TextView) view.findViewById(R.id.comic_name);
            comicPrice = (TextView) view.findViewById(R.id.comic_price);
            comicRemove = (ImageView) view.findViewById(R.id.comic_remove);
            comicImage = (ImageView) view.findViewById(R.id.comic_image);
            comicPublishDate = (TextView) view.findViewById(R.id.comic_publish);
        }
    }
}
