package co.il.cybevel.group.consumers.listeners;

import co.il.cybevel.group.consumers.entities.feed.FamilyMember;

/**
 * Taps on the family members row: a member, an approved member's options, a pending invitation
 * (to cancel it) and the add-member box. Each screen takes only those it needs.
 */
public interface FamilyActionListener {

    /**
     * All default to doing nothing, so a row or screen handles only the taps it shows; any other
     * tap does nothing.
     */
    default void onFamilyMemberSelected(FamilyMember fm) {
    }

    default void onFamilyMemberOptions(FamilyMember fm) {
    }

    default void onFamilyRequestCancel(FamilyMember fm) {
    }

    default void onAddFamilyMember() {
    }

    default void onFamilyMemberAction(FamilyMember fm) {
    }

    default void onFamilyMemberEdited(FamilyMember fm) {
    }

    default void onFamilyMemberBound(FamilyMember fm) {
    }

    default void onMembersUpdated() {
    }
}
