/*
 * Background body that builds a forum reply in bracket markup and posts it with the stored token
 * and tid. The text is an optional quote block, the user's text, image tags for uploaded pictures,
 * then an optional tail line and sign; pictures go through PicUploader first when needed. The
 * Handler gets 4 on success, 16 after the token is dropped for erron "000013" or "00006", 5 with
 * the server msg for other errors, 6 for no reply and 7 for an unreadable one.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.AddPicItemBean;
import com.torvivex.client.bean.TailBean;
import com.torvivex.client.bean.ThreadDetailBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

class ReplyTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {

	final ReplyManager manager;

	private final ThreadDetailBean quoteBean;
	private final String postContent;

	/**
	 * Values must be AddPicItemBean, since runBody casts each one.
	 */
	private final HashMap pictures;

	private final Handler handler;

	private final PicItemCallback callback;
	private final CharSequence imgContentSign;
	private final String tid;

	ReplyTask(ReplyManager manager, ThreadDetailBean quoteBean,
			String postContent, HashMap pictures, Handler handler,
			PicItemCallback callback, CharSequence imgContentSign, String tid) {
		super();
		this.manager = manager;
		this.quoteBean = quoteBean;
		this.postContent = postContent;
		this.pictures = pictures;
		this.handler = handler;
		this.callback = callback;
		this.imgContentSign = imgContentSign;
		this.tid = tid;
	}

	@Override
	public Integer runBody(
			BackgroundTask<Integer, Void, Integer> task, Integer... params)
			throws Exception {
		StringBuilder content = new StringBuilder("");
		if (quoteBean != null) {
			content.append("[quote][size=2][color=#999999]");
			content.append(quoteBean.getAuthor() + "发表于"
					+ quoteBean.getDateline());
			content.append("[/color]");
			content.append("[/size]");
			content.append(quoteBean.getQuote());
			content.append("[/quote]");
		}
		content.append(postContent);
		// Only a map with two or more entries is treated as holding pictures; the last list slot
		// takes the entry with position -1 and is never turned into an image tag.
		if (pictures != null && pictures.size() > 1) {
			List<AddPicItemBean> beans = new ArrayList<AddPicItemBean>();
			beans.clear();
			for (int i = 0; i < pictures.size(); i++) {
				beans.add(new AddPicItemBean());
			}

			// place each picture at its own position; pictures without one go to the last slot
			for (Map.Entry<String, AddPicItemBean> set : (Set<Map.Entry<String, AddPicItemBean>>) pictures
					.entrySet()) {
				String key = set.getKey();
				AddPicItemBean value = (AddPicItemBean) pictures.get(key);
				// Example: three entries at positions 1, -1 and 0 end as [pos0, pos1, the -1
				// entry]; each placeholder is swapped out in its own slot, so the list size never
				// changes.
				int position = value.getPosition();
				if (-1 != position) {
					beans.remove(position);
					beans.add(position, value);
				} else {
					beans.remove(pictures.size() - 1);
					beans.add(pictures.size() - 1, value);
				}
			}
			// The second-to-last slot, the last real picture, decides the path: if its status is
			// not 1 the upload runs, after every add-pic bean not at status 1 or 2 is set to 3.
			if (beans.get(beans.size() - 2).getUploadStatus() != 1) {
				for (int i = 0; i < beans.size() - 1; i++) {
					AddPicItemBean bean = beans.get(i);
					if (bean.isAddPic()) {
						if (bean.getUploadStatus() != 1) {
							if (bean.getUploadStatus() != 2) {
								bean.setUploadStatus(3);
							}
						}
					}
				}
				// what 8 is sent before uploading starts; a failed uploadAll sends 2 and returns
				// without posting the reply.
				Message msg = handler.obtainMessage();
				msg.what = 8;
				handler.sendMessage(msg);

				PicUploader picUploader = new PicUploader(manager.context,
						beans, callback);
				boolean isSuccess = picUploader.uploadAll();
				if (!isSuccess) {
					handler.sendEmptyMessage(2);
					return 0;
				}
			}
			if (beans != null) {
				// Image tags are added only when that same slot reports 1, checked again after the
				// upload; each tag is followed by the picture's description when it has one.
				if (beans.get(beans.size() - 2).getUploadStatus() == 1) {
					for (int i = 0; i < beans.size() - 1; i++) {
						content.append("\n[img]");
						content.append(beans.get(i).getImgUrl());
						content.append("[/img]");
						content.append("\n");
						if (!(beans.get(i).getImgDesc() == null
								|| "".equals(beans.get(i).getImgDesc()))) {
							content.append(beans.get(i).getImgDesc());
							content.append("\n");
						}
					}
				}
			}
		}
		TailBean tailBean = TailManager.getInstance().getTailBean();
		if (tailBean != null && !"".equals(tailBean.toString())) {
			String adurl = tailBean.getAdurl();
			// An adurl of "" or the text "null" gives a plain small tail line; anything else wraps
			// the name in a url tag.
			if ("".equals(adurl) || "null".equals(adurl)) {
				content.append("\n\n[size=1]" + tailBean.getAdname()
						+ "[/size]");
			} else {
				content.append("\n\n[size=1][url=");
				content.append(adurl);
				content.append("]");
				content.append(tailBean.getAdname());
				content.append("[/url][/size]");
			}
			if (imgContentSign != null) {
				content.append("\n[size=1][color=#898989]" + imgContentSign
						+ "[/color][/size]");
			}
		} else {
			// Without a tail the sign gets two leading newlines instead of one, so it is still set
			// off from the text by a blank line.
			if (imgContentSign != null) {
				content.append("\n\n[size=1][color=#898989]" + imgContentSign
						+ "[/color][/size]");
			}
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("message", content.toString());
		map.put("token", PrefsUtils.getToken(manager.context));
		map.put("tid", tid);
		String url = DeviceInfo.getConfigUrl("replyThreadPath");
		String result = HttpClientUtil.postForm(manager.context, url, map);

		if (result == null) {
			handler.sendEmptyMessage(6);
		} else {
			Message msg = handler.obtainMessage();
			try {
				JSONObject jsonObject = new JSONObject(result);
				String erron = jsonObject.getString("erron");
				if ("0".equals(erron)) {
					handler.sendEmptyMessage(4);
					// 4 is sent before the upload clean-up starts, and the clean-up runs only on
					// this success path.
					manager.clearUploadCache();
				} else if ("000013".equals(erron) || "00006".equals(erron)) {
					PrefsUtils.removeToken(manager.context);
					msg.what = 16;
					handler.sendMessage(msg);
				} else {
					msg.what = 5;
					msg.obj = jsonObject.getString("msg");
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(7);
			}
		}
		return 0;
	}
}
