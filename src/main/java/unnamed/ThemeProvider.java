/*
 * Contract for a theme source that looks up resources by name. Callers can check hasDrawable or
 * hasColor before calling getDrawable or getColor, and what reset does is left to each
 * implementation.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * A theme's drawables and colours, looked up by resource name.
 */
public interface ThemeProvider {

	public void reset ();

	public boolean hasDrawable (Context context, String name);

	public boolean hasColor (Context context, String name);

	public Drawable getDrawable (Context context, String name);

	public int getColor (Context context, String name);

}
