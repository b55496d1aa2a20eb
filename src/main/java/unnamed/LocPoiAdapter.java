/*
 * Lists location points of interest by name and address and marks one selected row with a flag.
 * Before display, both strings are trimmed and any "null" text inside them is removed. The
 * selection is set through setSelectedIndex and shows only when rows are bound again.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.LocPoiBean;

import java.util.List;

public class LocPoiAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private List<LocPoiBean> pois = null;
    /**
     * -1 matches no position, so no row is flagged until an index is set.
     */
    private int selectedIndex = -1;
    
    /**
     * Does not notify the list; call notifyDataSetChanged or setPois afterwards to show the new
     * flag.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setPois(List<LocPoiBean> pois) {
        this.pois = pois;
        this.notifyDataSetChanged();
    }

    public LocPoiAdapter(Context context, List<LocPoiBean> pois) {
        inflater = LayoutInflater.from(context);
        this.pois = pois;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return pois != null ? pois.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return pois != null ? pois.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PoiViewHolder vh = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.location_list_item, null);
            vh = new PoiViewHolder();
            vh.detailView = (TextView)convertView.findViewById(R.id.location_poi_detail);
            vh.nameView = (TextView)convertView.findViewById(R.id.location_poi_name);
            vh.selectFlag = (ImageView)convertView.findViewById(R.id.location_select_flag);
            convertView.setTag(vh);
        } else {
            vh = (PoiViewHolder)convertView.getTag();
        }

        LocPoiBean poi = pois.get(position);

        String detail = poi.getAddr();
        String name = poi.getName();

        if (detail != null) {
            // Every occurrence of "null" is removed, even inside a word: "abcnull " becomes "abc"
            // after the trim.
            if (detail.contains("null")) {
                detail = detail.replace("null", "").trim();
            } else {
                detail = detail.trim();
            }
        }
        // A null address or name clears what the recycled row last showed.
        vh.detailView.setText(detail);
        if (name != null) {
            if (name.contains("null")) {
                name = name.replace("null", "").trim();
            } else {
                name = name.trim();
            }
        }
        vh.nameView.setText(name);
        // Both branches set the flag, so a recycled row never keeps the flag of the position it
        // showed before.
        if (position == selectedIndex) {
            vh.selectFlag.setVisibility(View.VISIBLE);
        } else {
            vh.selectFlag.setVisibility(View.GONE);
        }

        return convertView;
    }

    public class PoiViewHolder {
        public TextView detailView;
        public TextView nameView;
        public ImageView selectFlag;
    }
}
