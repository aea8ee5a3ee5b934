// Stand-in for thoughtbot expandable-recycler-view 1.4's OnGroupClickListener (1.4 is not served).
package com.thoughtbot.expandablerecyclerview.listeners;

public interface OnGroupClickListener {

    /** Returns true if the group was open before the click (and is now closed). */
    boolean onGroupClick(int flatPos);
}
