// Stand-in for ViewPagerIndicator's PageIndicator (the library is served only as an apklib of
// support-library sources): an indicator bound to an androidx ViewPager.
package com.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    void setCurrentItem(int item);
}
