/*
 * Forwards a click to handleDigBury as a "digg" vote; the view's tag must hold the item bean.
 */
package unnamed;

import android.view.View;

class DiggClickListener implements View.OnClickListener {
	final SquareDetailAdapter adapter;
	DiggClickListener(SquareDetailAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v) {
		adapter.handleDigBury(v, "digg");
	}
}
