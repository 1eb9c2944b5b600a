/*
 * Feeds a ListView-style BaseAdapter with character rows, each showing a name and an image loaded
 * from the images base URL plus the character's image path. itemsList replaces the contents and
 * refreshes the list. getView reuses recycled row views, keeping their looked-up child views in a
 * Widgets object stored as the view's tag.
 */
package com.galvorio.comicsprans.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvorio.comicsprans.app.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CharacterAdapter extends BaseAdapter {

    private List<com.galvorio.comicsprans.app.api.response.Character> characterList;
    private Context context;

    public CharacterAdapter(final Context context) {
        this.characterList = new ArrayList<>();
        this.context = context;
    }

    /**
     * Copies the elements into the adapter's own list, so later edits to the caller's list need
     * another call to show.
     */
    public void itemsList(final List<com.galvorio.comicsprans.app.api.response.Character> characterList) {
        this.characterList.clear();
        this.characterList.addAll(characterList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return characterList.size();
    }

    @Override
    public Object getItem(final int position) {
        return null;
    }

    @Override
    public long getItemId(final int position) {
        return 0;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Widgets widgets;
        View view = convertView;
        // A row is inflated only when there is no view to recycle. Recycled rows already carry the
        // Widgets tag set in this branch, so both branches rely on the same layout.
        if (convertView == null) {
            view = inflater.inflate(R.layout.character_list_item_view, parent, false);
            widgets = new Widgets(view);
            view.setTag(widgets);
        } else {
            widgets = (Widgets) convertView.getTag();
        }
        widgets.textView.setText(characterList.get(position).getName());
        Picasso.with(context).load(context.getString(R.string.images_url) + characterList.get(position).getImage()).into(widgets.imageView);
        return view;
    }

    /**
     * Holds a row's image and name views so getView can bind without repeated lookups.
     */
    class Widgets {
        public ImageView imageView;
        public TextView textView;

        public Widgets(View view) {
            imageView = (ImageView) view.findViewById(R.id.character_image);
            textView = (TextView) view.findViewById(R.id.character_name);
        }
    }
}
