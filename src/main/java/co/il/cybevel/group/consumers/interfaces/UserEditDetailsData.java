package co.il.cybevel.group.consumers.interfaces;

import co.il.cybevel.group.consumers.entities.user.UserInfo;

/**
 * The user details screen, as a part of its form sees it: the user being edited, and the save.
 */
public interface UserEditDetailsData {

    UserInfo getUserInfo();

    /**
     * Saves the screen's user; a part of the form only asks for the save.
     */
    void submitDetails();
}
