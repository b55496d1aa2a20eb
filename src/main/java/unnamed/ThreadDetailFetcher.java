/*
 * Loads pages of a thread's posts and turns each response into a flat list of display items for a
 * handler. loadThread and loadAuthorReplies each start a NotifyingHandlerTask with a callback that
 * posts the request and calls parseResponse. parseResponse builds a PostDetialListBean and
 * delivers every outcome through sendResult, with the caller's writeMode in arg1. After release
 * the handler is detached and no further results are sent.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;

import com.torvivex.client.bean.ImgListBean;
import com.torvivex.client.bean.PageInfo;
import com.torvivex.client.bean.PostDetailTypeBean;
import com.torvivex.client.bean.PostDetialListBean;
import com.torvivex.client.bean.SheetBean;
import com.torvivex.client.bean.SheetCellBean;
import com.torvivex.client.bean.SheetCellContentBean;
import com.torvivex.client.bean.SheetCellsBean;
import com.torvivex.client.bean.ThreadDetailBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThreadDetailFetcher {
	private Handler handler = null;
	Context context;
	/**
	 * Holds only the latest task. A new load replaces the reference without stopping the earlier
	 * task.
	 */
	private NotifyingHandlerTask task = null;
	private boolean destroyed = false;
	String tid;

	public ThreadDetailFetcher(Context c, String tid, Handler h) {
		this.context = c;
		this.tid = tid;
		this.handler = h;
	}

	/**
	 * The handler gets 1 and then 3 or 2 from the task, plus the result message from
	 * parseResponse.
	 */
	public void loadAuthorReplies(final int writeMode, final String page) {
		task = new NotifyingHandlerTask(context, handler);
		task.setTaskBody(new AuthorReplyCallback(this,page,writeMode));
		task.execute(0);
	}

	public void loadThread(final int writeMode, final String page) {
		task = new NotifyingHandlerTask(context, handler);
		task.setTaskBody(new ViewThreadCallback(this,page,writeMode));
		task.execute(0);
	}

	/**
	 * Always returns 0, and results reach only the handler. It sends 5 for a null response, 2 for
	 * an empty "forummsginfo", 4 with the list bean on success, 16 after clearing the token for
	 * "000013" or "00006", 6 with the server's "msg" for other codes, and 7 when any expected
	 * field is missing or malformed. NotifyingHandlerTask also sends 2, when the task fails.
	 */
	int parseResponse(String resp, int writeMode) {
		int rev = 0;
		if (resp == null) {
			sendResult(5, null, writeMode);
		} else {
			try {
				JSONObject respJson = new JSONObject(resp);
				String code = respJson.getString("erron");

				if ("0".equals(code)) {

					JSONObject dataJson = respJson.getJSONObject("data");

					JSONArray jsonArray = dataJson
							.getJSONArray("forummsginfo");
					if (jsonArray == null || jsonArray.length() < 1) {
						sendResult(2, null, writeMode);
						return 0;
					}

					PostDetialListBean detailListBean = new PostDetialListBean();

					JSONArray jsonArray2 = dataJson.getJSONArray("navigation");
					List<String> nl = new ArrayList<String>();
					for (int j = 0; j < jsonArray2.length(); j++) {
						String navi = jsonArray2.getString(j);
						nl.add(navi);

					}
					detailListBean.setNavigation(nl);

					// Each post yields a header item of type 0, then its "block" items, its
					// "message" items and its attachments, in that order, all in one list. plist
					// gathers every non-gif image across all posts for the image list.
					List<ThreadDetailBean> list = new ArrayList<ThreadDetailBean>();

					ImgListBean imgListBean = new ImgListBean();
					List<PostDetailTypeBean> plist = new ArrayList<PostDetailTypeBean>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject o = jsonArray.getJSONObject(i);

						ThreadDetailBean postsBean = new ThreadDetailBean();
						postsBean.setItemType(0);

						postsBean.setTid(o.getString("tid"));
						postsBean.setPid(o.getString("pid"));
						postsBean.setAuthor(o.getString("author"));
						postsBean.setAuthorid(o.getString("authorid"));
						postsBean.setAvatarUrl(o.getString("avatarUrl"));
						postsBean.setTitle(o.getString("title"));
						postsBean.setUrls(o.getString("urls"));
						postsBean.setDateline(o.getString("dateline"));
						postsBean.setNofollowUrl(o.getString("nofollowUrl"));
						postsBean.setFloor(o.getInt("floor"));
						list.add(postsBean);
						// 获得数据
						JSONArray jsonArrayInfo = o.getJSONArray("block");
						for (int k = 0; k < jsonArrayInfo.length(); k++) {
							ThreadDetailBean forumBean = new ThreadDetailBean();
							JSONObject ok = jsonArrayInfo.getJSONObject(k);
							PostDetailTypeBean bean = new PostDetailTypeBean();
							// In a block, text becomes type 4 with the HTML rendered and trimmed,
							// a gif becomes type 6, and any other image becomes type 5 and is
							// added to plist. A block with another msgType is still added, with an
							// empty bean and no item type set.
							if (ok != null && ok.getInt("msgType") == 0) { // 文字内容
								forumBean.setItemType(4);
								Spanned spanned = Html.fromHtml(ok
										.getString("msg"));

								bean.setImgType(ok.getInt("imgType"));
								bean.setMsg(spanned.toString().trim());
								bean.setMsgType(ok.getInt("msgType"));

							} else if (ok != null && ok.getInt("msgType") == 1) { // 图片内容

								bean.setImgType(ok.getInt("imgType"));
								bean.setMsg(ok.getString("msg"));
								bean.setMsgType(ok.getInt("msgType"));
								if (ok.getString("msg") != null
										&& ok.getString("msg").endsWith("gif")) {// 表情
									forumBean
											.setItemType(6);

								} else {
									forumBean.setItemType(5);
									plist.add(bean);
								}

							}
							forumBean.setPdTypeBean(bean);
							list.add(forumBean);
						}

						JSONArray jsonArrayInfo1 = o.getJSONArray("message");
						for (int k = 0; k < jsonArrayInfo1.length(); k++) {
							ThreadDetailBean forumBean = new ThreadDetailBean();
							JSONObject ok = jsonArrayInfo1.getJSONObject(k);

							PostDetailTypeBean bean = new PostDetailTypeBean();
							// Message items use type 1 for text, 2 for images, 3 for gifs and 7
							// for tables.
							if (ok != null && ok.getInt("msgType") == 0) { // 文字内容
								forumBean.setItemType(1);
								Spanned spanned = Html.fromHtml(ok
										.getString("msg"));

								bean.setImgType(ok.getInt("imgType"));
								String str = spanned.toString();

								str = stripBlankLines(str);
								// continue skips the list.add at the end of the loop, so text that
								// is blank after cleanup produces no item.
								if ("".equals(str)) {
									continue;
								}
								bean.setMsg(str);
								bean.setMsgType(ok.getInt("msgType"));
								forumBean.setPdTypeBean(bean);
							} else if (ok != null && ok.getInt("msgType") == 1) { // 图片内容

								bean.setImgType(ok.getInt("imgType"));
								bean.setMsg(ok.getString("msg"));
								bean.setMsgType(ok.getInt("msgType"));

								if (ok.getString("msg") != null
										&& ok.getString("msg").endsWith("gif")) {// 表情
									forumBean
											.setItemType(3);
								} else {
									forumBean
											.setItemType(2);
									plist.add(bean);
								}

								forumBean.setPdTypeBean(bean);
							} else if (ok != null && ok.getInt("msgType") == 2) { // 表格
								// Table layout: each cell takes the first column at or after
								// sstart that rss leaves free. Covered columns it passes are
								// skipped and decremented, and the cell reserves rowSpan-1 further
								// rows in every column it covers.
								forumBean.setItemType(7);
								String layout = ok.getString("layout");
								JSONObject layoutObj = new JSONObject(layout);
								SheetBean sb = new SheetBean();
								sb.setMaxColumn(layoutObj.getInt("maxColumn"));
								sb.setMaxRow(layoutObj.getInt("maxRow"));
								String rowss = layoutObj.getString("rows");
								JSONArray rows = new JSONArray(rowss);
								List<SheetCellsBean> rowsBeans = new ArrayList<SheetCellsBean>();
								int csi = 0;
								// 每列仍被上方跨行单元格占用的剩余行数
								int[] rss = new int[sb.getMaxColumn()];
								for (int r = 0; r < rows.length(); r++) {
									JSONObject robj = rows.getJSONObject(r);
									JSONArray cells = robj
											.getJSONArray("cells");
									int sstart = 0;
									SheetCellsBean scb = new SheetCellsBean();
									List<SheetCellBean> cs = new ArrayList<SheetCellBean>();

									for (int c = 0; c < cells.length(); c++) {
										JSONObject cell = cells.getJSONObject(c);
										int mCount = sstart;
										SheetCellBean scb23 = new SheetCellBean();
										int cSpecStart = 0;
										int colSpan = cell.getInt("colSpan");
										int rowSpan = cell.getInt("rowSpan");
										scb23.setColSpan(colSpan);
										scb23.setRowSpan(rowSpan);
										scb23.setRSpecstart(r);
										// Example with maxColumn 3: row 0 holds A (rowSpan 2) and
										// B (colSpan 2), so A lands in column 0 and sets rss[0]=1,
										// and B lands in column 1. Row 1 holds C (colSpan 2):
										// column 0 is covered, so rss[0] drops to 0, mCount
										// becomes 1 and C starts at column 1.
										for (int col = sstart; col < rss.length; col++) {
											if (rss[col] >= 1) {
												mCount++;
												rss[col]--;
											} else {
												cSpecStart = col;
												scb23.setCSpecStart(cSpecStart);
												if (rowSpan > 1) {
													if (colSpan > 1) {
														for (int m = 0; m < colSpan; m++) {
															rss[col + m] = rss[col + m] + rowSpan
																	- 1;
														}
													} else {
														rss[col] = rss[col]
																+ (rowSpan - 1);
													}
												}
												break;
											}
										}
										JSONArray cc = cell
												.getJSONArray("content");
										// mCount starts at sstart and grows by one for each
										// covered column skipped, so this equals cSpecStart +
										// colSpan, the first column after the cell. In the
										// example, C leaves sstart at 3.
										sstart = colSpan
												+ (mCount);
										List<SheetCellContentBean> belist = new ArrayList<SheetCellContentBean>();
										for (int key = 0; key < cc.length(); key++) {

											JSONObject content = cc
													.getJSONObject(key);
											SheetCellContentBean b = new SheetCellContentBean();
											b.setImgType(content
													.getInt("imgType"));
											b.setMsgType(content
													.getInt("msgType"));

											b.setMsg(Html.fromHtml(
													content.getString("msg"))
													.toString());
											belist.add(b);
										}
										scb23.setContents(belist);
										scb23.setBeanID(csi);
										csi++;

										cs.add(scb23);
									}
									// Covered columns after the row's last cell were never passed
									// in the scan, so they are decremented here. This keeps each
									// count dropping by exactly one per row.
									for (int col = sstart; col < rss.length; col++) {
										if (rss[col] >= 1) {
											rss[col]--;
										}
									}
									scb.setCells(cs);
									rowsBeans.add(scb);
								}

								sb.setRows(rowsBeans);

								forumBean.setSheet(sb);

							}

							list.add(forumBean);
						}
						// Attachments are always treated as images: each becomes type 2 with its
						// URL as the message and is added to plist.
						JSONArray jsonadjunct = o.getJSONArray("attachments");
						for (int h = 0; h < jsonadjunct.length(); h++) {
							ThreadDetailBean adjuctBean = new ThreadDetailBean();
							PostDetailTypeBean bean = new PostDetailTypeBean();
							JSONObject ok = jsonadjunct.getJSONObject(h);
							bean.setImgType(1);
							bean.setMsg(ok.getString("url"));
							bean.setMsgType(1);
							plist.add(bean);
							adjuctBean.setPdTypeBean(bean);
							adjuctBean.setItemType(2);
							list.add(adjuctBean);
						}

					}
					imgListBean.setImgList(plist);
					detailListBean.setImgList(imgListBean);

					detailListBean.setForummsginfo(list);
					PageInfo pageInfo = new PageInfo();
					pageInfo.setNowPage(respJson.getString("nowPage"));
					pageInfo.setTotalPage(respJson.getString("totalPage"));
					detailListBean.setPageinfo(pageInfo);

					sendResult(4, detailListBean, writeMode);

				} else if ("000013".equals(code) || "00006".equals(code)) {

					PrefsUtils.removeToken(context);
					sendResult(16, null, writeMode);
				} else {
					String msgInfo = respJson.getString("msg");
					sendResult(6, msgInfo, writeMode);
				}
			} catch (Exception e) {
				e.printStackTrace();
				sendResult(7, null, writeMode);

			}

		}
		return rev;
	}

	/**
	 * Collapses each run of newlines into one by replacing "\n\n" and recursing until none is
	 * left. It then drops one leading newline, only when the text is longer than two characters,
	 * and one trailing newline. Example: "\n\nab\n\n\n" becomes "\nab\n\n", then "\nab\n", then
	 * "ab\n", then "ab".
	 */
	private String stripBlankLines(String str) {
		String str2 = str;

		if (str2.contains("\n\n")) {
			str2 = str2.replace("\n\n", "\n");
			str2 = stripBlankLines(str2);
		} else {
			if (str2.startsWith("\n") && str2.length() > 2) {
				str2 = str2.substring(1);
			}
			if (str2.endsWith("\n")) {
				str2 = str2.substring(0, str2.lastIndexOf("\n"));
			}
		}

		return str2;
	}

	/**
	 * arg1 carries the writeMode given to the load call. Nothing is sent after release or when
	 * there is no handler.
	 */
	private void sendResult(int what, Object obj, int arg1) {

		if (!destroyed && handler != null) {

			Message msg = handler.obtainMessage();
			msg.what = what;
			msg.obj = obj;
			msg.arg1 = arg1;
			handler.sendMessage(msg);
		}
	}

	/**
	 * The handler is cleared whatever recycled is, so sendResult stops sending even if destroyed
	 * stays false. The running task is not stopped; only the reference to it is dropped.
	 */
	public void release(boolean recycled) {
		this.destroyed = recycled;
		handler = null;
		task = null;
		System.gc();
	}
}
