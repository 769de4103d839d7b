package com.ixranor.ui.activity.data.model;

/**
 * The user a login returned: the name logged in with and the nickname to show.
 */
public class LoggedInUser {
    public final String userId;
    public final String displayName;

    public LoggedInUser(String userId, String displayName) {
        this.userId = userId;
        this.displayName = displayName;
    }
}
