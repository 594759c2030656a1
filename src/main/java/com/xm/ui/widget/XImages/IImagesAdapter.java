/*
 * GetImageView and OnShow take an item view of the kind NewView builds, so an implementation can
 * find the parts of that view by its own layout.
 */
package com.xm.ui.widget.XImages;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * What an image list shows for each item: the item's view, the image view inside it that gets
 * the thumbnail, and the item's own data when the view is shown.
 */
public interface IImagesAdapter {
    View NewView(Context context);

    ImageView GetImageView(View view);

    void OnShow(View view, Object userObj);
}
