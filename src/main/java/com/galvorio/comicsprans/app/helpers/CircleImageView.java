package com.galvorio.comicsprans.app.helpers;

import android.content.Context;

/**
 * The round image view, also carrying the name of what it shows as its content description.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public void setName(String name) {
        setContentDescription(name);
    }
}
