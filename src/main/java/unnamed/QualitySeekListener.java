/*
 * Snaps a SeekBar to one of three fixed positions when the user lets go, and saves the matching
 * letter through PrefsUtils.saveTxSize.
 */
package unnamed;

import android.content.Context;
import android.widget.SeekBar;

public class QualitySeekListener implements SeekBar.OnSeekBarChangeListener {

	private Context context;
	private int progress;

	public QualitySeekListener(Context context){
		this.context = context;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Example: releasing at 40 falls in 34 to 66, snaps to 50 and saves "m". Below 34 the bar
		// snaps to 6 and saves "l"; 67 or more snaps to 94 and saves "h".
		if(progress < 34){
			seekBar.setProgress(6);
			PrefsUtils.saveTxSize(context, "l");
		}else if(34 <= progress && progress < 67){
			seekBar.setProgress(50);
			PrefsUtils.saveTxSize(context, "m");
		}else{
			seekBar.setProgress(94);
			PrefsUtils.saveTxSize(context, "h");
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		this.progress = progress;
	}

}
