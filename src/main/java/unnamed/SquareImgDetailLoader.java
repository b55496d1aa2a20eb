/*
 * Background body that loads the detail of one square picture and flattens it into an ordered list
 * of typed rows. It posts the picture id to the server. It then builds a title row, an optional
 * text row, an image row, and a footer row with source, like and dislike counts plus any locally
 * saved vote. It adds one row per comment. The list is sent to the handler with what 4, or what 5
 * when nothing came back, and both messages carry the numeric picture id in arg1.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.CacheBean;
import com.torvivex.client.bean.SquareImgDetailBean;
import com.torvivex.client.bean.SquareImgDetailComBean;
import com.torvivex.client.bean.SquareImgDetailDataBean;
import com.torvivex.client.bean.SquareImgDetailListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加载方圆图文详情执行任务
 */
class SquareImgDetailLoader implements BackgroundTask.TaskBody<Integer, Void, Integer> {
	private final String picId;
	private final Handler handler;
	final ThemeManager owner;

	SquareImgDetailLoader(ThemeManager owner, String str, Handler handler) {
		this.owner = owner;
		this.picId = str;
		this.handler = handler;
	}

	@Override
	public Integer runBody(BackgroundTask<Integer, Void, Integer> task, Integer[] params) throws Exception {

		Map<String, String> parmas = new HashMap<String, String>();
		parmas.put("url", DeviceInfo.getBaseUrl());
		parmas.put("uid", DeviceInfo.getUid());
		parmas.put("aid", DeviceInfo.getAid());
		parmas.put("id", this.picId);

		SquareImgDetailDataBean squareImgDetailDataBean = DataService.postData(
				this.owner.context, DeviceInfo.getProductUrl("getPicVeiw"), SquareImgDetailDataBean.class, parmas);
		if (squareImgDetailDataBean == null || squareImgDetailDataBean.getData() == null) {
			Message message = handler.obtainMessage();
			message.what = 5;
			// Integer.valueOf requires picId to be a decimal integer string. A non-numeric id
			// throws NumberFormatException out of runBody before any message is sent.
			message.arg1 = Integer.valueOf(picId);
			handler.sendMessage(message);
		} else {
			SquareImgDetailListBean squareImgDetailListBean = squareImgDetailDataBean.getData();
			List<SquareImgDetailBean> squareImgDetailBeans = new ArrayList<SquareImgDetailBean>();

			// Type 0 is always the first row. For example, a picture with blank content and two
			// comments yields row types 0, 2, 3, 4, 4.
			SquareImgDetailBean squareImgDetailBean = new SquareImgDetailBean();
			squareImgDetailBean.setItemType(0);
			squareImgDetailBean.setTitle(squareImgDetailListBean.getTitle());
			squareImgDetailBeans.add(squareImgDetailBean);
			// Content that is null, empty or the literal text "null" adds no type 1 row.
			if (squareImgDetailListBean.getContent() != null && !"".equals(squareImgDetailListBean.getContent())
					&& !"null".equals(squareImgDetailListBean.getContent())) {
				SquareImgDetailBean squareImgDetailBean2 = new SquareImgDetailBean();
				squareImgDetailBean2.setItemType(1);
				squareImgDetailBean2.setContent(squareImgDetailListBean.getContent());
				squareImgDetailBeans.add(squareImgDetailBean2);
			}
			SquareImgDetailBean squareImgDetailBean3 = new SquareImgDetailBean();
			squareImgDetailBean3.setItemType(2);
			squareImgDetailBean3.setImgUrl(squareImgDetailListBean.getImgUrl());
			squareImgDetailBeans.add(squareImgDetailBean3);

			SquareImgDetailBean squareImgDetailBean4 = new SquareImgDetailBean();
			squareImgDetailBean4.setItemType(3);
			squareImgDetailBean4.setTitle(squareImgDetailListBean.getSourceFrom());
			squareImgDetailBean4.setBury(squareImgDetailListBean.getBury());
			squareImgDetailBean4.setDigg(squareImgDetailListBean.getDigg());
			// The map stays empty when no vote is cached. Otherwise key "setDigBury" holds the
			// vote text that SaveDigBuryTask stored under the same cid.
			Map<String, Object> map = new HashMap<String, Object>();
			// 赞和踩状态
			CacheBean cacheBean = (CacheBean) TorvivexCacheTable.findTorvivexByCid(owner.context,
					DeviceInfo.getProductUrl("setDigBury") + "_" + this.picId);
			if (cacheBean != null) {
				map.put("setDigBury", cacheBean.getJsonData());
			}
			squareImgDetailBean4.setMap(map);
			squareImgDetailBeans.add(squareImgDetailBean4);

			// Comment rows keep the server's order, and a null or empty list adds none.
			if (squareImgDetailListBean.getCommentList() != null && squareImgDetailListBean.getCommentList().size() > 0) {
				int iLen = squareImgDetailListBean.getCommentList().size();
				for (int i = 0; i < iLen; i++) {
					SquareImgDetailComBean squareImgDetailComBean = squareImgDetailListBean
							.getCommentList().get(i);
					SquareImgDetailBean squareImgDetailBean5 = new SquareImgDetailBean();
					squareImgDetailBean5.setItemType(4);
					squareImgDetailBean5.setTitle(squareImgDetailComBean.getUserName());
					squareImgDetailBean5.setTime(squareImgDetailComBean.getCommentTime());
					squareImgDetailBean5.setContent(squareImgDetailComBean.getCommentContent());
					squareImgDetailBean5.setImgUrl(squareImgDetailComBean.getUserAvatar());
					squareImgDetailBeans.add(squareImgDetailBean5);
				}
			}

			Message message5 = handler.obtainMessage();
			message5.what = 4;
			message5.obj = squareImgDetailBeans;
			message5.arg1 = Integer.valueOf(picId);
			handler.sendMessage(message5);
		}
		return 0;
	}
}
