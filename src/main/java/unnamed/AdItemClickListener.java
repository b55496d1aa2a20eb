/*
 * Opens the web URL of the tapped gallery ad, first in the stock browser component and, if that
 * start throws, with a plain ACTION_VIEW intent; after either successful start it calls
 * afterStartActivity.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.torvivex.client.bean.AdBean;

class AdItemClickListener implements AdapterView.OnItemClickListener{
	final PlazaReadFragment owner;

	AdItemClickListener(PlazaReadFragment outer){
		owner = outer;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0,View arg1,int arg2,long arg3){
		// getItem maps the unbounded gallery position onto the ad list by modulo.
		AdBean bean = (AdBean) owner.adapter.getItem(arg2);
		Uri uri = null;
		try{
			uri = Uri.parse(bean.getWebUrl());
		}catch(Exception e1){
			e1.printStackTrace();
		}
		final Intent it = new Intent(Intent.ACTION_VIEW, uri);
		try{
			// An explicit component fails when that browser is absent, and the catch below then
			// retries without it.
			it.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
			owner.mContext.startActivity(it);
			owner.afterStartActivity();
		}catch(Exception ex){
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			try{
				owner.mContext.startActivity(i);
				owner.afterStartActivity();
			}catch(Exception e2){
				e2.printStackTrace();
			}
			ex.printStackTrace();
		}
	}
}
