/*
 * Shows one system notice. onCreate binds the title bar, the notice fields, the load layout and a
 * hidden login hint, registers with the theme manager and calls loadContent. loadNotice stores the
 * id and asks MessageDetailLoader for it; NoticeDetailHandler receives the result and calls
 * showNotice on success. Request code 505 ties the login hint to onActivityResult, so a successful
 * login hides the hint and reloads the same notice.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.NoticeBean;

/**
 * 系统公告详情
 * 
 */
public class NoticeDetailActivity extends BasePage {
	private TextView titleView;
	/**
	 * Package-private so NoticeDetailHandler can show and hide it.
	 */
	ProgressBar titleProgress ;
	private TextView authorView;
	private TextView timeView;
	private TextView contentView;
	/**
	 * Package-private so NoticeAvatarCallback can draw the late-loaded avatar into it.
	 */
	ImageView avatarView;
	/**
	 * Kept so a retry tap or a reload after login asks for the same notice; it stays null until
	 * loadNotice runs.
	 */
	private String noticeId;
	private Handler noticeHandler = new NoticeDetailHandler(this);

	@Override
	public void onCreate(Context context) {
		super.onCreate(context);
		activity.setContentView(R.layout.notice_detail);

		backButton = (ImageView) activity.findViewById(R.id.btn_left);
		backButton.setVisibility(View.VISIBLE);
		titleProgress = (ProgressBar) activity.findViewById(R.id.title_bar_progressBar);
		TextView title= (TextView) activity.findViewById(R.id.title_text);
		title.setText(R.string.use_notice);
		backButton.setBackgroundResource(R.drawable.titlebar_backbut_selector);
		backButton.setOnClickListener(this);

		titleView = (TextView) activity.findViewById(R.id.notice_title);
		avatarView = (ImageView) activity.findViewById(R.id.notice_person_img);
		authorView = (TextView) activity.findViewById(R.id.notice_author);
		timeView = (TextView) activity.findViewById(R.id.notice_time);
		contentView = (TextView) activity.findViewById(R.id.notice_content);
		
		loadLayout = (LinearLayout) activity.findViewById(R.id.load_layout);
		loadProgress = (ProgressBar) activity.findViewById(R.id.load_pb);
		loadText = (TextView) activity.findViewById(R.id.load_tv);
		loadLayout.setOnClickListener(this);

		loginHint = (TextView) activity.findViewById(R.id.login_hint);
		loginHint.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		loginHint.setOnClickListener(this);
		// The login hint starts hidden.
		loginHint.setVisibility(View.GONE);

		titleBar = activity.findViewById(R.id.title_bar);
		ThemeResolver.getInstance(this.context).getManager().addListener(this);

		loadContent();
	}

	public void showNotice(NoticeBean noticeBean) {
		// The heading is always the fixed system announcement string, not a title taken from the
		// bean.
		titleView.setText(R.string.system_announcement);
		authorView.setText(noticeBean.getAuthor());
		timeView.setText(noticeBean.getDateline());
		Spanned fromHtml = Html.fromHtml(noticeBean.getMessage());
		// Html.fromHtml followed by toString drops the markup, so "<b>Hi</b>" shows as plain "Hi".
		contentView.setText(fromHtml.toString());
		ImageDisplayer  imageHolder = new FadeImageDisplayer(500);
		final ImageLoadManager imgDownloader = ImageLoadManager.getInstance();
		imgDownloader.init(context);
		
		String url = noticeBean.getAuthoravatar();
		Bitmap  bitmap = imgDownloader.loadUrlImage(noticeBean, url,BitmapDecoder.LoadType.TYPE_0, null, 0, 0,0, false, new NoticeAvatarCallback(this, imageHolder));
		// A bitmap returned at once is shown now. On a null return, display is left to
		// NoticeAvatarCallback.
		if(bitmap != null){
			imageHolder.displayBitmap(bitmap, avatarView);
		}
		
	}

	public void loadNotice(String id) {
		this.noticeId = id;
		new MessageDetailLoader(context).loadMessageDetail(noticeHandler,id);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK result for request 505, the one startLogin uses below, triggers the
		// reload.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 505) {
				loginHint.setVisibility(View.GONE);
				loadNotice(this.noticeId);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.load_layout:
				// A tap on the load layout retries with the stored id.
				loadNotice(this.noticeId);
				break;
			case R.id.login_hint:
				startLogin(505);
				break;
		}
	}
}
