/*
 * Declares an abstract type with eleven methods that take int ids, fragments, tags or a name; nine
 * return ab, allowing chained calls, and two return int.
 */
package unnamed;

import android.support.v4.app.Fragment;

public abstract class ab {
	public abstract int a();

	public abstract ab a(int id, Fragment fragment);

	public abstract ab a(int id, Fragment fragment, String tag);

	public abstract ab a(Fragment fragment);

	public abstract ab a(Fragment fragment, String tag);

	public abstract ab a(String name);

	public abstract int b();

	public abstract ab b(int id, Fragment fragment, String tag);

	public abstract ab b(Fragment fragment);

	public abstract ab c(Fragment fragment);

	public abstract ab d(Fragment fragment);
}
