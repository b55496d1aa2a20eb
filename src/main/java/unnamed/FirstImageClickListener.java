/*
 * Opens the image detail screen for one grid cell. A tap starts SquareImgDetailActivity with the
 * cell's item index, the adapter's full id list and its optionId, then applies a left-slide
 * transition, which needs the adapter's context to be an Activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.torvivex.client.activity.SquareImgDetailActivity;
import com.torvivex.client.activity5629.R;

 class FirstImageClickListener implements View.OnClickListener {
     final ImageGridAdapter owner;
    private final int position;

     FirstImageClickListener(ImageGridAdapter adapter, int position){
        owner = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        String id = (String) v.getTag(R.id.img_url_id);

        Intent intent = new Intent(owner.context, SquareImgDetailActivity.class);
        // The extra carries the item index given to the constructor, not the tag read above; it
        // points at the same position in ids.
        intent.putExtra("id", this.position);
        intent.putStringArrayListExtra("ids", owner.ids);
        intent.putExtra("optionId",owner.optionId);
        owner.context.startActivity(intent);
        ((Activity)owner.context).overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
    }
}
