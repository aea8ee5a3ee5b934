/*
 * Pages through a list of image file paths in a ViewPager, one zoomable page per path.
 * instantiateItem inflates a page layout, labels it with its page number and the total, and asks
 * Glide to decode the file into a bitmap; the callback later puts that bitmap into the
 * TouchImageView. The page view itself is returned as the page key, which is why isViewFromObject
 * compares by identity and destroyItem removes that same view from the container.
 */
package co.il.cybevel.group.consumers.adapters.receipt;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;
import co.il.cybevel.group.consumers.view.TouchImageView;

import java.io.File;
import java.util.ArrayList;

// Adapter class extends with PagerAdapter
public class FullScreenImageAdapter extends PagerAdapter {
    private static final String TAG = "FullScreenImageAdapter";
    private FontsExtractor typefaceProvider;
    private Context context;
    private ArrayList<String> imagePaths;


    /**
     * The list is kept as given; page count, labels and image paths are all read from it later.
     */
    public FullScreenImageAdapter(Context context, ArrayList<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
        typefaceProvider = new FontsExtractor(context);
    }

    private static double logBase(double num, double base) {
        return Math.log(num) / Math.log(base);
    }

    @Override
    public int getCount() {
        return this.imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated page view as its key object, so identity is the
        // match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View viewLayout = inflater.inflate(R.layout.stratuss_zoomable_preview_online_recipt,
                container, false);

        final TouchImageView imageView = (TouchImageView) viewLayout.findViewById(R.id.imgDisplay);
        TextView pageNumber = (TextView) viewLayout.findViewById(R.id.pageNumber);
        pageNumber.setTypeface(typefaceProvider.getBoldTypeface());
        // Evaluated left to right, position+1 is added as numbers before the string joins, so
        // position 0 of 3 reads "1 / 3".
        pageNumber.setText(position+1+" / "+imagePaths.size());


        String path = imagePaths.get(position);
        final File file = new File(path);
        // A path with no file still gets a page with its number label, just with no image loaded.
        if (file.exists()) {
            Glide.with(context).load(file).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    imageView.setImageBitmap(resource);
                    // Shows the newly loaded bitmap at the base zoom level.
                    imageView.setZoom(1);
                }
            });
        }

        container.addView(viewLayout);

        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Assumes the inflated page layout's root is a RelativeLayout; any other root type would
        // throw ClassCastException here.
        container.removeView((RelativeLayout) object);
    }

    /**
     * Index must be within the list, or ArrayList throws IndexOutOfBoundsException.
     */
    public String getImagePath(int i) {
        return imagePaths.get(i);
    }
}
