/*
 * Background body that posts device and version details to the startup endpoint and spreads the
 * JSON reply over many local settings. Each section of the reply is handled in its own try block,
 * so a missing or malformed section is logged and skipped without stopping the rest. The sections
 * are SDK switches, CDN entry, cover, ads, version, patch, tail, home page, community menu and two
 * feature switches. The task returns 0 whatever happens, and its results land in preferences,
 * caches and static flags of AppBootstrap.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.torvivex.client.bean.AdListBean;
import com.torvivex.client.bean.CDNDataBean;
import com.torvivex.client.bean.CommunityConfigBean;
import com.torvivex.client.bean.CoverDataBean;
import com.torvivex.client.bean.HomeConfigBean;
import com.torvivex.client.bean.MDBYMobileInfoBean;
import com.torvivex.client.bean.TailDataBean;
import com.torvivex.client.bean.UpdateBean;
import com.torvivex.client.bean.UpdateDataBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 包含各种启动option参数的加载执行任务
 */
class StartUpTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {
	private final Context context;
	final HomeConfigManager owner;

	StartUpTask(HomeConfigManager owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public Integer runBody(BackgroundTask<Integer, Void, Integer> task, Integer[] params) throws Exception {

		// An empty update bean is stored before the request. The version and patch sections below
		// write over it only when they report a needed update.
		PrefsUtils.saveUpdateInfo(this.context, new UpdateBean());
		Map<String, String> postParamMap = new HashMap<String, String>();
		postParamMap.put("cdnkey", "newcdn");
		postParamMap.put("url", DeviceInfo.getBaseUrl());
		postParamMap.put("uid", DeviceInfo.getUid());
		postParamMap.put("aid", DeviceInfo.getAid());
		postParamMap.put("versionCode", String.valueOf(AppVersion.getVersionCode(this.context)));
		postParamMap.put("fixVersion", DeviceInfo.getFixVersion());
		postParamMap.put("isPulg", "1");

		MDBYMobileInfoBean mdbyMobileInfoBean = DeviceInfo.getDeviceInfo(this.context);
		postParamMap.put("deviceCode", mdbyMobileInfoBean.getDeviceCode());
		postParamMap.put("imsi", mdbyMobileInfoBean.getImsi());
		postParamMap.put("model", mdbyMobileInfoBean.getModel());
		postParamMap.put("mobile", mdbyMobileInfoBean.getMobile());
		postParamMap.put("plat", "android");

		String responseBody = HttpClientUtil.postForm(this.context, DeviceInfo.getProductUrl("startUpPath"),
				postParamMap);
		Log.i("AppClient", "startUp response...");
		// A null reply, or one of ten characters or fewer, skips every section. A longer reply
		// that is not valid JSON makes the JSONObject constructor throw out of runBody.
		if (responseBody != null && responseBody.length() > 10) {
			JSONObject jsonObject = new JSONObject(responseBody);
			if (jsonObject != null) {

				// 更新youmi和rong的开关
				try {
					JSONObject sdkConfigJsonObject = jsonObject.getJSONObject("sdk_config");
					Log.i("AppClient", "startUp sdk_config:" + sdkConfigJsonObject.toString());
					// Both sdk_config flags become static fields and are also persisted as "1" or
					// "0" in the default preferences.
					AppBootstrap.autoUpdate = sdkConfigJsonObject.getBoolean("youmi");
					AppBootstrap.autoNotify = sdkConfigJsonObject.getBoolean("im");

					PrefsUtils.saveDefaultPreference(context, "youmiEnable", AppBootstrap.autoUpdate ? "1" : "0");
					PrefsUtils.saveDefaultPreference(context, "rongEnable", AppBootstrap.autoNotify ? "1" : "0");
					// A false messaging flag logs out of the IM service at once.
					if (!AppBootstrap.autoNotify) {// 停用社区，即停用融云
						ImManager.getInstance().logout(context);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// 更新cdn的加速入口
				try {
					CDNDataBean cdnDataBean = JsonUtils.fromJson3(jsonObject.getString("cdn"),
							CDNDataBean.class);
					// The CDN entry is saved only when its text is longer than six characters. A
					// shorter or missing value leaves the stored preference as it was.
					if (cdnDataBean != null && cdnDataBean.getData() != null && cdnDataBean.getData().getCdn() != null
							&& cdnDataBean.getData().getCdn().length() > 6) {
						PreferenceHelper.putPreference(this.context, "cdn_path", "cdn", cdnDataBean.getData().getCdn());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// 更新首页开机默认数据--封面数据
				try {
					CoverDataBean coverDataBean = JsonUtils.fromJson3(jsonObject.getString("cover"),
							CoverDataBean.class);
					// Status "1" caches the cover data. Status "0" downloads covers only when the
					// data list is non-empty, and any other status does nothing.
					if (coverDataBean != null && "1".equals(coverDataBean.getStatus())) {
						CoverManager.getInstance().cacheCoverData(this.context, coverDataBean);
					} else if (coverDataBean != null && "0".equals(coverDataBean.getStatus())) {
						if (coverDataBean.getData() != null && coverDataBean.getData().size() > 0) {
							CoverManager.getInstance().downloadCover(coverDataBean, context);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// 下载推送广告
				try {
					// grade=2 广告主题：推送广告
					AdListBean advListBean_ = JsonUtils.fromJson3(jsonObject.getString("push_ad"),
							AdListBean.class);
					if (advListBean_ != null) {
						AdManager.getInstance().cacheAdList(advListBean_, "2");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// 下载普通广告
				try {
					// grade=1 广告主题：普通广告
					AdListBean advListBean = JsonUtils.fromJson3(jsonObject.getString("ad"),
							AdListBean.class);
					if (advListBean != null) {
						AdManager.getInstance().cacheAdList(advListBean, "1");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// 更新版本信息
				try {
					UpdateDataBean updateDataBean = JsonUtils.fromJson3(jsonObject.getString("version"),
							UpdateDataBean.class);
					if ((updateDataBean != null) && (updateDataBean.getData() != null)
							&& ("true".equals(updateDataBean.getData().getNeekUpdate()))) {
						PrefsUtils.saveUpdateInfo(this.context, updateDataBean.getData());
						// The update service starts unless update_on_off holds exactly "false";
						// any other stored value still starts it.
						boolean isFalse = "false".equals(PrefsUtils.getSetting(this.context, "update_on_off"));
						if (!isFalse) {
							AppBootstrap.getInstance().startUpdateService(this.context);
						}
					} else {
						// neekUpdate is set to "false" when no update is offered, and to "error"
						// when this section or the patch section throws.
						PreferenceHelper.putPreference(this.context, "update", "neekUpdate", "false");
					}
				} catch (Exception e) {
					PreferenceHelper.putPreference(this.context, "update", "neekUpdate", "error");
					e.printStackTrace();
				}

				// 更新补丁信息
				try {
					// The patch info is saved through the same saveUpdateInfo call after the
					// version section, so when both need updating the patch is the later write.
					UpdateDataBean updateDataBean = JsonUtils.fromJson3(
							jsonObject.getString("getFixVersion"), UpdateDataBean.class);
					if ((updateDataBean != null) && (updateDataBean.getData() != null)
							&& ("true".equals(updateDataBean.getData().getNeekUpdate()))) {
						PrefsUtils.saveUpdateInfo(this.context, updateDataBean.getData());
					}
				} catch (Exception e) {
					PreferenceHelper.putPreference(this.context, "update", "neekUpdate", "error");
					e.printStackTrace();
				}

				// 保存尾部数据
				try {
					TailDataBean tailDataBean = JsonUtils.fromJson3(jsonObject.getString("tail"),
							TailDataBean.class);
					// A tail whose adname is null, empty or "null" is not saved, which is the same
					// test TailManager.getTailBean applies when reading.
					if (tailDataBean != null && tailDataBean.getData() != null
							&& tailDataBean.getData().getAdname() != null
							&& !"".equals(tailDataBean.getData().getAdname())
							&& !"null".equals(tailDataBean.getData().getAdname())) {
						TailManager.getInstance().saveTailData(tailDataBean);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// 刷新默认的界面的默认进入子页面
				try {
					HomeConfigBean homeConfigDataBean = JsonUtils.fromJson3(
							jsonObject.getString("home"), HomeConfigBean.class);
					if (homeConfigDataBean != null) {
						// applyHomeConfig saves the home name together with the page index mapped
						// from its home code.
						this.owner.applyHomeConfig(this.context, homeConfigDataBean);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// 社区主页菜单配置：有数据则保存，否则清空
				try {
					// An empty plazaTitles string leaves the saved menu untouched. A missing key
					// or bad JSON clears it through the catch block.
					String strData = jsonObject.getString("plazaTitles");
					if (strData != null && !"".equals(strData)) {
						CommunityConfigBean comconfig = JsonUtils.fromJson3(strData,
								CommunityConfigBean.class);
						if (comconfig != null && comconfig.getData() != null && comconfig.getData().size() != 0) {
							// 对社区的主页进行配置
							CommunityPrefs.saveConfig(context, comconfig);
						} else {
							CommunityPrefs.clearConfig(context);
						}
					}
				} catch (Exception e) {
					CommunityPrefs.clearConfig(context);
				}
				// 保存站内搜索开关
				try {
					// The switch is stored as the raw string from the reply. A missing key makes
					// getString throw, so the previously stored value stays.
					String siteSearchSwitch = jsonObject.getString("getSiteSearchSwitch");
					PreferenceHelper.putPreference(context, "torvivex_app", "getSiteSearchSwitch",
							siteSearchSwitch);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 保存图文开关
				try{
					// Stored under the same torvivex_app preference file as the search switch,
					// with the same missing-key behaviour.
					String siteSearchSwitch = jsonObject.getString("getPicSwitch");
					PreferenceHelper.putPreference(context, "torvivex_app", "getPicSwitch", siteSearchSwitch);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return 0;
	}
}
