/*
 * Builds a scrolling plaza page: a ListView whose header is a vertical LinearLayout holding module
 * views (ad gallery, joke, horoscope icons) and whose rows come from the subscription adapter.
 * Loading runs in two stages: loadAds asks AdManager for ads through adHandler, whose message
 * stores adList and calls startDataLoad; PlateLoader then delivers the feed JSON to dataHandler,
 * which calls parseResponse. parseResponse clears the header and re-adds each module in the order
 * the JSON array lists them, separated by 10dp spacer views. Taps on modules and icons reach
 * onClick, which opens the matching activity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torvivex.client.activity.JokeActivity;
import com.torvivex.client.activity.SquareImgListActivity;
import com.torvivex.client.activity.StarFortuneActivity;
import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.AdBean;
import com.torvivex.client.bean.AdListBean;
import com.torvivex.client.bean.MJTJBean;
import com.torvivex.client.bean.MRBXBean;
import com.torvivex.client.bean.WXDYBean;
import com.torvivex.client.bean.WeiXinDyItem;
import com.torvivex.client.view.AutoScrollGallery;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 广场预览页面类(每日推荐、每日必嘻、星座运势、订阅)
 *
 */
public class PlazaReadFragment extends BaseExtendedPage{
	
	
	private RadioGroup radioGroup;
	View horoscopeView;	// 星座运势
	View horoscopeView1,horoscopeView2;
	private View rootView = null;
	private String jokeId = null;	// 每日必嘻冷笑话 的ID
	View mrbxView = null;	// 每日必嘻冷笑话view
	View mjtjView = null;	// 每日推荐广告
	TextView mrbxText = null;	// 每日必嘻冷笑话text
	TextView headerText = null;
	View promptBgView = null;	// 广告title所在framelayout
	TextView promptText = null;	// 广告title
	TextView extraText = null;
	AutoScrollGallery gallery = null;	// 每日推荐广告所在的gallery
	TextView titleText = null;
	ImageView ariesImage = null;	// 各星座大图标
	ImageView taurusImage = null;
	ImageView geminiImage = null;
	ImageView cancerImage = null;
	ImageView leoImage = null;
	ImageView virgoImage = null;
	ImageView libraImage = null;
	ImageView scorpioImage = null;
	ImageView sagittariusImage = null;
	ImageView capricornImage = null;
	ImageView aquariusImage = null;
	ImageView piscesImage = null;
	TextView subtitleText = null;
	ListView listView = null;         
	/**
	 * Raw pixel width of the display, set in initDisplayMetrics; spacer, gallery item and icon
	 * sizes derive from it, so it must be set before views are built.
	 */
	private int screenWidth = 0;
	/**
	 * Converts the 10dp spacer height to pixels: at density 2.0 a spacer is 20px tall.
	 */
	private float density = 1.0f;
	MJTJBean mjtjBean = null;
	private ImageLoadManager imageLoader = ImageLoadManager.getInstance();
	LayoutInflater inflater = null;
	WeiXinDyAdapter dyAdapter = null;	// 订阅内容adapter
	LinearLayout container = null;	// 全部广告、数据的容器
	View emptyView = null;
	PlateLoader dataLoader = null;	// 数据加载
	Handler dataHandler = new DataHandler(this);	// 数据handler
	HoroscopeAdapter adapter;	// 广告adapter
	/**
	 * Set by AdListHandler; bindMjtj reads it, so it must be in place before parseResponse meets a
	 * mjtj entry.
	 */
	AdListBean adList;
	/**
	 * JSON field naming each feed entry's module; the four keys below select which module an entry
	 * binds.
	 */
	protected final String markKey = "mark";
	protected final String mjtjKey = "mjtj";
	protected final String xzysKey = "xzys";
	protected final String mrbxKey = "mrbx";
	protected final String dyKey = "dy";
	Handler adHandler = new AdListHandler(this);	// 广告handler


