/*
 * Posts device ids and an item id to the "updateView" product URL in the background; the reply is
 * discarded, and PlazaContentLoader.sendViewUpdate runs it on a task with no handler, so nothing
 * is reported.
 */
package unnamed;

import java.util.HashMap;

class ViewUpdateTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {

    ViewUpdateTask(PlazaContentLoader owner, String id) {
        this.owner = owner;
        this.id = id;
    }
    
    @Override
    public Integer runBody(BackgroundTask<Integer, Void, Integer> task, Integer ... arg1)
            throws Exception {
        String url = DeviceInfo.getProductUrl("updateView");
        LogUtils.debug("API", url);
        HashMap<String, String> params2 = new HashMap<String, String>();
        params2.put("uid", DeviceInfo.getUid());
        params2.put("aid", DeviceInfo.getAid());
        params2.put("id", id);
        HttpClientUtil.postForm(owner.context, url, params2);
        return 0;
    }
    
    private final String id;
    final PlazaContentLoader owner;
}
