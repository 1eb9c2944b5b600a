/*
 * Shows home-page category banners, each with an icon, a name, a copy count and a read-only
 * rating. itemsList copies the categories into the adapter's own list, and the row count comes
 * from that list. The view type cycles through 0, 1 and 2 by position, and onCreateViewHolder
 * fixes every row's height at 26% of the screen height given at construction. Binding picks icon
 * and background drawables by position for the first three rows and reuses the first pair after
 * that. The row at position 2 shows its month edition in place of the copy count.
 */
package com.galvorio.comicsprans.app.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galvorio.comicsprans.app.R;
import com.galvorio.comicsprans.app.api.response.MainCategory;

import java.util.ArrayList;
import java.util.List;

public class MainCategoryAdapter extends RecyclerView.Adapter<MainCategoryAdapter.Holder> {

    /**
     * Owned by the adapter: itemsList copies into it, so later changes to the caller's list don't
     * show until itemsList is called again.
     */
    private List<MainCategory> list = new ArrayList<>();
    private Context context;
    /**
     * Screen height as passed in; every row is 26% of it, so a height of 2000 gives rows
     * (int)(2000 * 0.26) = 520 high.
     */
    private int deviceHeight;

    public MainCategoryAdapter(Context c, int screenHeight) {

        Log.e("MainCategoryAdapter", "TEST" + screenHeight);
        deviceHeight = screenHeight;
        this.context = c;
    }

    /**
     * Returns the position as the id, so an id follows the slot rather than the category in it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Clears first, so each call replaces the categories rather than appending; categories must
     * not be null, because addAll throws on null.
     */
    public void itemsList(List<MainCategory> categories) {
        list.clear();
        list.addAll(categories);
        Log.e("categories", "TEST" + categories.size());
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Shows one row fewer than the list holds: three categories give two rows. An empty list,
        // as before the categories arrive, gives no rows.
        return list.isEmpty() ? 0 : list.size() - 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Types repeat every three positions (0, 1, 2, 0, ...), so position 4 gives type 1.
        return position % 3;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v;
        Holder holder = null;
        Log.e("onCreateViewHolder", "TEST" + viewType);
        // Type 1 uses the second layout, while types 0 and 2 both use the first; all branches give
        // the same height of 26% of deviceHeight as LinearLayout params.
        switch (viewType) {
            case 0:
                v = inflater.inflate(R.layout.category_list_item_type_one, parent, false);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (deviceHeight * 0.26));
                v.setLayoutParams(params);
                v.setVisibility(View.VISIBLE);
                holder = new Holder(v);
                break;
            case 1:
                v = inflater.inflate(R.layout.category_list_item_type_two, parent, false);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (deviceHeight * 0.26));
                v.setLayoutParams(params1);
                v.setVisibility(View.VISIBLE);
                holder = new Holder(v);
                break;
            default:
                v = inflater.inflate(R.layout.category_list_item_type_one, parent, false);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (deviceHeight * 0.26));
                v.setLayoutParams(params2);
                v.setVisibility(View.VISIBLE);
                holder = new Holder(v);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Log.e("onBindViewHolder", "TEST" + position);

        // Positions 0, 1 and 2 each get their own icon and banner pair; from position 3 on, the
        // first pair repeats.
        if (position == 0) {
            holder.categoryIcon.setBackgroundResource(R.drawable.homepage_chacha);
            holder.itemView.setBackgroundResource(R.drawable.home_banner_1);
        } else if (position == 1) {
            holder.categoryIcon.setBackgroundResource(R.drawable.homepage_pinki);
            holder.itemView.setBackgroundResource(R.drawable.home_banner_2);
        }

        else if (position == 2) {
            holder.categoryIcon.setBackgroundResource(R.drawable.homepage_raman);
            holder.itemView.setBackgroundResource(R.drawable.home_banner_3);
        }

        else {
            holder.categoryIcon.setBackgroundResource(R.drawable.homepage_chacha);
            holder.itemView.setBackgroundResource(R.drawable.home_banner_1);
        }

        holder.categoryName.setText(list.get(position).getCategoryName());
        // getQuantityString picks the plural form of R.plurals.copies from the copy count and also
        // passes the count as the format argument.
        holder.categoryCount.setText(context.getResources().getQuantityString(R.plurals.copies, list.get(position).getCopies(),
                list.get(position).getCopies()));

        // Position 2 overwrites the copy count just set with its month followed by "  Edition".
        if(position==2){
            holder.categoryCount.setText(list.get(position).getMonth() + "  Edition");
        }

        Log.e("size...", "" + list.get(position).getTotalRating());
        // Indicator mode stops touches from changing the rating, and turning focus off keeps the
        // bar from taking focus inside the row.
        holder.categoryRating.setRating(list.get(position).getTotalRating());
        holder.categoryRating.setIsIndicator(true);
        holder.categoryRating.setFocusable(false);
    }

    class Holder extends RecyclerView.ViewHolder {

        public ImageView categoryIcon;
        public TextView categoryName;
        public TextView categoryCount;
        public RatingBar categoryRating;

        public Holder(View view) {
            super(view);
            categoryIcon = (ImageView) view.findViewById(R.id.category_icon);
            categoryName = (TextView) view.findViewById(R.id.category_name);
            categoryCount = (TextView) view.findViewById(R.id.copies_count);
            categoryRating = (RatingBar) view.findViewById(R.id.rating);
        }
    }
}
