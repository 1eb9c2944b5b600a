/*
 * Shows merchandise items with name, rupee price, image and a wish-list heart, in a list or grid
 * layout chosen by a flag. itemsList copies the items into the adapter's own list. Tapping the
 * name, price or image opens MerchandiseDescActivity with the item's id. Tapping the heart calls
 * the listener's add or remove method with the id and the position, chosen by the item's current
 * isFavorite value. The adapter never changes isFavorite itself, and the heart icon is set only
 * during binding.
 */
package com.galvorio.comicsprans.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvorio.comicsprans.app.R;
import com.galvorio.comicsprans.app.activities.MerchandiseDescActivity;
import com.galvorio.comicsprans.app.api.response.Merchandise;
import com.galvorio.comicsprans.app.interfaces.IntefaceWishlistMerchandise;
import com.galvorio.comicsprans.app.util.Util;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MerchandiseAdapter extends RecyclerView.Adapter<MerchandiseAdapter.Holder>{

    private List<Merchandise> list = new ArrayList<>();
    private Context context;
    /**
     * Read only in onCreateViewHolder: true picks the list row layout, false the grid row layout;
     * setIsList also redraws every row.
     */
    private boolean isList;

    /**
     * Receives the add and remove wish-list calls together with the item id and its adapter
     * position.
     */
    IntefaceWishlistMerchandise intefaceWishlistMerchandise;
    public MerchandiseAdapter(IntefaceWishlistMerchandise listener,Context context) {
        this.context = context;
        intefaceWishlistMerchandise = listener;
    }

    public void setIsList(boolean isList) {
        this.isList = isList;
        notifyDataSetChanged();
    }

    /**
     * Clears, then copies, so the adapter owns its list and each call replaces the items; merList
     * must not be null.
     */
    public void itemsList(List<Merchandise> merList) {
        list.clear();
        list.addAll(merList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(isList ? R.layout.merchandise_list_item : R.layout.merchandise_grid_item, parent, false);
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        holder.name.setText(list.get(position).getName());
        holder.price.setText("Rs." + Util.convertString(list.get(position).getPrice()));
        // The image URL is the images_url string resource followed by the item's image path,
        // loaded without resizing.
        Picasso.with(context).load(context.getString(R.string.images_url)+list.get(position).getImagePath()).into(holder.image);

        // The name, the price and the image share one action: open the description screen with the
        // id under the "merchandise_id" extra.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context,MerchandiseDescActivity.class);
                i.putExtra("merchandise_id",list.get(position).getId());
                context.startActivity(i);
            }
        });

        holder.price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context,MerchandiseDescActivity.class);
                i.putExtra("merchandise_id",list.get(position).getId());
                context.startActivity(i);
            }
        });

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, MerchandiseDescActivity.class);
                i.putExtra("merchandise_id",list.get(position).getId());
                context.startActivity(i);
            }
        });
        // The icon is set in both branches on every bind, so a recycled row never keeps another
        // item's heart; only an isFavorite of exactly 1 counts as favourite.
        if(list.get(position).getIsFavorite()==1){
            holder.addWishlist.setImageResource(R.drawable.wishlist_filled_icon);
        }else
        {
            holder.addWishlist.setImageResource(R.drawable.wishlist_empty_icon);

        }
        holder.addWishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a context a tap does nothing; otherwise the listener is called first,
                // followed by the matching Util add or remove call with the context.
                if(context!=null) {
                    if(list.get(position).getIsFavorite()==1){
                        intefaceWishlistMerchandise.removeWishList(list.get(position).getId(), position);
                        Util.RemoveWishList(context);
                    }else {
                        intefaceWishlistMerchandise.addWishList(list.get(position).getId(), position);
                        Util.AddWishList(context);
                    }
                }

            }
        });

    }

    /**
     * Holds the row's views, looked up once per inflated view; list and grid layouts must both use
     * these ids.
     */
    class Holder extends RecyclerView.ViewHolder{

        public ImageView image;
        public TextView name;
        public TextView price;
        public ImageView addWishlist;

        public Holder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.merchandise_image);
            name = (TextView) view.findViewById(R.id.merchandise_name);
            price = (TextView) view.findViewById(R.id.merchandise_price);
            addWishlist = (ImageView) view.findViewById(R.id.add_wish_list);

        }
    }

}
