/*
 * Reports an AddPicItemBean being selected, added, uploaded or removed, passing that item.
 */
package unnamed;

import com.torvivex.client.bean.AddPicItemBean;

public interface PicItemCallback {

    public void onSelect(AddPicItemBean item);

    public void onAdd(AddPicItemBean item);

    public void onUpload(AddPicItemBean item);

    public void onRemove(AddPicItemBean item);

}
