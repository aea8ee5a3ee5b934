/*
 * Feeds a ViewPager with one help page per HelpContent entry, and gives each entry's title to a
 * page indicator through IconPagerAdapter. getItem builds a ReciptHelpFragment from the entry's
 * content, resource id and color id. The page count tracks the list size.
 */
package co.il.cybevel.group.consumers.adapters.receipt;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import co.il.cybevel.group.consumers.entities.ui.HelpContent;
import co.il.cybevel.group.consumers.fragments.receipt.ReciptHelpFragment;

import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;

public class ReceiptHelpPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
    private ArrayList<HelpContent> helpContents;

    public ReceiptHelpPagerAdapter(FragmentManager fm, ArrayList<HelpContent> content) {
        super(fm);
        helpContents = content;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return helpContents.get(position).getTitle();
    }

    @Override
    public int getIconResId(int index) {
        // Returns 0 for every index, so pages show no icon.
        return 0;
    }

    @Override
    public int getCount() {
        return helpContents.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Position must be within the list; ArrayList throws otherwise.
        HelpContent helpContent = helpContents.get(position);
        return ReciptHelpFragment.newInstance(helpContent.getContent(), helpContent.getResourceId(), helpContent.getColorId());
    }
}
