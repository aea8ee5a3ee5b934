/*
 * Feeds a ViewPager with one help page per HelpContent entry, and exposes each entry's title for a
 * page indicator through IconPagerAdapter. getItem builds a ReciptMainHelpFragment from the
 * entry's content, resource id and color id. The page count follows the list size.
 */
package co.il.cybevel.group.consumers.adapters.receipt;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import co.il.cybevel.group.consumers.entities.ui.HelpContent;
import co.il.cybevel.group.consumers.fragments.receipt.ReciptMainHelpFragment;

import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;

public class ReceiptDetailHelpPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

    private ArrayList<HelpContent> helpContents;

    public ReceiptDetailHelpPagerAdapter(FragmentManager fm, ArrayList<HelpContent> content) {
        super(fm);
        helpContents = content;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return helpContents.get(position).getTitle();
    }

    @Override
    public int getIconResId(int index) {
        // Returns 0 for every page, so no page has an icon resource.
        return 0;
    }

    @Override
    public int getCount() {
        return helpContents.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The fragment takes plain values from the entry, not the HelpContent object itself.
        HelpContent helpContent = helpContents.get(position);
        return ReciptMainHelpFragment.newInstance(helpContent.getContent(), helpContent.getResourceId(), helpContent.getColorId());
    }
}
