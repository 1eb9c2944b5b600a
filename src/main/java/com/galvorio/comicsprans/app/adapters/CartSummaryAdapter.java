/*
 * Binds cart line items into a RecyclerView, showing name, quantity, total price and image. Row
 * taps become calls on the hosting CartSummaryActivity, so the context passed in must be that
 * activity, or the casts fail. Delete asks for confirmation, then builds a DeleteCartItemRequest
 * from the row's item and hands it to deleteCartItem. The plus and minus buttons go through
 * update, which bounds the new quantity and calls updateQuantity with the row's booking id, type
 * and position. itemsList replaces the whole backing list and redraws every row.
 */
package com.galvorio.comicsprans.app.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvorio.comicsprans.app.Preference;
import com.galvorio.comicsprans.app.R;
import com.galvorio.comicsprans.app.activities.CartSummaryActivity;
import com.galvorio.comicsprans.app.api.request.DeleteCartItemRequest;
import com.galvorio.comicsprans.app.api.request.Item;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CartSummaryAdapter extends RecyclerView.Adapter<CartSummaryAdapter.Holder> {

    /**
     * The adapter's own list; callers only change it through itemsList.
     */
    private List<Item> itemList;
    private Context context;

    public CartSummaryAdapter(final Context context) {
        this.itemList = new ArrayList<>();
        this.context = context;
    }

    /**
     * Copies the given elements into the adapter's own list, so later edits to the caller's list
     * aren't seen until this is called again. A null argument throws from addAll after the list
     * has already been cleared.
     */
    public void itemsList(final List<Item> list) {
        itemList.clear();
        itemList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public Holder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.cart_item_view, parent, false);
        final Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        holder.name.setText(itemList.get(position).getItemName());
        holder.quantity.setText("" + itemList.get(position).getQuantity());
        holder.totalPrice.setText("Rs." + itemList.get(position).getTotalPrice());
        final String imageUrl = itemList.get(position).getImagePath();
        // An image is requested only for a non-empty path, resized to 80 by 120, with the default
        // comic image as placeholder and on error.
        if (!TextUtils.isEmpty(imageUrl)) {
            Picasso.with(context).load(context.getString(R.string.images_url) + imageUrl)
                    .placeholder(R.drawable.default_comic_image).error(R.drawable.default_comic_image).resize(80, 120)
                    .into(holder.image);
        }

        // The quantity controls are shown only for items whose category id equals
        // Preference.merchantCategoryId, read as last loaded into Preference.
        if(itemList.get(position).getCategoryId() == Preference.merchantCategoryId) {
            holder.quantity_layout.setVisibility(View.VISIBLE);
        }else {
            holder.quantity_layout.setVisibility(View.GONE);
        }

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Preferences are loaded before the dialog so Preference.userId is current when
                // the request is built on "Yes".
                Preference.load(context);

                final AlertDialog.Builder builder = new AlertDialog.Builder(context)
                        .setMessage("Do you want delete this item?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialogInterface, final int i) {
                                dialogInterface.dismiss();

                                // The request bundles the user id, action flag 6, and the row
                                // item's id, quantity and booking id.
                                final DeleteCartItemRequest cartItemRequest = new DeleteCartItemRequest();
                                cartItemRequest.setUserId(Preference.userId);
                                cartItemRequest.setActionFlag(6);
                                cartItemRequest.setItemId(itemList.get(position).getItemId());
                                cartItemRequest.setQty(itemList.get(position).getQuantity());
                                cartItemRequest.setBookingHistoryId(itemList.get(position).getBookingId());

                                ((CartSummaryActivity) context).deleteCartItem(cartItemRequest);
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialogInterface, final int i) {
                                dialogInterface.dismiss();
                            }
                        });

                builder.create().show();
            }
        });

        holder.dQuantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Each tap disables its button for 500 ms on the main looper. This limits how fast
                // repeated taps can send quantity updates for the row.
                update(position, -1);
                holder.dQuantity.setEnabled(false);

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.dQuantity.setEnabled(true);
                    }
                }, 500);
            }
        });
        holder.iQuantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                update(position, 1);
                holder.iQuantity.setEnabled(false);

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.iQuantity.setEnabled(true);
                    }
                }, 500);
            }
        });
    }

    /**
     * Computes the row's new quantity from a step of -1 or 1 and passes it to the activity. A step
     * that would reach 0 returns early, so minus at quantity 1 does nothing and removal happens
     * only through delete. Any other step value leaves the quantity unchanged but still sends it.
     */
    private void update(final int position, final int i) {
        if (itemList != null) {
            final Item item = itemList.get(position);

            if (item != null) {
                int quantity = item.getQuantity();

                if (quantity + i == 0) return;

                if (i == -1) {
                    quantity--;
                } else if (i == 1) {
                    quantity++;
                }
                Log.e("item.quantity...",quantity+" &&&&"+item.getInStock());
                // Merchandise items are checked against stock: quantity 3 with inStock 3 is sent,
                // while 4 with inStock 3 only shows "3 items available only". Other categories are
                // sent with no stock limit.
                if(item.getCategoryId() == Preference.merchantCategoryId) {
                    if (quantity <= item.getInStock()) {
                        ((CartSummaryActivity) context).updateQuantity(item.getBookingId(), item.getItemType(), quantity, position);
                    } else {
                        Log.e("item.quantity...", quantity + "");
                        Toast.makeText(context, "" + item.getInStock() + " items available only", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    ((CartSummaryActivity) context).updateQuantity(item.getBookingId(), item.getItemType(), quantity, position);
                }
            }
        }

    }

    /**
     * Looks up the row's child views once per inflated row, so binding doesn't search the view
     * tree each time.
     */
    class Holder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;
        TextView quantity;
        TextView totalPrice;
        TextView comic_gst;

        Button dQuantity;
        Button iQuantity;
        ImageView delete;
        LinearLayout quantity_layout;

        public Holder(final View view) {
            super(view);

            image = (ImageView) view.findViewById(R.id.item_image);
            name = (TextView) view.findViewById(R.id.item_name);
            quantity = (TextView) view.findViewById(R.id.quantity);
            totalPrice = (TextView) view.findViewById(R.id.item_total_price);
            comic_gst = (TextView) view.findViewById(R.id.comic_gst);

            dQuantity = (Button) view.findViewById(R.id.decrease_quantity);
            iQuantity = (Button) view.findViewById(R.id.increase_quantity);
            delete = (ImageView) view.findViewById(R.id.item_delete);
            quantity_layout = (LinearLayout) view.findViewById(R.id.quantity_layout);
        }
    }
}
