/*
 * Shows subscription options as RecyclerView rows and keeps at most one of them checked. itemsList
 * copies the given items into the shared static list and redraws. onBindViewHolder fills each row
 * from that list, copies the model's checked flag onto the radio button and tags the button with
 * its position. A click goes through onitemClickAction, which moves the checked flag in the model,
 * redraws the old row and reports the clicked item's cost to the host context through
 * UpdatedSubscriptionPrice.
 */
package com.galvorio.comicsprans.app.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galvorio.comicsprans.app.R;
import com.galvorio.comicsprans.app.api.request.GetSubscriptionRequest;
import com.galvorio.comicsprans.app.interfaces.UpdatedSubscriptionPrice;

import java.util.ArrayList;
import java.util.List;

public class ThummaAdapter extends RecyclerView.Adapter<ThummaAdapter.Holder> {

    private Context context;

    /**
     * Static, so the list is shared by every instance of this adapter and outlives any one screen;
     * the selection below belongs to this adapter's screen.
     */
    public static List<GetSubscriptionRequest> subList = new ArrayList<>();
    /**
     * Holds the last checked view, which may be recycled onto another row, so lastCheckedPos is
     * used for the model update and to redraw that row.
     */
    private RadioButton lastChecked = null;
    private int lastCheckedPos = 0;

    UpdatedSubscriptionPrice updatedSubscriptionPrice;

    public ThummaAdapter(Context context) {
        this.context = context;
        // The context must implement UpdatedSubscriptionPrice; otherwise this cast throws
        // ClassCastException and the adapter cannot be built.
        updatedSubscriptionPrice = (UpdatedSubscriptionPrice) context;
    }

    /**
     * Clearing before adding makes the rows exactly the given items. Because subList is static,
     * other instances see the new rows too, but only this adapter is told to redraw.
     */
    public void itemsList(List<GetSubscriptionRequest> items) {
        subList.clear();
        subList.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public ThummaAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.practise_item, parent, false);
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {

        holder.comicType.setText(subList.get(position).getCategoryName());
        holder.noOfbooks.setText(String.valueOf(subList.get(position).getTotalBooks()));
        holder.price.setText("Rs." + subList.get(position).getSubscriptionCost() + " ");

        holder.percentage.setText(" " + subList.get(position).getPercentage() + "%");
        // This is set on every bind because holders are recycled, so a button could otherwise keep
        // the state of the row it showed before.
        holder.radioButton.setChecked(subList.get(position).isChecked());

        // Only row 0 is seeded as the previous choice, and only when it arrives already checked.
        // Any other row checked in the model is not tracked until the user clicks it.
        if (position==0 && subList.get(0).isChecked() && holder.radioButton.isChecked()){
            lastChecked=holder.radioButton;
            lastCheckedPos=0;
        }

        // The click handler reads the position back from this tag, so the tag must be reset on
        // every bind or a recycled button would report its old row.
        holder.radioButton.setTag(new Integer(position));
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onitemClickAction(view);
            }
        });
    }

    /**
     * Unchecks the previous choice in the model and redraws its row, records the new one, then
     * reports the clicked item's cost even when it was just unchecked.
     */
    public void onitemClickAction(View view) {
        RadioButton rb = (RadioButton) view;
        // Example: row 0 is checked and recorded, and the user clicks row 2. Row 0 is cleared in
        // the model and redrawn, position 2 is recorded, row 2 is set checked and row 2's cost is
        // reported.
        int clickedPos = ((Integer) rb.getTag()).intValue();
        if (rb.isChecked()) {
            if (lastChecked != null) {
                subList.get(lastCheckedPos).setChecked(false);
                notifyItemChanged(lastCheckedPos);
            }

            lastChecked = rb;
            lastCheckedPos = clickedPos;
        } else lastChecked = null;
        // Copying the button's state keeps the model in step with the screen, so a later rebind
        // draws the same state.
        subList.get(clickedPos).setChecked(rb.isChecked());

        updatedSubscriptionPrice.subscriptionPrice(subList.get(clickedPos).getSubscriptionCost());
    }

    @Override
    public int getItemCount() {
        // This logs at error level on every call, and RecyclerView calls this method often.
        Log.e("subList size", "subList list" + subList.size());
        return subList.size();
    }

    /**
     * The parameter hides the field of the same name, so the caller's index is used rather than
     * the recorded selection. An index outside the list throws.
     */
    public double getSubscriptionPrice(int lastCheckedPos) {
        return subList.get(lastCheckedPos).getSubscriptionCost();
    }

    public class Holder extends RecyclerView.ViewHolder {
        public TextView comicType;
        TextView noOfbooks;
        TextView price;
        RadioButton radioButton;
        TextView percentage;
        LinearLayout linear_item;

        /**
         * Each view is looked up once per holder, so binding does not search the layout again.
         */
        public Holder(View itemView) {
            super(itemView);
            linear_item = (LinearLayout) itemView.findViewById(R.id.linear_item);
            radioButton = (RadioButton) itemView.findViewById(R.id.radio_threemonth);
            noOfbooks = (TextView) itemView.findViewById(R.id.no_books);
            comicType = (TextView) itemView.findViewById(R.id.comic_books_subc);
            price = (TextView) itemView.findViewById(R.id.price_150);
            percentage = (TextView) itemView.findViewById(R.id.comic_percentage);
        }
    }
}
