/*
 * Shows the user's books with name, rupee price and a cover image resized to 100 by 130, and opens
 * BookImages for a book when its read button is tapped. The list and the context are given at
 * construction and never replaced here, so the adapter shows that list object as it stands. A null
 * list gives no rows.
 */
package com.galvorio.comicsprans.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvorio.comicsprans.app.R;
import com.galvorio.comicsprans.app.animations.BookImages;
import com.galvorio.comicsprans.app.api.response.MyBooks;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyBooksListAdapter extends RecyclerView.Adapter<MyBooksListAdapter.Holder> {

    private Context context;
    private List<MyBooks> comicList;

    public MyBooksListAdapter(Context context,List<MyBooks> comicList) {
        this.context =context;
        this.comicList=comicList;

    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_books_list_item, parent, false);
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        holder.bookName.setText(comicList.get(position).getComicName());
        Log.e("price",""+comicList.get(position).getComicPrice());
        // The price is shown as "Rs." followed by the raw value, with no conversion.
        holder.bookprice.setText("Rs."+comicList.get(position).getComicPrice());
        Picasso.with(context).load(context.getResources().getString(R.string.images_url) +
                comicList.get(position).getCharacterComicImage()).resize(100, 130).into(holder.bookImage);

        // The comic id is stored as the button's tag and read back on tap, so the click uses the
        // id of the book last bound to that button.
        holder.bookRead.setTag(comicList.get(position).getComicId());
        holder.bookRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast unboxes the tag, so getComicId must yield an Integer, or the cast
                // throws; the id goes out under the "comicId" extra.
                int comicId = (int) v.getTag();
                Intent intent = new Intent(context,BookImages.class);
                intent.putExtra("comicId",comicId);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return comicList != null ? comicList.size() : 0;
    }

    /**
     * Holds the row's views, looked up once per inflated view so binding doesn't search the layout
     * again.
     */
    class Holder extends RecyclerView.ViewHolder {
        public TextView bookName;
        public ImageView bookImage;
        public TextView bookprice;
        public Button bookRead;

        public Holder(View view) {
            super(view);
            bookName = (TextView) view.findViewById(R.id.book_name);
            bookImage = (ImageView) view.findViewById(R.id.book_image);
            bookprice = (TextView) view.findViewById(R.id.price_book_list);
            bookRead = (Button) view.findViewById(R.id.book_read);
        }
    }
}
