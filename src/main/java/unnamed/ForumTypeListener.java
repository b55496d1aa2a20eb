/*
 * Reacts to a pick in the forum-type menu: index 0 loads all forums, any other index loads
 * favourites, and picking the current type again does nothing.
 */
package unnamed;

class ForumTypeListener implements PopupMenuHelper.OnMenuItemSelectListener {
    final HomeFragment home;

    ForumTypeListener(HomeFragment fragment) {
        home = fragment;
    }

    @Override
    public void onSelected(int index) {
        if (home.forumType != index) {
            home.forumType = index;
            home.typeText.setText(home.typeNames
                    .get(index));
            if (index == 0) {
                home.loadForumList();
            } else {
                home.loadFavorites();
            }
        }
    }
}
