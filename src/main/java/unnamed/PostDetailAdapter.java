/*
 * Feeds a ListView with the rows of one forum thread: author headers, plain and highlighted text,
 * inline pictures, face images and tables built as GridLayouts, plus an ad gallery in a separate
 * header layout. Each item's numeric type picks one of eight view types, and getView either
 * inflates a layout and caches its child views in a holder stored as the view's tag, or reuses the
 * holder of a recycled view before binding the item. Image rows start with a placeholder drawable
 * and ask the shared ImageLoadManager for a bitmap, drawing it at once only when it is returned
 * immediately. Text sizes follow a stored size setting, and floor labels come from a JSON list of
 * names read from preferences when the adapter is built.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.GridLayout.LayoutParams;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivex.client.activity.UserInfoActivity;
import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.AdBean;
import com.torvivex.client.bean.PostDetailTypeBean;
import com.torvivex.client.bean.PostDetialListBean;
import com.torvivex.client.bean.SheetBean;
import com.torvivex.client.bean.SheetCellBean;
import com.torvivex.client.bean.ThreadDetailBean;
import com.torvivex.client.view.AdGallery;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Besides adapting thread rows, it handles taps on the ad gallery that bindHeader finds and wires
 * to this adapter.
 */
public class PostDetailAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	Context context = null;

	PostDetialListBean detailList = null;

	AdGalleryAdapter adapter = null;

	AdGallery adGallery = null;

	/**
	 * Read once from preferences in the constructor; when false, picture rows are left unbound.
	 */
	private boolean imageLoadEnabled = true;
	
	/**
	 * Holds a text size mode, not an image setting: "h" and "l" choose the large and small
	 * dimension sets in applyTextSize, and any other value falls back to the medium set.
	 */
	private String imageMode = "m";

	ImageDisplayer imageCache;

	private Drawable defaultUserIcon = null;

	private Drawable noPicDrawable = null;

	private Drawable noFaceDrawable = null;

	/**
	 * Labels for floors, indexed by floor number, with entry 0 also used as a suffix for floors
	 * past the named range; empty when the stored JSON is missing or unparsable.
	 */
	private List<String> floorNames;

	/**
	 * The eight view type values equal the item types 0 to 7 that getItemViewType maps from, and
	 * their count must match getViewTypeCount.
	 */
	private final int viewTypeHeader = 0;

	private final int viewTypeText = 1;

	private final int viewTypeImage = 2;

	private final int viewTypeGif = 3;

	private final int viewTypeBlock = 4;
	
	private final int viewTypeLargeImage = 5;
	
	private final int viewTypeLargeGif = 6;
	
	private final int viewTypeSheet = 7;

	ThreadDetailCallback listener;

	private PairCallback callback;

	ListView listView;

	private LayoutInflater inflater;

	/**
	 * Width in pixels of one table column, recomputed for every sheet row that is bound because it
	 * depends on that sheet's column count.
	 */
	private int sheetMarginX = 0;
	
	private ImageLoadManager imageLoader = ImageLoadManager.getInstance();

	/**
	 * Pixels per density-independent pixel, truncated by integer division, for example 480 dpi
	 * gives 3 and 240 dpi gives 1 rather than 1.5.
	 */
	private int dpUnit;

	public PostDetailAdapter(Context context,
			PostDetialListBean detailList, ListView listView,
			ThreadDetailCallback listener, PairCallback callback) {
		// Must be an Activity: the density lookup below and the sheet width code cast the context.
		imageCache = new FadeImageDisplayer(500);
		floorNames = new ArrayList<String>();
		String floorNamesStr;
		dpUnit = DisplayUtil.getDensityDpi((Activity) context)/160;
		this.listener = listener;
		this.callback = callback;
		this.context = context;
		this.detailList = detailList;
		this.listView = listView;
		this.inflater = LayoutInflater.from(this.context);
		
		// Only the exact string "false" turns images off, so a missing setting keeps them on.
		if ("false".equals(PrefsUtils.getSetting(this.context, "img_on_off"))) {
			this.imageLoadEnabled = false;
		}
		this.imageMode = PrefsUtils.getTxSize(this.context);


		// Called on every construction, before any load request is made from getView.
		imageLoader.init(this.context);
		
		floorNamesStr = PrefsUtils.getCustomInfo(this.context);
		// An empty stored value starts a refresh, but this constructor still parses the empty
		// string now; the JSONException is caught and floorNames stays empty, so floors show as a
		// number followed by "#" until a later adapter is built.
		if ("".equals(floorNamesStr)) {
			CustomInfoLoader.refreshCustomInfo(this.context.getApplicationContext(),
					true);
		}
		try {
			JSONArray jsonArray = new JSONArray(floorNamesStr);
			for (int i = 0; i < jsonArray.length(); i++) {
				this.floorNames.add(jsonArray.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Repeats until no double newline remains; for example "a\n\n\nb" becomes "a\n\nb" after one
	 * pass and "a\nb" after the next.
	 */
	String collapseBlankLines(String input) {
		if (input.contains("\n\n")) return collapseBlankLines(input.replace("\n\n", "\n"));
		return input;
	}
	/**
	 * The size is picked from the view's plain tag ("title", "content", or anything else) crossed
	 * with imageMode, so callers must set the tag before calling this.
	 */
	private void applyTextSize (TextView view) {
		if ("title".equals(view.getTag())) {
			if ("h".equals(this.imageMode)) {
				view.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						context.getResources().getDimension(R.dimen.title_h_ts));
			} else if ("l".equals(this.imageMode)) {
				view.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						context.getResources().getDimension(R.dimen.title_l_ts));
			} else {
				view.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						context.getResources().getDimension(R.dimen.title_m_ts));
			}
		} else if ("content".equals(view.getTag())) {
			if ("h".equals(this.imageMode)) {
				view.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.content_h_ts));
			} else if ("l".equals(this.imageMode)) {
				view.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.content_l_ts));
			} else {
				view.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.content_m_ts));
			}
		} else {
			if ("h".equals(this.imageMode)) {
				view.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.h_ts));
			} else if ("l".equals(this.imageMode)) {
				view.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.l_ts));
			} else {
				view.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.m_ts));
			}
		}
	}

	/**
	 * Expects a layout holding the title view and the ad gallery; the gallery starts hidden and
	 * this adapter receives its item clicks, so the gallery's own adapter must be the one
	 * onItemClick reads from.
	 */
	public void bindHeader(LinearLayout layout, String title, final Handler handler) {
		final TextView text = (TextView) layout.findViewById(R.id.postlist_top);
		adGallery = (AdGallery) layout.findViewById(R.id.ad_gallery);
		
		adGallery.setVisibility(View.GONE);
		adGallery.setSpacing(10);
		adGallery.setOnItemClickListener(this);

		text.setTag("title");
		applyTextSize(text);
		text.setText(title);

		AdManager adManager = AdManager.getInstance();
		adManager.setContext(context);
		// The cached ads arrive through AdDataListener with the given handler.
		adManager.loadCachedAds(handler, false, "1", new AdDataListener(this, handler));
	}


	/**
	 * A null list empties the adapter, because getCount returns 0, and the change is notified
	 * like any other.
	 */
	public void setData(PostDetialListBean postList) {
		this.detailList = postList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The data bean's message list is the source for the count, so a null bean shows an empty
		// list.
		return this.detailList != null ? this.detailList.getForummsginfo()
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.detailList != null ? this.detailList.getForummsginfo()
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// A null item and any item type outside 0 to 7 both fall back to the plain text view type.
		ThreadDetailBean detailPost = (ThreadDetailBean) getItem(position);
		return detailPost == null 
				? viewTypeText 
				: detailPost.getItemType() == 0
						? viewTypeHeader 
						: detailPost.getItemType() == 1
								? viewTypeText
								: detailPost.getItemType() == 2
										? viewTypeImage
										: detailPost.getItemType() == 3
												? viewTypeGif
												: detailPost.getItemType() == 4
														? viewTypeBlock
														: detailPost.getItemType() == 5
																? viewTypeLargeImage
																: detailPost.getItemType() == 6
																		? viewTypeLargeGif
																		: detailPost.getItemType() == 7
																				? viewTypeSheet
																				: viewTypeText;
	}

	@Override
	public int getViewTypeCount() {
		// The ListView only recycles a view into a row of the same type, which is what lets
		// getView cast the tag to the matching holder.
		return 8;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		HeaderHolder headerHolder = null;
		
		TextHolder textHolder = null;
		
		ImageHolder imageHolder = null;
		
		GifHolder gifHolder = null;
		
		BlockTextHolder blockTextHolder = null;
		
		LargeImageHolder largeImageHolder = null;
		
		LargeGifHolder largeGifHolder = null;
		
		SheetHolder sheetHolder = null;
		
		int itemViewType = this.getItemViewType(position);

		// A new view gets a fresh holder for its type; a recycled view brings back the holder
		// created for it earlier.
		if (null == view) {
			switch (itemViewType) {
			case viewTypeHeader:
				headerHolder = new HeaderHolder();
				// Inflated without a parent, so the layout's root layout parameters are not
				// applied.
				view = inflater.inflate(R.layout.view_holder_1, null);
				headerHolder.avatarView = (ImageView) view.findViewById(R.id.personal_pic);
				headerHolder.replyIcon = (ImageView) view.findViewById(R.id.thread_reply_icon);
				headerHolder.nameView = (TextView) view.findViewById(R.id.personal_name);
				headerHolder.timeView = (TextView) view.findViewById(R.id.post_time);
				headerHolder.floorView = (TextView) view.findViewById(R.id.floor);
				view.setTag(headerHolder);
				break;
			case viewTypeText:
				textHolder = new TextHolder();
				view = inflater.inflate(R.layout.view_holder_2, null);
				textHolder.container = (LinearLayout) view.findViewById(R.id.view_hold_2);
				textHolder.contentView = (TextView) view.findViewById(R.id.content);
				view.setTag(textHolder);
				break;
			case viewTypeImage:
				imageHolder = new ImageHolder();
				view = inflater.inflate(R.layout.view_holder_3, null);
				imageHolder.container = (LinearLayout) view.findViewById(R.id.view_hold_3);
				imageHolder.imageView = (ImageView) view.findViewById(R.id.img);
				imageHolder.loadingBar = (ProgressBar) view.findViewById(R.id.loading);
				imageHolder.progressText = (TextView) view.findViewById(R.id.progress);
				view.setTag(imageHolder);
				break;
			case viewTypeGif:
				gifHolder = new GifHolder();
				view = inflater.inflate(R.layout.view_holder_4, null);
				gifHolder.container = (LinearLayout) view.findViewById(R.id.view_hold_4);
				gifHolder.gifView = (ImageView) view.findViewById(R.id.gif);
				view.setTag(gifHolder);
				break;
			case viewTypeBlock:
				blockTextHolder = new BlockTextHolder();
				view = inflater.inflate(R.layout.view_holder_5, null);
				blockTextHolder.container = (LinearLayout) view.findViewById(R.id.view_hold_5);
				blockTextHolder.contentView = (TextView) view.findViewById(R.id.content);
				view.setTag(blockTextHolder);
				break;
			case viewTypeLargeImage:
				largeImageHolder = new LargeImageHolder();
				view = inflater.inflate(R.layout.view_holder_6, null);
				largeImageHolder.container = (LinearLayout) view.findViewById(R.id.view_hold_6);
				largeImageHolder.imageView = (ImageView) view.findViewById(R.id.img);
				view.setTag(largeImageHolder);
				break;
			case viewTypeLargeGif:
				largeGifHolder = new LargeGifHolder();
				view = inflater.inflate(R.layout.view_holder_7, null);
				largeGifHolder.container = (LinearLayout) view.findViewById(R.id.view_hold_7);
				largeGifHolder.gifView = (ImageView) view.findViewById(R.id.gif);
				view.setTag(largeGifHolder);
				break;
			case viewTypeSheet:
				sheetHolder = new SheetHolder();
				view = inflater.inflate(R.layout.view_holder_8, null);
				HorizontalScrollView sv = (HorizontalScrollView) view.findViewById(R.id.view_hold_8);
				// The grid is made in code and added to the scroll view once per holder; each bind
				// refills it.
				sheetHolder.gridLayout = new GridLayout(context);
				sheetHolder.gridLayout.setUseDefaultMargins(false);
				sv.addView(sheetHolder.gridLayout);
				view.setTag(sheetHolder);
				break;
			}
		} else {
			switch (itemViewType) {
			case viewTypeHeader:
				headerHolder = (HeaderHolder) view.getTag();
				break;
			case viewTypeText:
				textHolder = (TextHolder) view.getTag();
				break;
			case viewTypeImage:
				imageHolder = (ImageHolder) view.getTag();
				break;
			case viewTypeGif:
				gifHolder = (GifHolder) view.getTag();
				break;
			case viewTypeBlock:
				blockTextHolder = (BlockTextHolder) view.getTag();
				break;
			case viewTypeLargeImage:
				largeImageHolder = (LargeImageHolder) view.getTag();
				break;
			case viewTypeLargeGif:
				largeGifHolder = (LargeGifHolder) view.getTag();
				break;
			case viewTypeSheet:
				sheetHolder = (SheetHolder) view.getTag();
				break;
			}
		}

		// Read straight from the bean; this runs only when getCount is above zero, so the bean is
		// not null here.
		ThreadDetailBean post = detailList.getForummsginfo().get(position);
		switch (itemViewType) {
		case viewTypeHeader: {
			applyTextSize(headerHolder.nameView);
			applyTextSize(headerHolder.timeView);
			applyTextSize(headerHolder.floorView);
			

			String author = post.getAuthor();
			// Null or empty author names show a fixed placeholder name.
			if (null == author || "".equals(author)) {
				headerHolder.nameView.setText("匿名");
			} else {
				headerHolder.nameView.setText(author);
			}
			headerHolder.timeView.setText(post.getDateline());
			

			int floor = post.getFloor();
			// With no names every floor is "N#"; otherwise, for example with four names, floors 0
			// to 2 show their own name and floor 3 shows "3" followed by name 0.
			if (floorNames.size() < 1) {
				headerHolder.floorView.setText(floor + "#");
			} else if (floor < floorNames.size()-1) {
				headerHolder.floorView.setText(floorNames.get(floor));
			} else {
				headerHolder.floorView.setText(floor
						+ floorNames.get(0));
			}

			// The keyed tag keeps the avatar URL, while the plain tag set below holds the request
			// key.
			headerHolder.avatarView.setTag(R.id.img_url_id, post.getAvatarUrl());

			// The drawable is loaded once and shared by every row that needs it.
			if (null == defaultUserIcon) {
				defaultUserIcon = context.getResources().getDrawable(R.drawable.default_user_icon);
			}
			// Reset to the default first so a recycled row does not keep the previous author's
			// avatar while the new one loads.
			headerHolder.avatarView.setImageDrawable(defaultUserIcon);

			// Adding the position makes the request key distinct for each row even when several
			// rows share one avatar URL.
			String reqKey = post.getAvatarUrl() + "_list_" + position;
			headerHolder.avatarView.setTag(reqKey);

			String url = post.getAvatarUrl();
			String priKey = post.getAvatarUrl() + "_list";
			Bitmap avatar_bitmap = imageLoader
					.loadImage(
							reqKey,
							priKey,
							url,
							BitmapDecoder.LoadType.TYPE_0,
							null,
							0,
							0,
							0,
							true,
							new AdImgLoadCallback(this));

			// A null result means the bitmap is not ready yet and only the default icon shows for
			// now.
			if (null != avatar_bitmap) {
				imageCache.displayBitmap(avatar_bitmap,
						headerHolder.avatarView);
			}

			headerHolder.avatarView
					.setOnClickListener(new AuthorClickListener(post
							.getAuthorid()));
			


			// The reply prefix names the author and floor, and the listener receives the position
			// plus one.
			String quoteContentPrefix = "回复 " + post.getAuthor() + "["
					+ post.getFloor() + "]";
			headerHolder.replyIcon.setOnClickListener(new QuoteClickListener(this, position+1,
					post, quoteContentPrefix));
			break;
		}
		case viewTypeText:
			
			PostDetailTypeBean detailTypeBean = post.getPdTypeBean();
			// Items without a type bean leave the recycled text view as it was.
			if (detailTypeBean != null) {
				textHolder.contentView.setLineSpacing(0, 1.2F);
				textHolder.contentView.setText(detailTypeBean.getMsg());
				// The "content" tag must precede applyTextSize so the content size set is chosen.
				textHolder.contentView.setTag("content");
				applyTextSize(textHolder.contentView);
				textHolder.contentView.setTag(R.id.thread_detail_view_item_long_click_listener, "");
			}
			break;
		case viewTypeImage:
			
			// With images off, nothing is bound and the view keeps what it showed before.
			if (this.imageLoadEnabled){
				PostDetailTypeBean picType = post.getPdTypeBean();
				imageHolder.imageView.setTag(R.id.img_url_id, picType.getMsg());
				imageHolder.imageView
						.setOnClickListener(new ThreadImgClickListener(this));

				if (null == noPicDrawable) {
					noPicDrawable = context.getResources().getDrawable(R.drawable.nopic);
				}
				// The placeholder shows until the thumbnail is ready, replacing any picture from a
				// recycled row.
				imageHolder.imageView.setImageDrawable(noPicDrawable);

				String imgloc = picType.getMsg();

				String picReqKey = imgloc + "_list_" + position;
				imageHolder.imageView.setTag(picReqKey);

				String picUrl = imgloc;

				String picPriKey = imgloc + "_list";

				// Requested as a sampled TYPE_1 load with the "_thumb" suffix, unlike the avatar
				// and face loads.
				Bitmap picBitmap = imageLoader
						.loadImageSampled(
								picReqKey,
								picPriKey,
								picUrl,
								BitmapDecoder.LoadType.TYPE_1,
								"_thumb",
								0,
								0,
								true,
								new PicLoadListener(this));

				if (null != picBitmap) {
					imageCache.displayBitmap(picBitmap,
							imageHolder.imageView);
				}
			}
			break;
		case viewTypeGif: {
			PostDetailTypeBean gifType = post.getPdTypeBean();
			gifHolder.gifView.setTag(R.id.img_url_id, gifType.getMsg());
			// This plain tag is replaced by the request key set a few lines below, so the key is
			// what the view ends up holding.
			gifHolder.gifView.setTag(gifType);
			if (null == noFaceDrawable) {
				noFaceDrawable = context.getResources().getDrawable(R.drawable.noface);
			}
			gifHolder.gifView.setImageDrawable(noFaceDrawable);
			String gifLoc = gifType.getMsg();
			
			String gifReqKey = gifLoc + "_list_" + position;
			gifHolder.gifView.setTag(gifReqKey);

			String gifUrl = gifLoc;

			String gifPriKey = gifLoc + "_list";

			BitmapDecoder.LoadType type = BitmapDecoder.LoadType.TYPE_0;
			
			Bitmap gifBitmap = imageLoader
					.loadImageSampled(
							gifReqKey,
							gifPriKey,
							gifUrl,
							type,
							null,
							0,
							0,
							true,
							new FaceLoadListener(this));

			if (null != gifBitmap) {
				imageCache.displayBitmap(gifBitmap,
						gifHolder.gifView);
			}
			break;
		}
		case viewTypeBlock:
			PostDetailTypeBean blockTextBean = post.getPdTypeBean();
			if (blockTextBean != null) {
				blockTextHolder.contentView.setLineSpacing(0, 1.2F);
				blockTextHolder.contentView.setText(blockTextBean.getMsg());
				// "block_content" matches neither "title" nor "content", so applyTextSize uses the
				// general size set for these rows.
				blockTextHolder.contentView.setTag("block_content");
				blockTextHolder.contentView.setTextColor(context.getResources().getColor(R.color.post_title_click));
				applyTextSize(blockTextHolder.contentView);
				blockTextHolder.contentView.setTag(R.id.thread_detail_view_item_long_click_listener, "");
			}
			break;
		// Large image and large GIF rows are shown exactly as inflated, with no item data bound.
		case viewTypeLargeImage:
			break;
		case viewTypeLargeGif:
			break;
		case viewTypeSheet:
			try {
				SheetBean sb = post.getSheet();
				int maxRow = sb.getMaxRow();
				int maxCol = sb.getMaxColumn();
				// The grid may come from a recycled row, so its old cells are cleared before the
				// row and column counts are set.
				sheetHolder.gridLayout.removeAllViews();
				sheetHolder.gridLayout.setRowCount(maxRow);
				sheetHolder.gridLayout.setColumnCount(maxCol);
				// width of a single column: screen width minus the cell margins, halved
				sheetMarginX = (DisplayUtil.getScreenWidth((Activity) context) - 7 * dpUnit - maxCol * dpUnit) / 2;
				// Cells are placed by row index i and by their own column start; a row's cells
				// list need not cover every column.
				for (int i = 0; i < sb.getRows().size(); i++) {
					int cellLenth = sb.getRows().get(i).getCells().size();
					for (int j = 0; j < cellLenth; j++) {
						SheetCellBean cb = sb.getRows().get(i).getCells().get(j);
						// A cell with one content item is added directly, while a cell with two or
						// more gets a LinearLayout holding each item; content types other than 0
						// (text) and 1 (image) add nothing.
						if (cb.getContents().size() < 1) {
							// cells without contents are skipped
						} else if (cb.getContents().size() < 2){
							int type = cb.getContents().get(0).getMsgType();
							if (type == 0) {
								TextView tx = (TextView) inflater.inflate(R.layout.view_holder_8_textview, null);
								LayoutParams param = new LayoutParams();
								param.columnSpec = GridLayout.spec(cb.getCSpecStart(), cb.getColSpan());
								// A bottom margin is added when the cell starts on, or spans down
								// to, the last row; for example with three rows a cell at row 1
								// spanning 2 ends at 2 + 1 - 1 = 2.
								if (i == maxRow -1 || cb.getRowSpan() + i - 1 == maxRow -1) {
									param.bottomMargin = 1 * dpUnit;
								}
								// Only the last cell listed in a row gets a right margin; top and
								// left margins are set on every cell.
								if (j == cellLenth -1) {
									param.rightMargin = 1 * dpUnit;
								}
								param.topMargin = 1 * dpUnit;
								param.leftMargin = 1 * dpUnit;
								param.rowSpec = GridLayout.spec(i, cb.getRowSpan(), GridLayout.FILL);
								tx.setLayoutParams(param);
								// A span covers its columns plus the gaps between them; for
								// example a column width of 500 px, a span of 2 and dpUnit 3 give
								// 500 * 2 + 1 * 3 = 1003 px.
								tx.setWidth(sheetMarginX * cb.getColSpan() + (cb.getColSpan()-1) * dpUnit);
								String content = cb.getContents().get(0).getMsg();
								// Empty cell text is shown as "-".
								if ("".equals(content)) {
									tx.setText("-");
								} else {
									tx.setText(content);
								}
								sheetHolder.gridLayout.addView(tx);
							} else if (type == 1){
								LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.view_holder_8_linearlayout, null);
								ImageView iv = (ImageView) inflater.inflate(R.layout.view_holder_8_imageview, null);
								LayoutParams param = new LayoutParams();
								param.columnSpec = GridLayout.spec(cb.getCSpecStart(), cb.getColSpan());
								if (i == maxRow -1 || cb.getRowSpan() + i - 1 == maxRow -1) {
									param.bottomMargin = 1 * dpUnit;
								}
								if (j == cellLenth -1) {
									param.rightMargin = 1 * dpUnit;
								}
								param.topMargin = 1 * dpUnit;
								param.leftMargin = 1 * dpUnit;
								param.rowSpec = GridLayout.spec(i, cb.getRowSpan(), GridLayout.FILL);
								param.width = sheetMarginX * cb.getColSpan() + (cb.getColSpan()-1) * dpUnit;
								ll.setLayoutParams(param);
								sheetHolder.gridLayout.addView(ll);
								// Adding the image to the LinearLayout gives it LinearLayout
								// parameters, which is why this must come before getLayoutParams
								// and the cast below.
								ll.addView(iv);
								LinearLayout.LayoutParams liParams = (android.widget.LinearLayout.LayoutParams) iv.getLayoutParams();
								// The image takes the same width as the cell and whatever height
								// the grid parameters hold.
								liParams.width = param.width;
								liParams.height = param.height;
								String url = cb.getContents().get(0).getMsg();
								String reqKey = url+"_cell_list";
								iv.setTag(reqKey);
								String priKey = url+"_cell_list";
								BitmapDecoder.LoadType type1 = BitmapDecoder.LoadType.TYPE_0;
								// The request key has no position, so the same image in different
								// rows shares one key; the listener is given the wrapping layout.
								Bitmap avatar_bitmap = imageLoader
										.loadImageSampled(
												reqKey,
												priKey,
												url,
												type1,
												null,
												0,
												0,
												true,
												new LinearPicLoadListener(this, ll));
								if (null != avatar_bitmap) {
									imageCache.displayBitmap(avatar_bitmap,
											iv);
								}
							} 
						} else {
							
							LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.view_holder_8_linearlayout, null);
							LayoutParams param = new LayoutParams();
							param.columnSpec = GridLayout.spec(cb.getCSpecStart(), cb.getColSpan());
							if (i == maxRow -1 || cb.getRowSpan() + i - 1 == maxRow -1) {
								param.bottomMargin = 1 * dpUnit;
							}
							if (j == cellLenth -1) {
								param.rightMargin = 1 * dpUnit;
							}
							param.topMargin = 1 * dpUnit;
							param.leftMargin = 1 * dpUnit;
							param.rowSpec = GridLayout.spec(i, cb.getRowSpan(), GridLayout.FILL);
							param.width = sheetMarginX * cb.getColSpan() + (cb.getColSpan()-1) * dpUnit;
							ll.setLayoutParams(param);
							sheetHolder.gridLayout.addView(ll);
							// Each content item is stacked inside the cell's layout in list order.
							for (int k = 0; k < cb.getContents().size(); k++) {
								int type = cb.getContents().get(k).getMsgType();
								if (type == 0) {
									TextView tx = (TextView) inflater.inflate(R.layout.view_holder_8_textview, null);
									
									tx.setWidth(sheetMarginX * cb.getColSpan() + (cb.getColSpan()-1) * dpUnit);
									String content = cb.getContents().get(k).getMsg();
									if ("".equals(content)) {
										tx.setText("-");
									} else {
										tx.setText(content);
									}
									ll.addView(tx);
								} else if (type == 1){
									ImageView iv = (ImageView) inflater.inflate(R.layout.view_holder_8_imageview, null);
									ll.addView(iv);
									LinearLayout.LayoutParams liParams = (android.widget.LinearLayout.LayoutParams) iv.getLayoutParams();
									liParams.width = param.width;
									liParams.height = param.height;
									String url = cb.getContents().get(k).getMsg();
									String reqKey = url+"_cell_list";
									iv.setTag(reqKey);
									String priKey = url+"_cell_list";
									BitmapDecoder.LoadType type1 = BitmapDecoder.LoadType.TYPE_0;
									Bitmap avatar_bitmap = imageLoader
											.loadImageSampled(
													reqKey,
													priKey,
													url,
													type1,
													null,
													0,
													0,
													true,
													new LinearPicLoadListener(this,ll));
	
									if (null != avatar_bitmap) {
										imageCache.displayBitmap(avatar_bitmap,
												iv);
									}
								} 
							}
						}
					}
				}
			} catch (Exception e) {
				// Any failure while building the table, such as a null sheet, replaces all cells
				// with a single error image in row 0.
				e.printStackTrace();
				sheetHolder.gridLayout.removeAllViews();
				LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.view_holder_8_linearlayout, null);
				ImageView iv = (ImageView) inflater.inflate(R.layout.view_holder_8_imageview, null);
				LayoutParams param = new LayoutParams();
				param.bottomMargin = 1 * dpUnit;
				param.rightMargin = 1 * dpUnit;
				param.topMargin = 1 * dpUnit;
				param.leftMargin = 1 * dpUnit;
				param.rowSpec = GridLayout.spec(0, 1, GridLayout.FILL);
				ll.setLayoutParams(param);
				sheetHolder.gridLayout.addView(ll);
				ll.addView(iv);
				iv.setImageResource(R.drawable.loading_sheet_error);
			}
			break;
		}
		return view;
	}
	@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// The position is read from the gallery adapter held in the adapter field, not from
			// this list.
			AdBean adBean = (AdBean) adapter.getItem(position);

			AdManager adManager = AdManager.getInstance();

			// The click is counted before the ad type is checked, so every ad tap is recorded.
			adManager.countAdClick(adBean.getAdID());

			String adType = adBean.getAdType();
			// Type "8" ads go to the callback with their thread id and title; all other types open
			// their web URL.
			if("8".equals(adType)){

				// type 8: hand the ad's thread id and title to the callback
				this.callback.onResult(adBean.getTid(), adBean.getAdTitle());
			}else{

				Uri uri;
				try {
					// If parsing throws, the view intent is built with no data.
					uri = Uri.parse(adBean.getWebUrl());
				} catch (Exception e) {
					e.printStackTrace();
					uri = null;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					// An explicit browser component is tried first; when it is not installed, the
					// same URL is sent as an implicit view intent and any failure there is only
					// logged.
					intent.setClassName("com.android.browser",
							"com.android.browser.BrowserActivity");
					this.context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					intent = new Intent(Intent.ACTION_VIEW, uri);
					try{
						this.context.startActivity(intent);
					}catch(Exception e2){
						e2.printStackTrace();
					}
				e.printStackTrace();
				}
			}
		}

	/**
	 * Opens the user info screen for one author id, captured when the header row is bound.
	 */
	class AuthorClickListener implements View.OnClickListener {

		private String authorId;

		public AuthorClickListener(String authorId) {

			this.authorId = authorId;
		}

		@Override
		public void onClick(View v) {

			// Null, empty and the literal text "null" all count as no author and show a short
			// notice instead of opening the profile.
			if (null == this.authorId || "".equals(this.authorId)
					|| "null".equals(this.authorId)) {
				Toast.makeText(context, R.string.no_visitor_info,
						Toast.LENGTH_SHORT).show();
			} else {

				Intent intent = new Intent(PostDetailAdapter.this.context,
						UserInfoActivity.class);
				// The profile screen receives the id under the "uid" extra, and the slide
				// animation needs the context to be an Activity.
				intent.putExtra("uid", authorId);
				PostDetailAdapter.this.context.startActivity(intent);
				((Activity) context).overridePendingTransition(
						R.anim.activity_left_in, R.anim.activity_left_out);
			}
		}
	}

	/**
	 * Child views of an author header row, found once at inflate time and reused on every rebind
	 * of that view.
	 */
	public class HeaderHolder {

		public ImageView avatarView;

		public ImageView replyIcon;

		public TextView nameView;

		public TextView timeView;

		public TextView floorView;
	}

	public class TextHolder {

		public LinearLayout container;

		public TextView contentView;
	}

	/**
	 * The progress bar and progress text are looked up here but getView does not set them.
	 */
	public class ImageHolder {

		public LinearLayout container;

		public ImageView imageView;

		public ProgressBar loadingBar;

		public TextView progressText;
	}

	public class GifHolder {

		public LinearLayout container;

		public ImageView gifView;
	}
	
	public class BlockTextHolder {

		public LinearLayout container;

		public TextView contentView;
	}
	
	public class LargeImageHolder {

		public LinearLayout container;

		public ImageView imageView;
	}
	
	public class LargeGifHolder {

		public LinearLayout container;

		public ImageView gifView;
	}
	
	/**
	 * The single grid is refilled from the sheet bean each time the row is bound.
	 */
	public class SheetHolder {

		public GridLayout gridLayout;
	}
}
