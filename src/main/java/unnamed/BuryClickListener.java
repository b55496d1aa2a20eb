/*
 * Forwards a click to handleDigBury as a "bury" vote; the view's tag must hold the item bean.
 */
package unnamed;

import android.view.View;

class BuryClickListener implements View.OnClickListener {
	final SquareDetailAdapter adapter;
	BuryClickListener(SquareDetailAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v) {
		adapter.handleDigBury(v, "bury");
	}
}