	/**
	 * Horizontally centered params, used for spacer views and gallery images.
	 */
	private LinearLayout.LayoutParams createLayoutParams(int w, int h) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		return params;
	}

	/**
	 * Adds the ad module only when adList has at least one ad; otherwise the gallery is hidden and
	 * mjtjView is not added to the header.
	 */
	private void bindMjtj(MJTJBean data){
		if(adList.getData().size() > 0){
			container.addView(mjtjView);
			// Gallery height is 0.6 of the screen width, e.g. 1080px gives 648px.
			gallery.getLayoutParams().height = getGalleryHeight();
			gallery.setVisibility(View.VISIBLE);
			// The adapter must be assigned before buildIndicators, which reads adapter.getItem.
			adapter = new HoroscopeAdapter(adList.getData());
			gallery.setAdapter(adapter);
			buildIndicators(adList.getData().size());
			// The title comes from the first meng entry of the mjtjBean field; without one,
			// promptText keeps its text until onItemSelected sets it.
			if(mjtjBean.getMeng() != null && mjtjBean.getMeng().size() > 0){
				promptText.setText(mjtjBean.getMeng().get(0).getTitle());
			}
			promptText.setVisibility(View.VISIBLE);
			gallery.setOnItemSelectedListener(adapter);
			gallery.setOnItemClickListener(itemClickListener);
			// Made focusable only now that an adapter is attached; initViewCollections leaves it
			// unfocusable.
			gallery.setFocusable(true);
		}else{
			gallery.setVisibility(View.GONE);
		}
	}

	// 数据 - 每日必嘻
	private void bindMrbx(MRBXBean bean){
		// Joke content is rendered as HTML.
		mrbxText.setText(Html.fromHtml(bean.getMrbx().getContent()));
		// A spacer goes only between modules, never above the first; at density 3 it is 30px tall.
		if(container.getChildCount()>0){
			View line =  new View(mContext);
			line.setLayoutParams(createLayoutParams(screenWidth, (int) (10 * density)));
			container.addView(line);
		}
		container.addView(mrbxView);
	}

	private void bindDy(WXDYBean bean){
		// Null children leave the adapter as resetDy left it, empty.
		if(bean.getChilds() != null){
			dyAdapter.setItems(bean.getChilds());

		}

	}

	private void initDisplayMetrics(){
		density = mContext.getResources().getDisplayMetrics().density;
		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		int horizontalSpace = (int) (20 * density);
		screenWidth = width;
	}

	/**
	 * Rebuilds one indicator radio per ad and checks the one matching the current gallery
	 * selection.
	 */
	private void buildIndicators(int count){
		radioGroup.removeAllViews();
		radioGroup.clearCheck();
		RadioButton radio;
		// Zero ads hides the indicators and returns before count is used as a divisor.
		if(count > 0){
			radioGroup.setVisibility(View.VISIBLE);
		}else{
			radioGroup.setVisibility(View.GONE);
			return;
		}
		for(int i = 0; i < count; i++){
			radio = (RadioButton) LayoutInflater.from(mContext).inflate(R.layout.recommend_title_point, null);
			// Each radio's id equals the ad index it stands for.
			radio.setId(i);
			radio.setHeight(mContext.getResources().getDimensionPixelSize(R.dimen.recommend_rb_w));
			radioGroup.addView(radio);
		}
		((RadioButton) radioGroup.getChildAt(gallery.getSelectedItemPosition() % count)).setChecked(true);
		final AdBean bean = (AdBean) adapter.getItem(gallery.getSelectedItemPosition());
	}

	/**
	 * One sixth of the width per icon: 1080px gives 180px squares.
	 */
	private int getHoroscopeSize(){
		return screenWidth / 6;
	}

	private int getGalleryHeight(){
		return (int) (DisplayUtil.getScreenWidth(mActivity) * 0.6f);
	}

	private void removeMjtj(){
		container.removeView(mjtjView);
	}

	private void removeMrbx(){
		container.removeView(mrbxView);
	}

	private void addXzys(){
		if(container.getChildCount() > 0){
			View line = new View(mContext);
			line.setLayoutParams(createLayoutParams(screenWidth, (int) (10 * density)));
			container.addView(line);
		}
		container.addView(horoscopeView);
	}

	private void removeXzys(){
		container.removeView(horoscopeView);
	}

	private void resetDy(){
		dyAdapter.setItems(null);
	}

	/**
	 * Starts the image list only when mjtjBean has children; each child's id is passed as an extra
	 * keyed by its mark plus "_id".
	 */
	private void openSquareList(){
		if(mjtjBean != null){
			Intent intent = new Intent(mContext, SquareImgListActivity.class);
			List<MJTJBean.ItemBean> list = mjtjBean.getChilds();
			if(list != null && list.size() > 0){
				for(MJTJBean.ItemBean bean : list){
					intent.putExtra(bean.getMark() + "_id", bean.getId());
				}
			}else{
				return;
			}
			// optionId is the parity of the selected gallery position, e.g. position 5 gives 1.
			intent.putExtra("optionId", gallery.getSelectedItemPosition() % 2);
			mActivity.startActivity(intent);
			afterStartActivity();
		}
	}

	/**
	 * Endless gallery adapter: positions run up to Integer.MAX_VALUE and map onto the ad list by
	 * modulo; it also keeps the indicator and title in step with the selection.
	 */
	class HoroscopeAdapter extends BaseAdapter implements AdapterView.OnItemSelectedListener{
		final PlazaReadFragment owner = PlazaReadFragment.this;
		List<AdBean> ads = null;
		int imageWidth = 0;

		class ViewHolder{
			ImageView image;
		}

		public HoroscopeAdapter(List<AdBean> ads){
			this.ads = ads;
			// Item height is three fifths of the screen width, e.g. 1080px gives 648px.
			imageWidth = (int) (screenWidth * 3.0f / 5);
		}

		public int getAdCount(){
			return ads == null ? 0 : ads.size();
		}

		@Override
		public int getCount(){
			// Makes the gallery scroll without end; the real ad count is getAdCount.
			return Integer.MAX_VALUE;
		}

		@Override
		public Object getItem(int arg0){
			// With 4 ads, position 10 maps to ads[2]; null when there are no ads.
			return getAdCount() == 0 ? null : ads.get(arg0 % ads.size());
		}

		@Override
		public long getItemId(int arg0){
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2){
			ViewHolder holder;
			// Reuses the holder stored in a recycled view's tag instead of looking the image up
			// again.
			if(arg1 == null){
				holder = new ViewHolder();
				arg1 = LayoutInflater.from(mContext).inflate(R.layout.plaza_mjtj_preview_layout, null);
				arg1.setLayoutParams(new Gallery.LayoutParams(screenWidth, imageWidth));
				holder.image = (ImageView) arg1.findViewById(R.id.mjtj_preview_imageView1);
				holder.image.setLayoutParams(createLayoutParams(screenWidth, imageWidth));
				arg1.setTag(holder);
			}else{
				holder = (ViewHolder) arg1.getTag();
			}
			// The placeholder is set first so a recycled view does not keep the previous ad's
			// bitmap while the new one loads.
			holder.image.setImageResource(R.drawable.ad_53);
			String url = null;
			if(ads.size() != 0){
				url = ads.get(arg0 % ads.size()).getImgUrl();
			}else{
				return arg1;
			}
			if(url == null || url.length() <= 0){
				return arg1;
			}
			// 图片url_位置, 用作tag
			final String id = url + "_" + arg0;
			// AdImageCallback searches for this tag; the position suffix keeps the same URL at
			// positions 3 and 7 distinct, as "u_3" and "u_7".
			holder.image.setTag(id);
			// A returned bitmap is shown at once; AdImageCallback delivers images that load later.
			Bitmap bm = imageLoader.loadUrlImageSampled(id, url, BitmapDecoder.LoadType.TYPE_1, "_mjtj", 0, 0, true, new AdImageCallback(this));
			if(bm != null){
				holder.image.setImageBitmap(bm);
			}
			return arg1;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent,View view,int position,long id){
			// Returning on zero ads avoids the modulo by zero below.
			if(adapter.getAdCount() == 0){
				return;
			}
			((RadioButton) radioGroup.getChildAt(gallery.getSelectedItemPosition() % adapter.getAdCount())).setChecked(true);
			// The prompt shows the title of the ad now selected.
			promptText.setText(ads.get(position % ads.size()).getAdTitle());
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent){
		}
	}

	/**
	 * startId is the sign index 0 to 11 set by onClick.
	 */
	public void openHoroscope(int offset){
		Intent intent = new Intent(mContext, StarFortuneActivity.class);
		intent.putExtra("startId", offset);
		mActivity.startActivity(intent);
		afterStartActivity();
	}

	/**
	 * Shared click listener, attached to the gallery in bindMjtj.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdItemClickListener(this);

	public PlazaReadFragment(){
	}

	/**
	 * Display metrics are read before any view is sized, and the header and footer are added
	 * before setAdapter, which older Android versions require.
	 */
	public void initViews(Context context,View view){

		super.init(context);
		rootView = view;
		initDisplayMetrics();
		// 加载数据时用到的控件
		loadLayout = (LinearLayout) rootView.findViewById(R.id.plaza_load_data_view);
		loadProgress = (ProgressBar) rootView.findViewById(R.id.plaza_load_data_progressBar);
		loadText = (TextView) rootView.findViewById(R.id.plaza_load_data_textView);
		
		loadLayout.setOnClickListener(this);
		// Disabled so taps do not retry until DataHandler enables it on its first result.
		loadLayout.setEnabled(false);
		listView = (ListView) rootView.findViewById(R.id.weixin_reads_res_listview);
		// 1像素高的footer
		TextView footerText = new TextView(mContext);
		footerText.setLayoutParams(new AbsListView.LayoutParams(screenWidth, 1));
		listView.addFooterView(footerText);

		// 头部容器,各模块view为其子view
		container = new LinearLayout(mContext);
		container.setOrientation(LinearLayout.VERTICAL);
		// add to list view
		listView.addHeaderView(container);
		initViewCollections();
		// 订阅ADAPTER,数据源为空,由dataHandler加载数据
		dyAdapter = new WeiXinDyAdapter(mContext, null, listView);
		// The subscription adapter starts with no items; parseResponse fills it.
		listView.setAdapter(dyAdapter);
		// Registers this page for theme change callbacks.
		themeManager.getManager().addListener(this);
		reload();
	}

	/**
	 * Inflates each module view once; parseResponse removes and re-adds these same instances on
	 * every load.
	 */
	private void initViewCollections(){
		inflater = LayoutInflater.from(mContext);
		// 每日推荐view
		mjtjView = inflater.inflate(R.layout.community_read_mjtj_layout, null);
		mjtjView.setOnClickListener(this);
		// Module height matches the gallery height.
		mjtjView.setLayoutParams(new AbsListView.LayoutParams(screenWidth, getGalleryHeight()));
		gallery = (AutoScrollGallery) mjtjView.findViewById(R.id.joy_pic_imageView);
		promptBgView = mjtjView.findViewById(R.id.joy_pic_prompt_bg);
		promptText = (TextView) mjtjView.findViewById(R.id.joy_pic_prompt);
		radioGroup = (RadioGroup) mjtjView.findViewById(R.id.ad_title_point);
		gallery.setFocusable(false);
		promptText.setOnClickListener(this);
		// 每日必嘻view
		mrbxView = inflater.inflate(R.layout.community_read_mrbx_layout, null);
		mrbxView.setOnClickListener(this);
		mrbxText = (TextView) mrbxView.findViewById(R.id.plaza_joy_content_tv);
		// 星座运势
		final int horoscopeSize = getHoroscopeSize();
		// One square params object is shared by all twelve icons.
		LinearLayout.LayoutParams hParams = new LinearLayout.LayoutParams(horoscopeSize, horoscopeSize);
		horoscopeView = inflater.inflate(R.layout.community_read_xzys_layout, null);
		horoscopeView1 = horoscopeView.findViewById(R.id.horoscope_1);
		horoscopeView2 = horoscopeView.findViewById(R.id.horoscope_2);
		ariesImage = (ImageView) horoscopeView.findViewById(R.id.horoscope_aries);
		// Each icon's click reaches onClick, which maps its id to a sign index.
		ariesImage.setOnClickListener(this);
		ariesImage.setLayoutParams(hParams);
		taurusImage = (ImageView) horoscopeView.findViewById(R.id.horoscope_taurus);
		taurusImage.setOnClickListener(this);
		taurusImage.setLayoutParams(hParams);
		scorpioImage = (ImageView) horoscopeView.findViewById(R.id.horoscope_scorpio);
		scorpioImage.setOnClickListener(this);
		scorpioImage.setLayoutParams(hParams);
		aquariusImage = (ImageView) horoscopeView.findViewById(R.id.horoscope_aquarius);
		aquariusImage.setOnClickListener(this);
		aquariusImage.setLayoutParams(hParams);
		cancerImage = (ImageView) horoscopeView.findViewById(R.id.horoscope_cancer);
		cancerImage.setOnClickListener(this);
		cancerImage.setLayoutParams(hParams);
		capricornImage = (ImageView) horoscopeView.findViewById(R.id.horoscope_capricoin);
		capricornImage.setOnClickListener(this);
		capricornImage.setLayoutParams(hParams);
		geminiImage = (ImageView) horoscopeView.findViewById(R.id.horoscope_gemini);
		geminiImage.setOnClickListener(this);
		geminiImage.setLayoutParams(hParams);
		leoImage = (ImageView) horoscopeView.findViewById(R.id.horoscope_leo);
		leoImage.setOnClickListener(this);
		leoImage.setLayoutParams(hParams);
		libraImage = (ImageView) horoscopeView.findViewById(R.id.horoscope_libra);
		libraImage.setOnClickListener(this);
		libraImage.setLayoutParams(hParams);
		piscesImage = (ImageView) horoscopeView.findViewById(R.id.horoscope_pisces);
		piscesImage.setOnClickListener(this);
		piscesImage.setLayoutParams(hParams);
		sagittariusImage = (ImageView) horoscopeView.findViewById(R.id.horoscope_sagittrius);
		sagittariusImage.setOnClickListener(this);
		sagittariusImage.setLayoutParams(hParams);
		virgoImage = (ImageView) horoscopeView.findViewById(R.id.horoscope_virgo);
		virgoImage.setOnClickListener(this);
		virgoImage.setLayoutParams(hParams);
	}

	@Override
	public void reload(){
		super.reload();	
	}

	public void refresh(){
		loadAds();
	}

	// 开启数据加载
	public void startDataLoad(){
		// A new PlateLoader is made for each load, and its result goes to dataHandler.
		dataLoader = new PlateLoader(mActivity);
		dataLoader.loadFeed(dataHandler);
	}

	public void loadAds(){
		// AdManager gets the context before loading; its result arrives on adHandler, which then
		// calls startDataLoad.
		AdManager manager = AdManager.getInstance();
		manager.setContext(mContext);
		manager.loadNewAds(adHandler);
	}

	/**
	 * Rebuilds the header and subscription list from the feed JSON and returns whether any module
	 * was bound.
	 */
	public boolean parseResponse(String datat){
		JSONArray array;
		int index = 0;
		try{
			// removeAllViews after the single removes also clears the spacer views.
			removeMjtj();
			removeMrbx();
			resetDy();
			removeXzys();
			container.removeAllViews();
			array = new JSONArray(datat);
			JSONObject object;
			String mark;
			int len = array.length();
			// Entries bind in array order; unknown marks are skipped and not counted.
			for(int i = 0; i < len; i++){
				object = array.getJSONObject(i);
				mark = object.getString(markKey);
				if(mjtjKey.equals(mark)){	// 每日推荐
					mjtjBean = JsonUtils.fromJson3(object.toString(), MJTJBean.class);
					// An ad entry with neither jiong nor meng is skipped.
					if(mjtjBean == null || (mjtjBean.getJiong() == null && mjtjBean.getMeng() == null)){
						continue;
					}
					bindMjtj(mjtjBean);
					index++;
				}else if(mrbxKey.equals(mark)){	// 每日必嘻冷笑话
					MRBXBean mrbx = JsonUtils.fromJson3(object.toString(), MRBXBean.class);
					if(mrbx == null || mrbx.getMrbx() == null){
						continue;
					}
					// Kept for the joke click in onClick.
					jokeId = mrbx.getId();
					bindMrbx(mrbx);
					index++;
				}else if(xzysKey.equals(mark)){	// 星座运势
					// The horoscope module needs no data from the entry.
					addXzys();
					index++;
				}else if(dyKey.equals(mark)){	// 订阅
					WXDYBean dy = JsonUtils.fromJson3(object.toString(), WXDYBean.class);
					if(dy == null){
						continue;
					}
					List<WeiXinDyItem> childs = dy.getChilds();
					List<WeiXinDyItem> newChilds = new ArrayList<WeiXinDyItem>();
					WeiXinDyItem item;
					// Each item is marked read when its mark + article id is found in the forum cache.
					for(int j = 0; childs != null && j < childs.size(); j++){
						item = childs.get(j);
						// The cache key joins mark and article id, e.g. "a" and "12" give "a12".
						if(ForumCacheTable.findForumByCid(mContext, item.getMark() + item.getContent().getId()) != null){
							item.getContent().setIsRead(true);
						}else{
							item.getContent().setIsRead(false);
						}
						newChilds.add(item);
					}
					dy.setChilds(newChilds);
					bindDy(dy);
					index++;
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		// True when at least one module was bound, e.g. one xzys entry and one unknown mark give
		// true.
		return index > 0;
	}

	@Override
	public void onClick(View v){
		switch(v.getId()){
			case R.id.plaza_load_data_view:
				// 重试
				refresh();
				// Loading is shown and retry disabled until the next handler message enables it.
				showLoading();
				loadLayout.setEnabled(false);
				break;
			case R.id.plaza_joy_pic_layout:	// 每日推荐
			case R.id.joy_pic_prompt:
				openSquareList();
				break;
			case R.id.plaza_joy_text_layout:	// 每日必嘻
				Intent intent = new Intent(mContext, JokeActivity.class);
				intent.putExtra("jokeId", jokeId);
				mActivity.startActivity(intent);
				afterStartActivity();
				break;
			case R.id.horoscope_aries:
				// 打开星座运势,0-11分别代表12星座
				openHoroscope(0);
				break;
			case R.id.horoscope_taurus:
				openHoroscope(1);
				break;
			case R.id.horoscope_gemini:
				openHoroscope(2);
				break;
			case R.id.horoscope_cancer:
				openHoroscope(3);
				break;
			case R.id.horoscope_leo:
				openHoroscope(4);
				break;
			case R.id.horoscope_virgo:
				openHoroscope(5);
				break;
			case R.id.horoscope_libra:
				openHoroscope(6);
				break;
			case R.id.horoscope_scorpio:
				openHoroscope(7);
				break;
			case R.id.horoscope_sagittrius:
				openHoroscope(8);
				break;
			case R.id.horoscope_capricoin:
				openHoroscope(9);
				break;
			case R.id.horoscope_aquarius:
				openHoroscope(10);
				break;
			case R.id.horoscope_pisces:
				openHoroscope(11);
				break;
			default:
				break;
		}
		// The base class also sees every click after the cases above.
		super.onClick(v);
	}


}
