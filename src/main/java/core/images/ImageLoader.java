package core.images;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.mint.view.widget.Pager;

/**
 * Loads images from the web into views (AQuery, with its memory and file caches). It is aimed first: into(ImageView) for a single image,
 * target(AbsListView) for a list whose rows load images while it pages.
 */
public class ImageLoader {

    private final Context context;
    private ImageView imageView;
    private AbsListView listView;

    public ImageLoader(Context context) {
        this.context = context;
    }

    public ImageLoader into(ImageView imageView) {
        this.imageView = imageView;
        return this;
    }

    public ImageLoader target(AbsListView listView) {
        this.listView = listView;
        return this;
    }

    /**
     * Loads the URL into the view given to into(). With centerCrop the image fills the view and is
     * cropped; otherwise it is fitted inside. With smartCrop the image is decoded no wider than the
     * view, to save memory.
     */
    public void load(String url, boolean centerCrop, boolean smartCrop) {
        imageView.setScaleType(centerCrop ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        int targetWidth = smartCrop ? imageView.getWidth() : 0;
        new AQuery(context).id(imageView).image(url, true, true, targetWidth, 0);
    }

    /**
     * Gives the targeted list's scroll events to the pager, which asks for the next page near the
     * end; a null pager stops paging.
     */
    public void setPager(Pager pager) {
        listView.setOnScrollListener(pager);
    }
}
