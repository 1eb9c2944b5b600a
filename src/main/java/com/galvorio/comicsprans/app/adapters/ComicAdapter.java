/*
 * Shows comics in a RecyclerView as grid or list rows, in two modes picked by isFrom. With isFrom
 * 1, rows are always list rows with a selection checkbox, the wishlist icon hidden and no item
 * click handlers. Checking rows there updates each Comic's checked flag and rebuilds selectedList,
 * which is read back through getselectedItems. Otherwise, taps on the name, price, image and
 * wishlist icon call back into the ComicBaseFragment, so they do nothing when the adapter was
 * built with the constructor that takes no fragment. itemsList and clearItems reset both the
 * comics and the selection.
 */
package com.galvorio.comicsprans.app.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvorio.comicsprans.app.R;
import com.galvorio.comicsprans.app.api.response.Comic;
import com.galvorio.comicsprans.app.fragments.ComicBaseFragment;
import com.galvorio.comicsprans.app.util.Util;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ComicAdapter extends RecyclerView.Adapter<ComicAdapter.Holder> {
    private List<Comic> list = new ArrayList<>();
    private List<Comic> selectedList = new ArrayList<>();
    private ComicBaseFragment fragment;
    private Context context;
    private boolean isList;
    /**
     * Mode switch: 1 means selection mode, any other value means normal browsing with fragment
     * callbacks.
     */
    private int isFrom = 0;
    /**
     * Set only by the first constructor and not read anywhere in this class.
     */
    int book_count = 0;

    public ComicAdapter(final Context context, final int isFrom, final int book_count) {
        this.context = context;
        this.isFrom = isFrom;
        this.book_count = book_count;
    }

    public ComicAdapter(final Context context, final ComicBaseFragment fragment, final int isFrom) {
        this.context = context;
        this.fragment = fragment;
        this.isFrom = isFrom;
    }

    /**
     * The layout is chosen in onCreateViewHolder, so this affects rows created after the refresh.
     * In mode 1 it is forced to true there regardless.
     */
    public void setIsList(final boolean isList) {
        this.isList = isList;
        notifyDataSetChanged();
    }

    public void itemsList(final List<Comic> list) {
        this.list.clear();
        selectedList.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void clearItems() {
        list.clear();
        selectedList.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list. A checkbox change replaces selectedList with a new list, so a
     * reference fetched earlier won't reflect later changes.
     */
    public List<Comic> getselectedItems() {
        return selectedList;
    }

    public void setSelectedList(List<Comic> selectedList) {
        this.selectedList = selectedList;
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Holder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (isFrom == 1) {
            isList = true;
        }
        // isList picks between the list and grid row layouts.
        final View view = inflater.inflate(isList ? R.layout.comic_list_item : R.layout.comic_grid_item, null);
        final Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.name.setText(list.get(position).getComicName());

        if (isFrom == 1) {
            holder.comic_selection.setVisibility(View.VISIBLE);
            holder.addWishlist.setVisibility(View.GONE);
        } else {
            holder.comic_selection.setVisibility(View.GONE);
        }

        if (list.get(position).getWishlistStatus() == 1) {
            holder.addWishlist.setImageResource(R.drawable.wishlist_filled_icon);
        } else {
            holder.addWishlist.setImageResource(R.drawable.wishlist_empty_icon);
        }

        // Free-subscription comics hide the wishlist icon but keep its space, show the free badge,
        // and strike through the price; other comics show the icon (outside selection mode) and a
        // plain price, also on a row that showed a free comic before.
        if (list.get(position).getFreesubscription() == 1) {
            holder.addWishlist.setVisibility(View.INVISIBLE);
            holder.imageFree.setVisibility(View.VISIBLE);
            holder.price.setText("Rs." + Util.convertString(list.get(position).getComicPrice()));
            holder.price.setPaintFlags(holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.addWishlist.setVisibility(isFrom == 1 ? View.GONE : View.VISIBLE);
            holder.imageFree.setVisibility(View.GONE);
            holder.price.setText("Rs." + Util.convertString(list.get(position).getComicPrice()));
            holder.price.setPaintFlags(holder.price.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // The old listener is removed before setChecked, so restoring a recycled row's checked
        // state doesn't fire the previous binding's listener and flip another comic's flag.
        holder.comic_selection.setOnCheckedChangeListener(null);
        holder.comic_selection.setChecked(list.get(position).getIsComicChecked());
        holder.comic_selection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Uses the holder's current adapter position. The selection is then rebuilt by
                // scanning every comic, so checking the 2nd and 5th of 6 gives a selectedList of
                // those two in list order.
                list.get(holder.getAdapterPosition()).setComicChecked(isChecked);
                int count = 0;
                selectedList = new ArrayList<>();
                for(int k=0;k<list.size();k++) {
                    if (list.get(k).getIsComicChecked()) {
                        count ++;
                        Comic comicObj = list.get(k);
                        selectedList.add(comicObj);
                        setSelectedList(selectedList);
                    }
                }
                Log.e("selectedList@@@@@@@@@"+selectedList.size(),"count@@@@@@@@@"+count);

            }
        });

        holder.addWishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Whether to remove or add follows the comic's current wishlist status. The
                // fragment gets the comic id and position, and Util is called alongside.
                if (fragment != null) {
                    if (list.get(position).getWishlistStatus() == 1) {
                        fragment.removeWishList(list.get(position).getComicId(), position);
                        Util.RemoveWishList(context);
                    } else {
                        fragment.addWishList(list.get(position).getComicId(), position);
                        Util.AddWishList(context);
                    }
                }
            }
        });

        // The image path prefers the comic list image and falls back to the character comic image.
        String imageUrl = "";
        if (!TextUtils.isEmpty(list.get(position).getComicListImage())) {
            imageUrl = list.get(position).getComicListImage();
        } else if (!TextUtils.isEmpty(list.get(position).getCharacterComicImage())) {
            imageUrl = list.get(position).getCharacterComicImage();
        }

        Picasso.with(context).load(context.getString(R.string.images_url) + imageUrl)
                .placeholder(R.drawable.default_comic_image).error(R.drawable.default_comic_image).resize(110, 160)
                .into(holder.image);

        // Outside selection mode, the name, price and image all open the same item through
        // itemClick.
        if (isFrom != 1) {
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    itemClick(position);
                }
            });

            holder.price.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    itemClick(position);
                }
            });

            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    itemClick(position);
                }
            });
        }
    }

    /**
     * Forwards the tapped position to the fragment, and does nothing when the adapter has no
     * fragment.
     */
    private void itemClick(int position) {
        if (fragment != null) {
            fragment.itemClick(position);
        }
    }

    /**
     * Holds one row's views. The checkbox and free badge are looked up here, and their visibility
     * is set per mode and subscription in onBindViewHolder.
     */
    class Holder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView name;
        public TextView price;
        public ImageView addWishlist;
        public CheckBox comic_selection;
        public ImageView imageFree;

        public Holder(final View view) {
            super(view);

            image = (ImageView) view.findViewById(R.id.book_image);
            name = (TextView) view.findViewById(R.id.book_name);
            price = (TextView) view.findViewById(R.id.book_price);
            addWishlist = (ImageView) view.findViewById(R.id.add_wish_list);
            comic_selection = (CheckBox) view.findViewById(R.id.comic_selection);
            imageFree = (ImageView) view.findViewById(R.id.book_image2);
        }
    }
}
