/*
 * Edits an album of picked pictures in a pager: the user can delete or rotate the current picture,
 * or edit its description in another activity. The shared picsMap, keyed by picture path, feeds
 * the pager adapter and is written back into picListBean, which is returned as the activity result
 * on finish. initView must run before bindData, because bindData uses the pager and labels it
 * finds. While a rotation runs, the rotating flag blocks clicks and pager touches until
 * PicEditHandler clears it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivex.client.activity.ImgDescActivity;
import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.AddPicItemBean;
import com.torvivex.client.bean.AddPicItemListBean;
import com.torvivex.client.image.browse.TorvivexViewPager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class PicEditPage extends BasePage implements View.OnTouchListener{

	private ImageView deleteButton; // 删除按钮
	private TorvivexViewPager picPager; // 图片编辑ViewPager控件
	private TextView descText; // 图片处理viewpager页面图片描述
	private Button rightRotateButton; // 图片右旋按钮
	private Button leftRotateButton; // 图片左旋按钮
	private Button deletePicButton; // 图片删除按钮
	private Button textDescButton; // 文字或图片描述按钮
	private TextView completeView; // 图片处理图册图片删除完成按钮
	private TextView indexLabel; // 图册图片索引
	private HashMap<String, AddPicItemBean> picsMap; // 图片hashmap
	PhotoPagerAdapter adapter; // 图片编辑ViewPager适配器
	PageChangeListener pageListener; // 图片编辑ViewPager改变监听器
	int currentIndex = 0; // 当前图片查看索引
	boolean deleted = false; // Viewpager是否删除过图片
	boolean rotating = false; // 图片左右旋转标记
	private AddPicItemListBean picListBean = null; // 图片列表
	protected String sourcePath = null;
	protected String sourceDesc = null;
	protected boolean pendingReload = false;
	protected boolean pendingSave = false;
	private Handler handler = new PicEditHandler(this);
	/**
	 * Shows picsMap.size()-1 as the picture count, e.g. 5 entries with currentIndex 0 shows "1/4";
	 * the deletion logic uses the same size-1 count.
	 */
	private void updateIndexLabel() {
		indexLabel.setText("" + (currentIndex + 1) + "/"
				+ (picsMap.size() - 1));
	}

	// 销毁页面
	private void finishWithResult() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		picListBean.setPicsHashMap(picsMap);
		bundle.putSerializable("addPicItemList",
				picListBean);
		intent.putExtras(bundle);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
		exitPageAnimated();
	}
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 504 is the request code used when the description activity is launched from onClick.
		case 504:
			if (data == null) {
				return;
			}
			AddPicItemBean itemBean = (AddPicItemBean) (data.getExtras()
					.getSerializable("addPicItemBean"));
			String path = itemBean.getPicPath();
			// The map is keyed by path, so the returned bean replaces the entry for the same
			// picture.
			picsMap.remove(path);
			picsMap.put(path, itemBean);
			picListBean.setPicsHashMap(picsMap);
			if (adapter != null) {
				adapter.setPictures(picsMap);
				updateDesc();
			}
			break;
		}
	}
	/**
	 * The pager gets its adapter before setCurrentItem, and currentIndex is set directly because
	 * onPageSelected may not fire, for example when position is 0 and the pager is already on page
	 * 0.
	 */
	public void bindData(AddPicItemListBean picListBean, int position) {
		this.picListBean = picListBean;
		picsMap = picListBean.getPicsHashMap();
		adapter = new PhotoPagerAdapter(context, picsMap, picPager);
		picPager.setAdapter(adapter);
		pageListener = new PageChangeListener();
		picPager.setOnPageChangeListener(pageListener);
		picPager.setCurrentItem(position);
		currentIndex = position;
		updateIndexLabel();
		updateDesc();
	}
	@Override
	public void onViewReady() {
		super.onViewReady();
	}
	
	/**
	 * Removes the theme listener added in initView; every path that leaves the page calls this.
	 */
	public void unregister(){
		ThemeResolver.getInstance(context).getManager().removeListener(this);
		System.gc();
	}
	// 初始化页面
	public void initView(Context context) {
		// super.init sets up the activity and context that every lookup below uses.
		super.init(context);
		activity.setContentView(R.layout.pic_edit);
		leftButton = (ImageView) activity.findViewById(R.id.btn_left);
		completeView = (TextView) activity.findViewById(R.id.complete);
		deleteButton = (ImageView) activity.findViewById(R.id.delete);
		deleteButton.setOnClickListener(this);
		indexLabel = (TextView) activity.findViewById(R.id.describe_index);
		picPager = (TorvivexViewPager) activity.findViewById(R.id.pic_pager);
		// Touches go to onTouch, which consumes them while a rotation is running, so the user
		// cannot swipe to another page mid-rotation.
		picPager.setOnTouchListener(this);
		descText = (TextView) activity.findViewById(R.id.text_desc_tv);
		rightRotateButton = (Button) activity.findViewById(R.id.right_rotate);
		leftRotateButton = (Button) activity.findViewById(R.id.left_rotate);
		deletePicButton = (Button) activity.findViewById(R.id.del_pic);
		textDescButton = (Button) activity.findViewById(R.id.text_description);
		textDescButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		completeView.setOnClickListener(this);
		rightRotateButton.setOnClickListener(this);
		leftRotateButton.setOnClickListener(this);
		deletePicButton.setOnClickListener(this);
		titleBar=activity.findViewById(R.id.title_bar);
		ThemeResolver.getInstance(context).getManager().addListener(this);
		onViewReady();
	}

	// 更新图片描述
	public void updateDesc() {
		String desc = "";
		if (adapter != null) {
			desc = adapter.getPictures().get(currentIndex)
					.getImgDesc();
		}
		// A null or empty description hides the text view instead of leaving a blank line.
		if (desc == null || "".equals(desc)) {
			descText.setVisibility(View.GONE);
			descText.setText("");
		} else {
			descText.setText(desc);
			descText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {

		// Every button is ignored until the rotation result arrives, so currentIndex cannot change
		// under a pending rotation.
		if (rotating) {
			return;
		}
		switch (v.getId()) {
		// 删除按钮
		case R.id.delete:
			if (adapter != null) {
				deleted = true;

				String path = adapter.getPictures().get(
						currentIndex).getPicPath();
				picsMap.remove(path);

				// Only when the removed picture was not the last is there anything to shift. With
				// 4 pictures (5 entries), deleting index 1 leaves 4 entries, 1 < 3 holds, and
				// positions 2 and 3 become 1 and 2. Positions of -1 are left as they are.
				if (currentIndex < picsMap.size()-1) {
					Iterator<Entry<String, AddPicItemBean>> iter = picsMap
							.entrySet().iterator();

					while (iter.hasNext()) {
						Map.Entry<String, AddPicItemBean> entry = iter.next();
						String key = entry.getKey();
						AddPicItemBean itemBean = picsMap
								.get(key);
						int position = itemBean.getPosition();
						if (-1 != position) {
							if (position > currentIndex) {
								position--;
							}
							itemBean.setPosition(position);
						}
					}
				}

				picListBean.setPicsHashMap(picsMap);
				// 如果图库中没有照片，返回图片详情页面
				if (picsMap.size() == 1) {
					finishWithResult();
					unregister();
					break;
				}
				adapter.setPictures(picsMap);
				// Setting the adapter again makes the pager rebuild its pages from the updated
				// map.
				picPager.setAdapter(adapter);
				// 如果删除的是最后一张，直接跳转到前一页
				if ((picsMap.size() - 1) == currentIndex) {
					currentIndex--;
				}
				// 刷新之后页面默认跳转到0页
				picPager.setCurrentItem(currentIndex);

				updateIndexLabel();
				updateDesc();
			}
			break;

		// 左上'<'按钮返回
		case R.id.btn_left:

			// Only a page that deleted something returns a result; otherwise it exits without
			// setting one.
			if (deleted) {
				finishWithResult();

			} else {
				// 直接返回此页面，没有做更改
				exitPage();
			}
			unregister();
			break;

		// 完成按钮
		case R.id.complete:
			finishWithResult();
			unregister();
			break;

		// 图片右旋
		case R.id.right_rotate:
			// The flag is set before the asynchronous save starts, so input is blocked until the
			// handler clears it; 0 is passed for right rotation and 1 for left.
			rotating = true;
			if (adapter != null) {

				String sourceThumbPath = adapter
						.getPictures().get(currentIndex).getThumbPath();

				// Rotation works from the thumbnail path; the result comes back through handler as
				// message 5.
				PicRotateSaver.getInstance().saveScaledImage(context, handler,
						sourceThumbPath, 0);

			}
			break;

		// 图片左旋
		case R.id.left_rotate:
			rotating = true;

			if (adapter != null) {

				String sourceThumbPath = adapter
						.getPictures().get(currentIndex).getThumbPath();

				PicRotateSaver.getInstance().saveScaledImage(context, handler,
						sourceThumbPath, 1);

			}
			break;

		// 描述按钮
		case R.id.text_description:
			if (adapter != null) {
				AddPicItemBean pictureItem = adapter
						.getPictures().get(currentIndex);
				Intent intent = new Intent(context, ImgDescActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("addPicItemBean", pictureItem);
				intent.putExtras(bundle);
				// The result comes back through onActivityResult with request code 504.
				activity.startActivityForResult(
						intent,
						504);
				enterPageAnimated();

			}
			break;
		default:
			break;
		}
	}

	class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Keeps currentIndex in step with swipes, since the delete, rotate and description
			// actions all read it.
			currentIndex = position;
			updateIndexLabel();
			updateDesc();
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Returning true consumes the touch, so the pager ignores it during a rotation.
		return rotating;
	}
	
}
