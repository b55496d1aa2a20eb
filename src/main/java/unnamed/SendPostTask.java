/*
 * Builds and submits a new thread in the background. The text starts from the bean's message; with
 * more than one image entry, images are ordered by position, uploaded through PicUploader if
 * needed and appended as [img] tags with optional descriptions. A tail ad line and a grey footer
 * may follow, then the text is posted with fid, token, typeid and subject. A successful post also
 * makes PostManager clear the upload cache.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.AddPicItemBean;
import com.torvivex.client.bean.PostThreadBean;
import com.torvivex.client.bean.TailBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

class SendPostTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {
    final PostManager owner;
    private final PostThreadBean bean;
    private final HashMap images;
    private final Handler handler;
    private final PicItemCallback uploadListener;
    private final CharSequence footer;

    SendPostTask(PostManager postManager, PostThreadBean threadBean, HashMap addPics, Handler hh, PicItemCallback listener, CharSequence foot) {
        this.owner = postManager;
        this.bean = threadBean;
        this.images = addPics;
        this.handler = hh;
        this.uploadListener = listener;
        this.footer = foot;
    }

    @Override
    public Integer runBody(BackgroundTask<Integer, Void, Integer> task, Integer... integers) throws Exception {
        StringBuilder realMessage = new StringBuilder();
        realMessage.append(this.bean.getMessage());
        // With more than one entry, every loop below stops before the last slot, so only size
        // minus one images are uploaded or appended; a single entry adds none.
        if (this.images.size() > 1) {
            List<AddPicItemBean> tmpImgs = new ArrayList<>();
            tmpImgs.clear();
            // Placeholders fill the list first so remove and add at any index below the map size
            // work whatever the map's iteration order.
            for (int i = 0; i < this.images.size(); i++) {
                tmpImgs.add(new AddPicItemBean());
            }
            for (Map.Entry entry : (Set<Map.Entry>) this.images.entrySet()) {
                String key = (String) entry.getKey();
                AddPicItemBean bean = (AddPicItemBean) this.images.get(key);
                int index = bean.getPosition();
                // Position -1 goes to the last slot, e.g. positions 0, 1 and -1 end as [p0, p1,
                // p-1]. A duplicate position leaves the later bean and a placeholder elsewhere; a
                // position at or past the map size throws.
                if (-1 != index) {
                    tmpImgs.remove(index);
                    tmpImgs.add(index, bean);
                } else {
                    tmpImgs.remove(this.images.size() - 1);
                    tmpImgs.add(this.images.size() - 1, bean);
                }
            }
            // The status of the second-to-last slot decides whether to upload; status 1 there
            // skips uploading.
            int tmpNum = tmpImgs.get(tmpImgs.size() - 2).getUploadStatus();

            if (tmpNum != 1) {
                for (int i = 0; i < tmpImgs.size() - 1; i++) {
                    AddPicItemBean image = tmpImgs.get(i);
                    if (image.isAddPic()) {
                        if (image.getUploadStatus() != 1 && image.getUploadStatus() != 2) {
                            image.setUploadStatus(3);
                        }
                    }
                }
                // 8 is sent before uploading starts; if uploadAll fails, 2 is sent and nothing is
                // posted.
                Message msg = this.handler.obtainMessage();
                msg.what = 8;
                this.handler.sendMessage(msg);
                PicUploader pu = new PicUploader(this.owner.context, tmpImgs, this.uploadListener);
                if (!pu.uploadAll()) {
                    this.handler.sendEmptyMessage(2);
                    return 0;
                }
            }
            // Re-read after uploading: images are appended only when that slot now reports 1,
            // otherwise the text goes out without them.
            tmpNum = tmpImgs.get(tmpImgs.size() - 2).getUploadStatus();
            if (tmpNum == 1) {
                for (int i = 0; i < tmpImgs.size() - 1; i++) {
                    realMessage.append("\n[img]");
                    realMessage.append(tmpImgs.get(i).getImgUrl());
                    realMessage.append("[/img]");
                    realMessage.append("\n");
                    if (!(tmpImgs.get(i).getImgDesc() == null || "".equals(tmpImgs.get(i).getImgDesc()))) {
                        realMessage.append(tmpImgs.get(i).getImgDesc());
                        realMessage.append("\n");
                    }
                }
            }
        }
        TailBean tail = TailManager.getInstance().getTailBean();
        // An empty or literal "null" adurl writes the tail as plain small text, otherwise as a
        // link; with a tail the footer follows after one newline, without one after two.
        if (tail != null && !"".equals(tail.toString())) {
            String url = tail.getAdurl();
            if ("".equals(url) || "null".equals(url)) {
                realMessage.append("\n\n[size=1]" + tail.getAdname() + "[/size]");
            } else {
                realMessage.append("\n\n[size=1][url=");
                realMessage.append(url);
                realMessage.append("]");
                realMessage.append(tail.getAdname());
                realMessage.append("[/url][/size]");
            }
            if (this.footer != null && !"".equals(this.footer.toString())) {
                realMessage.append("\n[size=1][color=#898989]" + this.footer + "[/color][/size]");
            }
        } else if (this.footer != null && !"".equals(this.footer.toString())) {
            realMessage.append("\n\n[size=1][color=#898989]" + this.footer + "[/color][/size]");
        }
        String configUrl = DeviceInfo.getConfigUrl("newThreadPath");
        HashMap hashMap = new HashMap();
        hashMap.put("fid", this.bean.getFid());
        hashMap.put("token", PrefsUtils.getToken(this.owner.context));
        hashMap.put("typeid", this.bean.getTypeid());
        hashMap.put("subject", this.bean.getSubject());
        hashMap.put("message", realMessage.toString());
        String result = HttpClientUtil.postForm(this.owner.context, configUrl, hashMap);
        System.out.println("sendpost result = " + result);
        // Empty or "null" bodies count as no reply and send 5 with no payload.
        if (result == null || "".equals(result) || "null".equals(result)) {
            handler.sendEmptyMessage(5);
        } else {
            JSONObject root = new JSONObject(result);
            // erron is read as an int, and JSON errors here are not caught, so they leave runBody
            // without sending a message.
            int erron = root.getInt("erron");
            String msg = root.getString("msg");
            // Success sends 9 with the new tid and then clears the upload cache; a non-zero erron
            // reuses 5, now with the server's msg as obj.
            if (erron == 0) {
                String tid = root.getJSONObject("data").getString("tid");
                Message msg2 = this.handler.obtainMessage();
                msg2.obj = tid;
                msg2.what = 9;
                this.handler.sendMessage(msg2);
                this.owner.clearUploadCache();
            } else {
                Message msg3 = this.handler.obtainMessage();
                msg3.obj = msg;
                msg3.what = 5;
                this.handler.sendMessage(msg3);
            }
        }

        return 0;
    }
}
