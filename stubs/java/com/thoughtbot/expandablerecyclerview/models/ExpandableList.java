// Stand-in for thoughtbot expandable-recycler-view 1.4's ExpandableList (1.4 is not served; 1.0
// keeps the open groups in a SparseBooleanArray): the groups and one open flag per group in
// expandedGroupIndexes, and the mapping between them and flat adapter positions. A group with no
// flag (the array shorter than the list) counts as closed.
package com.thoughtbot.expandablerecyclerview.models;

import java.util.List;

public class ExpandableList {

    public List<? extends ExpandableGroup> groups;
    public boolean[] expandedGroupIndexes;

    public ExpandableList(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
        this.expandedGroupIndexes = new boolean[groups.size()];
    }

    public boolean isExpanded(int groupIndex) {
        return groupIndex >= 0 && groupIndex < expandedGroupIndexes.length && expandedGroupIndexes[groupIndex];
    }

    private int numberOfVisibleItemsInGroup(int group) {
        return isExpanded(group) ? groups.get(group).getItemCount() + 1 : 1;
    }

    public int getVisibleItemCount() {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            count += numberOfVisibleItemsInGroup(i);
        }
        return count;
    }

    public ExpandableListPosition getUnflattenedPosition(int flatListPos) {
        int adapted = flatListPos;
        for (int i = 0; i < groups.size(); i++) {
            int groupItemCount = numberOfVisibleItemsInGroup(i);
            if (adapted == 0) {
                return new ExpandableListPosition(ExpandableListPosition.GROUP, i, -1, flatListPos);
            } else if (adapted < groupItemCount) {
                return new ExpandableListPosition(ExpandableListPosition.CHILD, i, adapted - 1, flatListPos);
            }
            adapted -= groupItemCount;
        }
        throw new RuntimeException("Unknown state");
    }

    public int getFlattenedGroupIndex(int groupIndex) {
        int runningTotal = 0;
        for (int i = 0; i < groupIndex; i++) {
            runningTotal += numberOfVisibleItemsInGroup(i);
        }
        return runningTotal;
    }

    public ExpandableGroup getExpandableGroup(ExpandableListPosition listPosition) {
        return groups.get(listPosition.groupPos);
    }
}
