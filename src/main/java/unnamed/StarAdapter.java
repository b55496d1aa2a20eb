/*
 * Lists horoscope entries, one per sign. Each bean is paired with the name, date range, icon and
 * URL key found at the same position in four parallel arrays. getView parses four rating strings
 * into star bars, fills the text fields, and builds the row's share URL, which ShareClickListener
 * sends to WXEntryActivity with the sign name as title. Since positions index the arrays, items
 * must follow the arrays' sign order and hold no more entries than the shortest array, at most 12.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.torvivex.client.activity.wxapi.WXEntryActivity;
import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.StartDetailBean;

import java.util.List;

/**
 * 星座运势页面的adapter
 *
 */
public class StarAdapter extends BaseAdapter{
    
    private Context context;
	private LayoutInflater inflater = null;
	/**
	 * 12星座运势的名字
	 */
	private String[] starNames = null;
	/**
	 * 12星座运势的日期
	 */
	private String[] starDates = null;
	/**
	 * 12星座运势的图标
	 */
	private int[]    starIcons = new int[]{R.drawable.horoscope_xz_by,
			             R.drawable.horoscope_xz_jn,
			             R.drawable.horoscope_xz_szi,
			             R.drawable.horoscope_xz_jx,
			             R.drawable.horoscope_xz_sz,
			             R.drawable.horoscope_xz_cn,
			             R.drawable.horoscope_xz_tc,
			             R.drawable.horoscope_xz_tx,
			             R.drawable.horoscope_xz_ss,
			             R.drawable.horoscope_xz_mj,
			             R.drawable.horoscope_xz_sp,
			             R.drawable.horoscope_xz_sy};
	/**
	 * URL fragment per sign, indexed like starIcons and the name arrays; getView appends it after
	 * "#".
	 */
	private String[]    starKeys = new String[]{"by",
					             "jn",
					             "szi",
					             "jx",
					             "sz",
					             "cn",
					             "tp",
					             "tx",
					             "ss",
					             "mj",
					             "sp",
					             "sy"};
	/**
	 * Names and dates come from string-array resources, so their order is the resources' order.
	 */
	public StarAdapter(Context context,List<StartDetailBean> items) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		Resources res = this.context.getResources();
	    starNames = res.getStringArray(R.array.stars);
	    starDates = res.getStringArray(R.array.stars_date);
	    this.items = items;
	}
	
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Holds the row's views so a recycled row skips the findViewById lookups.
	 */
	public class StarViewHolder{
		
		/*
		 * 星座图标
		 */
		public ImageView icon;
		/*
		 * 星座名称
		 */
		public TextView  nameView;
		/*
		 * 星座时间段
		 */
		public TextView  periodView;
		
		/*
		 * 综合
		 */
		public RatingBar overallBar;
		
		/*
		 * 爱情
		 */
		public RatingBar loveBar;
		
		/*
		 * 工作
		 */
		public RatingBar careerBar;
		
		/*
		 * 理财
		 */
		public RatingBar wealthBar;

		/*
		 * 健康
		 */
		public TextView  healthView;
		
		/*
		 * 商谈合作
		 */
		public TextView  socialView;
	
		/*
		 * 幸运数字
		 */
		public TextView  numberView;
	
		/*
		 * 幸运颜色
		 */
		public TextView  colorView;
	
		/*
		 * 速配星座
		 */
		public TextView  matchView;
	
		/*
		 * 详细星座描述
		 */
		public TextView  summaryView;
		
		/**
		 * Tapping it starts the share for this row.
		 */
		public ImageView shareIcon;
		
	}
	
	/**
	 * 星座运势数据
	 */
	private List<StartDetailBean> items = null;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StarViewHolder holder = null;
		// New rows inflate the layout and store the holder as the tag; recycled rows reuse it.
		if (convertView == null) {
			holder = new StarViewHolder();
			convertView = inflater.inflate(R.layout.star_condition_item, null);
			holder.icon = (ImageView)convertView.findViewById(R.id.start_icon);
			holder.nameView = (TextView)convertView.findViewById(R.id.start_name);
			holder.periodView = (TextView)convertView.findViewById(R.id.start_period);
			holder.overallBar = (RatingBar)convertView.findViewById(R.id.zonghe);
			holder.loveBar = (RatingBar)convertView.findViewById(R.id.aiqing);
			holder.careerBar = (RatingBar)convertView.findViewById(R.id.gongzuo);
			holder.wealthBar = (RatingBar)convertView.findViewById(R.id.licai);
			holder.healthView = (TextView)convertView.findViewById(R.id.jiankang);
			holder.socialView = (TextView)convertView.findViewById(R.id.shangtan);
			holder.colorView = (TextView)convertView.findViewById(R.id.yanse);
			holder.numberView = (TextView)convertView.findViewById(R.id.shuzi);
			holder.matchView = (TextView)convertView.findViewById(R.id.supei);
			holder.summaryView = (TextView)convertView.findViewById(R.id.gaishu);
			holder.shareIcon = (ImageView)convertView.findViewById(R.id.start_share_icon);
			convertView.setTag(holder);
		} else {
			holder = (StarViewHolder)convertView.getTag();
		}
		StartDetailBean bean = items.get(position);
		// Icon, name and dates come from the arrays by position, not from the bean, so a position
		// past an array's end throws.
		holder.icon.setImageResource(starIcons[position]);
		holder.nameView.setText(starNames[position]);
		holder.periodView.setText(starDates[position]);
		// Ratings arrive as strings, and Float.parseFloat throws on null or non-numeric text, so
		// each must hold a number such as "3.5".
		holder.overallBar.setRating(Float.parseFloat(bean.getZongHe()));
		holder.loveBar.setRating(Float.parseFloat(bean.getAiQing()));
		holder.careerBar.setRating(Float.parseFloat(bean.getGongZuo()));
		holder.wealthBar.setRating(Float.parseFloat(bean.getLiCai()));
		holder.healthView.setText(bean.getJianKang());
		holder.socialView.setText(bean.getShangTan());
		holder.numberView.setText(bean.getShuZi());
		holder.colorView.setText(bean.getYanSe());
		holder.matchView.setText(bean.getSuPei());
		holder.summaryView.setText(bean.getLotConts());
		
		// The URL is base path + "Mobile/Wap/index/horoscope/" + uid + "/" + dayOfInfo + ".html#"
		// + key; for the first row with dayOfInfo "d" it ends in "/d.html#by".
		StringBuffer localUrl = new StringBuffer();
		localUrl.append(DeviceInfo.getProductBasePath());
		localUrl.append("Mobile/Wap/index/horoscope/");
		localUrl.append(DeviceInfo.getUid());
		localUrl.append("/");
		localUrl.append(bean.getDayOfInfo()).append(".html");
		localUrl.append("#").append(starKeys[position]);
		// A new listener is made on each bind so the click uses this row's title and URL, not
		// those of a row the view showed before.
		holder.shareIcon.setOnClickListener(new ShareClickListener(starNames[position], localUrl.toString()));
		return convertView;
	}
	
	/**
	 * Carries one row's title and URL to the share activity as the extras shareTitle and shareUrl.
	 */
	class ShareClickListener implements View.OnClickListener {
		private String shareTitle;
		private String shareUrl;
		
		public ShareClickListener(String shareTitle, String shareUrl) {
			this.shareTitle = shareTitle;
			this.shareUrl = shareUrl;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, WXEntryActivity.class);
			intent.putExtra("shareTitle", shareTitle);
			intent.putExtra("shareUrl", shareUrl);
			context.startActivity(intent);
		}
	}

}
