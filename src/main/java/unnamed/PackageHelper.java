package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Queries about another installed app, looked up by its package name.
 */
public interface PackageHelper {

	public void reset ();

	public boolean isInstalled (Context context, String appPackageNameStr);

	public boolean isEnabled (Context context, String appPackageNameStr);

	public Drawable getIcon (Context context, String appPackageNameStr);

	public int getVersionCode (Context context, String appPackageNameStr);

}
