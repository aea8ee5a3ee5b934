package co.il.cybevel.group.consumers.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import co.il.cybevel.group.consumers.entities.feed.FamilyMember;
import co.il.cybevel.group.consumers.fragments.user.FamilyListFragment;
import co.il.cybevel.group.consumers.listeners.FamilyActionListener;

import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter that splits the family members into pages of a fixed number of items.
 */
public class FamilyMemberPagerAdapter extends FragmentStatePagerAdapter implements IconPagerAdapter {

    /**
     * The members to render; while it is null the page count is 1.
     */
    private List<FamilyMember> members ;
    private int itemsPerPage;
    private int colorResId;
    private FamilyActionListener opListener;
    private boolean editable;
    private boolean renderEmptyBoxes = true;
    private boolean enableOps = true;
    /**
     * Creates a new FamilyMemberPagerAdapter object
     * @param fm                    Fragment manager is needed for the parent class
     * @param members               The members to render
     * @param itemsPerPage          The number of row to render per page.
     */
    public FamilyMemberPagerAdapter(FragmentManager fm, List<FamilyMember> members, int itemsPerPage, int colorResId) {
        super(fm);
        this.members = members;
        this.itemsPerPage = itemsPerPage;
        this.colorResId = colorResId;
    }

    @Override
    public Fragment getItem(int position) {
        ArrayList<FamilyMember> members = new ArrayList<FamilyMember>();
        int membersNum = (this.members != null ? this.members.size() : 0);
        for(int pos = itemsPerPage * position; pos < membersNum; pos++){
            if(itemsPerPage == members.size())
                break;
            members.add(this.members.get(pos));
        }
        // Only the last page gets placeholder boxes, enough to fill it to itemsPerPage. With 6
        // members and 3 per page, page 2 has no members and 3 boxes.
        FamilyListFragment frag = FamilyListFragment.newInstance(members, (renderEmptyBoxes && position == getCount() - 1 ? itemsPerPage - members.size() : 0), colorResId, enableOps);
        // Must run after newInstance, on the fragment just built, so each recreated page honours
        // the flag.
        if(editable)
            frag.hidePoints();
        frag.setActionListener(opListener);

        return frag;
    }

    /**
     * Affects only pages built after this call.
     */
    public void enableEditing() {
        editable = true;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "title";
    }

    @Override
    public int getItemPosition(Object object){
        // POSITION_NONE, so the pages are recreated whenever the data changes
        return -2;
    }

    @Override
    public int getIconResId(int position){
        return 0;
    }
    
    /**
     * The page count and the pages are derived from the new list on the next rebuild.
     */
    public void setMembers(List<FamilyMember> members) {
        this.members = members;
        notifyDataSetChanged();
    }

    public void setOpListener(FamilyActionListener opListenerParam) {
        opListener = opListenerParam;
    }

    @Override
    public int getCount() {
        if(members == null)
            return 1;
        return (members.size() % itemsPerPage == 0 ? members.size() / itemsPerPage + 1 : (int) Math.ceil(members.size()/(double)itemsPerPage));
    }
    
    /**
     * The renderEmptyBoxes and enableOps defaults, both true, apply only through the four-argument
     * constructor.
     */
    public FamilyMemberPagerAdapter(FragmentManager fm, List<FamilyMember> members, int itemsPerPage, int colorResId, boolean renderEmptyBoxes, boolean enableOps) {
        this(fm, members, itemsPerPage, colorResId);
        this.renderEmptyBoxes = renderEmptyBoxes;
        this.enableOps = enableOps;
    }
}
