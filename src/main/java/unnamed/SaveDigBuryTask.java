/*
 * Background body that records a like or dislike for one picture, first in the local cache and
 * then on the server. The cache id joins the setDigBury product URL and the picture id with an
 * underscore. SquareImgDetailLoader reads that same key back to restore the vote state.
 */
package unnamed;

import com.torvivex.client.bean.CacheBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存顶踩的执行任务
 */
class SaveDigBuryTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {
	private final String content;
	private final String picId;
	final ThemeManager owner;

	SaveDigBuryTask(ThemeManager owner, String str, String str2) {
		this.owner = owner;
		this.picId = str;
		this.content = str2;
	}

	@Override
	public Integer runBody(BackgroundTask<Integer, Void, Integer> task, Integer[] params) throws Exception {
		CacheBean cacheBean = new CacheBean();
		cacheBean.setCid(DeviceInfo.getProductUrl("setDigBury") + "_" + this.picId);
		cacheBean.setJsonData(this.content);
		cacheBean.setCacheTime(String.valueOf(System.currentTimeMillis()));
		cacheBean.setType("setDigBury");
		TorvivexCacheTable.saveTorvivex(this.owner.context, cacheBean);

		// 赞和踩同步到服务器
		Map<String, String> upSynParams = new HashMap<String, String>();
		upSynParams.put("url", DeviceInfo.getBaseUrl());
		upSynParams.put("uid", DeviceInfo.getUid());
		upSynParams.put("aid", DeviceInfo.getAid());
		upSynParams.put("id", this.picId);
		upSynParams.put("type", this.content);
		// The server reply is ignored and 0 is returned. The local row is saved before the post,
		// so it remains even if the post throws.
		HttpClientUtil.postForm(this.owner.context, DeviceInfo.getProductUrl("setDigBury"), upSynParams);
		return 0;
	}
}
