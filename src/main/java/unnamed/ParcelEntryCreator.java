/*
 * Parcelable.Creator that rebuilds a com.iflytek.cloud.util.a.a.a object from a Parcel by reading
 * seven strings and passing them, in order, to the static methods a through g of that class.
 * newArray and createFromParcel only delegate to the typed helpers.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelEntryCreator
  implements Parcelable.Creator
{
  @Override
  public Object createFromParcel(Parcel parcel)
  {
    return readEntry(parcel);
  }

  @Override
  public Object[] newArray(int size)
  {
    return newEntryArray(size);
  }

  public com.iflytek.cloud.util.a.a.a[] newEntryArray(int size)
  {
    return new com.iflytek.cloud.util.a.a.a[size];
  }

  public com.iflytek.cloud.util.a.a.a readEntry(Parcel parcel)
  {
    // Parcel reads are positional, so these seven reads must follow the order the strings were
    // written; swapping two calls hands each string to the wrong method.
    com.iflytek.cloud.util.a.a.a entry = new com.iflytek.cloud.util.a.a.a();
    com.iflytek.cloud.util.a.a.a.a(entry, parcel.readString());
    com.iflytek.cloud.util.a.a.a.b(entry, parcel.readString());
    com.iflytek.cloud.util.a.a.a.c(entry, parcel.readString());
    com.iflytek.cloud.util.a.a.a.d(entry, parcel.readString());
    com.iflytek.cloud.util.a.a.a.e(entry, parcel.readString());
    com.iflytek.cloud.util.a.a.a.f(entry, parcel.readString());
    com.iflytek.cloud.util.a.a.a.g(entry, parcel.readString());
    return entry;
  }
}
