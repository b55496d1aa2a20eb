/*
 * Stand-in for io.rong.imlib.model.Group of RongCloud IM 2.x, written from the app's callers.
 */
package io.rong.imlib.model;

import android.net.Uri;

/** A chat group: id, shown name and portrait. */
public class Group {

    private String id;
    private String name;
    private Uri portraitUri;

    public Group(String id, String name, Uri portraitUri) {
        this.id = id;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }
}
