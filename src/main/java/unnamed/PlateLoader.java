/*
 * Starts the feed and plate requests for the reading and life pages and reshapes plate beans into
 * the list-of-maps form the Handler receives. loadFeed and loadPlates each run a task body in a
 * NotifyingHandlerTask on the shared context, and those bodies call back into readUrl, lifeUrl and
 * convertPlates.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.torvivex.client.bean.PlateBean;
import com.torvivex.client.bean.PlateChildBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlateLoader {
    /**
     * Package-visible so FeedFetchTask and PlateFetchTask can use it for the package manager
     * lookup and the HTTP posts.
     */
    Context context;
    private final String feedKey;
    private final String plateKey;
    private final String resourceKey;
    private final String cacheKey;

    public PlateLoader(Context context) {
        this.feedKey = "feed";
        this.plateKey = "plaze";
        this.resourceKey = "resource";
        this.cacheKey = "flazacentercache";
        this.context = context;
    }

    final String readUrl() {
        return DeviceInfo.getProductUrl("getRead");
    }

    /**
     * Builds two parallel lists: plates gets one id/parentid/name map per bean, and children gets
     * at index i the child maps of bean i, so both lists end with equal length. A bean with null
     * childs still adds an empty list, e.g. A with two children and B with null give plates [A, B]
     * and children [[a1, a2], []].
     */
    PlateData convertPlates(ArrayList<PlateBean> beans) {
        List listPlate = new ArrayList();
        List listPlateChild = new ArrayList();
        int aNum = beans.size();
        for (int i = 0; i < aNum; i++) {
            PlateBean bean = beans.get(i);
            Map map = new HashMap();
            map.put("id", bean.getId());
            map.put("parentid", bean.getParentid());
            map.put("name", bean.getName());
            listPlate.add(map);
            List<PlateChildBean> listChild = bean.getChilds();
            List listChileInfo = new ArrayList();
            int bNum = 0;
            if (listChild != null) {
                bNum = listChild.size();
            }
            for (int j = 0; j < bNum; j++) {
                PlateChildBean childBean = listChild.get(j);
                Map mapChild = new HashMap();
                mapChild.put("id", childBean.getId());
                mapChild.put("parentid", childBean.getParentid());
                mapChild.put("name", childBean.getName());
                // Child maps also carry image and desc, which plate maps lack.
                mapChild.put("image", childBean.getImage());
                mapChild.put("desc", childBean.getDesc());
                listChileInfo.add(mapChild);
            }
            listPlateChild.add(listChileInfo);
        }
        return new PlateData(listPlate, listPlateChild);
    }

    final String lifeUrl() {
        return DeviceInfo.getProductUrl("getLife");
    }

    /**
     *  加载阅读页
     */
    public void loadFeed(Handler handler) {

        NotifyingHandlerTask loadTask = new NotifyingHandlerTask(context, handler);
        loadTask.setTaskBody(new FeedFetchTask(this, handler));
        loadTask.execute(new Integer[]{Integer.valueOf(0)});
    }

    /**
     *  加载生活页
     */
    public void loadPlates(Handler handler) {
        NotifyingHandlerTask loadTask = new NotifyingHandlerTask(context, handler);
        loadTask.setTaskBody(new PlateFetchTask(this, handler));
        loadTask.execute(new Integer[]{Integer.valueOf(0)});
    }

    /**
     * Non-static inner class, so each instance holds a reference to its PlateLoader; its getters
     * return the very lists passed in.
     */
    public class PlateData {
        private List<Map<String, String>> plates;
        private List<List<Map<String, String>>> children;

        public PlateData(List<Map<String, String>> plates, List<List<Map<String, String>>> children) {
            this.plates = plates;
            this.children = children;
        }

        public List<Map<String, String>> getPlates() {
            return plates;
        }

        public List<List<Map<String, String>>> getChildren() {
            return children;
        }
    }

}
