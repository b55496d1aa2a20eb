/*
 * Background body that loads one page of square pictures for a category and posts the result only
 * if the request is still current. Unless a refresh is forced, it uses the repository's cached
 * page when the category's last cache time is today. Otherwise, and always on a forced refresh, it
 * fetches from the server.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.SquarePicListBean;

/**
 * 加载方圆图片执行任务
 */
class SquarePicLoadTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {
	private final Handler handler;
	private final Integer page;
	private final String picId;
	private final boolean forceRefresh;
	final SquarePicRepository owner;
	private final int expectedId;

	SquarePicLoadTask(SquarePicRepository owner, boolean forceRefresh, String picId, Integer page, Handler handler,
			int expectedId) {
		this.owner = owner;
		this.forceRefresh = forceRefresh;
		this.picId = picId;
		this.page = page;
		this.handler = handler;
		this.expectedId = expectedId;
	}

	@Override
	public Integer runBody(BackgroundTask<Integer, Void, Integer> task, Integer[] params) throws Exception {
		SquarePicListBean localSquarePicListBean = null;
		if (!this.forceRefresh) {
			String str = PrefsUtils.getSetting(owner.context, picId);
			// A blank saved time means the category has no cache time yet, so it also falls
			// through to a fetch.
			if (!"".equals(str)) {
				if (TimeUtils.isToday(str)) {
					localSquarePicListBean = owner.getSquarePicList(picId, this.page.intValue());
				} else {
					localSquarePicListBean = owner.fetchSquarePicList(picId, this.page);
				}
			} else {
				localSquarePicListBean = owner.fetchSquarePicList(picId, this.page);
			}
		} else {
			localSquarePicListBean = owner.fetchSquarePicList(picId, this.page);
		}
		Message localMessage = this.handler.obtainMessage();
		// Null, an empty text form or "null" gives what 5 with no object attached.
		if ((localSquarePicListBean == null) || ("".equals(localSquarePicListBean.toString()))
				|| ("null".equals(localSquarePicListBean.toString()))) {
			localMessage.what = 5;
		} else {
			localMessage.what = 4;
			localMessage.obj = localSquarePicListBean;
		}
		// If a newer request has moved the shared sequence on, no message is sent at all, not even
		// the failure message.
		if (this.expectedId == owner.getPageSize())
			this.handler.sendMessage(localMessage);
		return 0;
	}
}
