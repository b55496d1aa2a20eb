/*
 * Stand-in for io.rong.imlib.model.UserInfo of RongCloud IM 2.x, written from the app's callers.
 */
package io.rong.imlib.model;

import android.net.Uri;

/** Who a user is: id, shown name and portrait. */
public class UserInfo {

    private String userId;
    private String name;
    private Uri portraitUri;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }
}
