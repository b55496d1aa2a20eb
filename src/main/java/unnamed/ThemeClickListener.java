/*
 * Handles taps in the sub-forum popup: closes it and copies the tapped theme type's name and id
 * into themeText and its tag. The list position indexes postData's theme types directly, so it
 * must be within that list.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.torvivex.client.bean.PostThemeType;

class ThemeClickListener implements AdapterView.OnItemClickListener {
    final PostMsgView owner;

    ThemeClickListener(PostMsgView owner) {
        this.owner = owner;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        owner.subForumPopup.dismiss();
        PostThemeType item = owner.postData.getThemetype().get(
                position);
        owner.themeText.setText(item.getTypeName());
        owner.themeText.setTag(item.getTypeId());
    }
}
