/*
 * Passes PlateLoader replies to CommunityLifeFragment: every message re-enables the load view,
 * then code 261 shows the plate data, 258 shows a load failure and 260 shows the empty state.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class CommunityLifeHandler extends Handler {
	final CommunityLifeFragment owner;

	CommunityLifeHandler(CommunityLifeFragment communityLifeFragment) {
		owner = communityLifeFragment;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		owner.loadLayout.setEnabled(true);
		switch (msg.what) {
		case 261:
			PlateLoader.PlateData platesData = (PlateLoader.PlateData)msg.obj;
			
			// Data counts as empty when it is null or both of its lists are empty; showData is
			// still called after either branch.
			if(platesData==null  || (platesData.getChildren().size()<=0&&platesData.getPlates().size()<=0)){
				owner.showNoData();
			}else{
				owner.showContent();
			}
			
			owner.showData(platesData);
			
			break;
		case 258:
			owner.showLoadFailed();
			break;
		case 260:
			owner.showNoData();
			break;
		}
	}
}
