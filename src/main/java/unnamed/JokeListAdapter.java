/*
 * Binds jokes to list rows that show a title, HTML content as plain text, a source and a share
 * button, reusing rows through JokeViewHolder. Tapping share starts WXEntryActivity with the
 * joke's title and a share URL. The URL is built from DeviceInfo's product base path, the user id
 * and the joke id.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivex.client.activity.wxapi.WXEntryActivity;
import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.JokeDetailBean;

import java.util.List;

public class JokeListAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private List<JokeDetailBean> jokes = null;
    private Context context = null;
    
    /**
     * A null list is stored and the change is signalled; getCount then reports zero.
     */
    public void setJokes(List<JokeDetailBean> jokes) {
        this.jokes = jokes;
        this.notifyDataSetChanged();
    }

    public JokeListAdapter(Context context, List<JokeDetailBean> jokes) {
        inflater = LayoutInflater.from(context);
        this.jokes = jokes;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so an adapter created before data arrives shows no rows.
        return jokes != null ? jokes.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return jokes != null ? jokes.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JokeViewHolder vh = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.joke_list_item, null);
            vh = new JokeViewHolder();
            vh.titleView = (TextView)convertView.findViewById(R.id.joke_item_title);
            vh.contentView = (TextView)convertView.findViewById(R.id.joke_item_content);
            vh.sourceView = (TextView)convertView.findViewById(R.id.joke_item_source);
            vh.titleDivider =convertView.findViewById(R.id.joke_divider_below_title);
            vh.contentDivider = convertView.findViewById(R.id.joke_divider_below_content);
            vh.shareView = (ImageView)convertView.findViewById(R.id.joke_item_share);
            convertView.setTag(vh);
        } else {
            vh = (JokeViewHolder)convertView.getTag();
        }

        JokeDetailBean joke = jokes.get(position);
        String title = joke.getTitle();
        String source = joke.getSourceFrom();
        // A null or empty title, or the literal "null", hides both the title and its divider.
        if (title != null && !"".equals(title) && !"null".equals(title)) {
            vh.titleView.setText(title);
            vh.titleView.setVisibility(View.VISIBLE);
            vh.titleDivider.setVisibility(View.VISIBLE);
        } else {
            // A recycled row that hid its title shows it again above when the next joke has one.
            vh.titleView.setVisibility(View.GONE);
            vh.titleDivider.setVisibility(View.GONE);
        }

        // The content is parsed as HTML and then flattened with toString, so tags and styling are
        // dropped.
        Spanned content = Html.fromHtml(joke.getContent());
        vh.contentView.setText(content.toString());

        // The source line and the divider above it appear together, under the same rule as the
        // title.
        if (source != null && !"".equals(source) && !"null".equals(source)) {
            vh.sourceView.setText(source);
            vh.contentDivider.setVisibility(View.VISIBLE);
            vh.sourceView.setVisibility(View.VISIBLE);
        } else {
            vh.contentDivider.setVisibility(View.GONE);
            vh.sourceView.setVisibility(View.GONE);
        }

        // The URL is rebuilt on each bind from the product base path, the user id and the joke id.
        String shareUrl =  DeviceInfo.getProductBasePath() + "Mobile/Wap/index/mrbx/"
                + DeviceInfo.getUid() + "/" + joke.getId() + ".html";
        // Each bind sets a fresh listener, which replaces the one a recycled row had, so the share
        // always carries this row's joke.
        vh.shareView.setOnClickListener(new ShareClickListener(joke.getTitle(), shareUrl));

        return convertView;
    }

    public class JokeViewHolder {
        public TextView titleView;
        public TextView contentView;
        public TextView sourceView;
        public View titleDivider;
        public View contentDivider;
        public ImageView shareView;
    }

    /**
     * Holds the title and URL taken at bind time. The title is passed on as it is, even when it is
     * null or the literal "null" that hid it in the row.
     */
    class ShareClickListener implements View.OnClickListener{
        private String shareTitle;
        private String shareUrl;

        public ShareClickListener(String shareTitle, String shareUrl) {
            this.shareTitle = shareTitle;
            this.shareUrl = shareUrl;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, WXEntryActivity.class);
            intent.putExtra("shareTitle", this.shareTitle);
            intent.putExtra("shareUrl", this.shareUrl);
            context.startActivity(intent);
        }

    }
}
