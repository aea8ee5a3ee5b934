// Stand-in for ViewPagerIndicator's IconPagerAdapter (the library is served only as an apklib of
// support-library sources): a pager adapter that names an icon per page.
package com.viewpagerindicator;

public interface IconPagerAdapter {

    int getIconResId(int index);

    int getCount();
}
