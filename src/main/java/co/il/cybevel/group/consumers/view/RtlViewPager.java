package co.il.cybevel.group.consumers.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * A ViewPager that, in a right-to-left layout, shows its first page on the right: the pages are
 * laid out in reverse, while the adapter, getCurrentItem, setCurrentItem and the page change
 * listeners keep the app's own page numbers (0 = first page). Left-to-right it is a plain
 * ViewPager.
 */
public class RtlViewPager extends ViewPager {

    /**
     * Each caller's listener mapped to the wrapper actually registered with the pager, so
     * removeOnPageChangeListener can find that wrapper.
     */
    private final Map<OnPageChangeListener, ReversingOnPageChangeListener> reversingListeners = new HashMap<>();
    /**
     * Treated as left-to-right until onRtlPropertiesChanged reports otherwise.
     */
    private int layoutDirection = View.LAYOUT_DIRECTION_LTR;

    public RtlViewPager(Context context) {
        super(context);
    }

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isRtl() {
        return layoutDirection == View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        int direction = layoutDirection == View.LAYOUT_DIRECTION_RTL ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR;
        if (direction != this.layoutDirection) {
            // Read before the direction changes, so reverse() still uses the old order and the
            // page number comes out in the app's order.
            int item = getCurrentItem();
            this.layoutDirection = direction;
            PagerAdapter wrapper = super.getAdapter();
            if (wrapper != null) {
                // The pages are laid out again in the new order, on the same page.
                super.setAdapter(wrapper);
                // Runs after the direction is stored, so the same app page is mapped to its
                // position in the new order.
                setCurrentItem(item, false);
            }
        }
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        // Every position the pager uses goes through the wrapper, reversed when right-to-left.
        super.setAdapter(adapter == null ? null : new ReversingAdapter(adapter));
        if (adapter != null) {
            // Page 0 in the app's order. Right-to-left this is the pager's last position, which
            // the plain pager would not start on.
            setCurrentItem(0, false);
        }
    }

    @Nullable
    @Override
    public PagerAdapter getAdapter() {
        PagerAdapter wrapper = super.getAdapter();
        // Callers get back their own adapter, never the wrapper.
        return wrapper instanceof ReversingAdapter ? ((ReversingAdapter) wrapper).delegate : wrapper;
    }

    @Override
    public int getCurrentItem() {
        return reverse(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(reverse(item));
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(reverse(item), smoothScroll);
    }

    @Override
    public void addOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        ReversingOnPageChangeListener reversingListener = new ReversingOnPageChangeListener(listener);
        reversingListeners.put(listener, reversingListener);
        super.addOnPageChangeListener(reversingListener);
    }

    @Override
    public void removeOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        ReversingOnPageChangeListener reversingListener = reversingListeners.remove(listener);
        if (reversingListener != null) {
            super.removeOnPageChangeListener(reversingListener);
        }
    }

    @Override
    public void clearOnPageChangeListeners() {
        super.clearOnPageChangeListeners();
        // The map is cleared as well, so it holds no wrappers that are no longer registered.
        reversingListeners.clear();
    }

    /**
     * Page number in the app's order to the pager's position and back (the same in both ways).
     */
    private int reverse(int position) {
        PagerAdapter wrapper = super.getAdapter();
        // Without an adapter there is no count to reverse against.
        if (!isRtl() || wrapper == null) {
            return position;
        }
        // With 5 pages, app page 0 is pager position 4 and page 1 is position 3. With no pages the
        // result is 0 rather than -1.
        return Math.max(0, wrapper.getCount() - position - 1);
    }

    private class ReversingAdapter extends PagerAdapter {
        final PagerAdapter delegate;

        ReversingAdapter(PagerAdapter delegate) {
            this.delegate = delegate;
            // Changes the app makes on its own adapter are passed on to the wrapper, which is the
            // adapter the pager observes.
            delegate.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    ReversingAdapter.super.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            return delegate.getCount();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return delegate.instantiateItem(container, reverse(position));
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            delegate.destroyItem(container, reverse(position), object);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            delegate.setPrimaryItem(container, reverse(position), object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return delegate.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            int position = delegate.getItemPosition(object);
            // The negative PagerAdapter results POSITION_UNCHANGED and POSITION_NONE are not
            // positions and are passed on unchanged.
            return position < 0 ? position : reverse(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return delegate.getPageTitle(reverse(position));
        }

        @Override
        public float getPageWidth(int position) {
            // A page keeps its width wherever it is laid out.
            return delegate.getPageWidth(reverse(position));
        }

        @Override
        public void startUpdate(@NonNull ViewGroup container) {
            delegate.startUpdate(container);
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            delegate.finishUpdate(container);
        }

        @Nullable
        @Override
        public Parcelable saveState() {
            return delegate.saveState();
        }

        @Override
        public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
            delegate.restoreState(state, loader);
        }
    }

    private class ReversingOnPageChangeListener implements OnPageChangeListener {
        private final OnPageChangeListener listener;

        ReversingOnPageChangeListener(OnPageChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // With 3 pages right-to-left, pager position 0 at offset 0.25 is reported as app
            // position 1 at offset 0.75.
            if (isRtl() && positionOffset > 0) {
                // Between pager positions p and p+1 is, in the app's order, between reverse(p+1)
                // and reverse(p), the other way round.
                listener.onPageScrolled(reverse(position + 1), 1 - positionOffset, getWidth() - positionOffsetPixels);
            } else {
                listener.onPageScrolled(reverse(position), positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The listener always gets the page number in the app's order.
            listener.onPageSelected(reverse(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
