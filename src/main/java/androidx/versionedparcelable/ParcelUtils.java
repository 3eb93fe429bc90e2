/*
 * Converts between the two forms. toParcelable wraps the object in a ParcelImpl, and
 * fromParcelable accepts only a ParcelImpl, throwing IllegalArgumentException for anything else,
 * null included.
 */
package androidx.versionedparcelable;

import android.os.Parcelable;

/** Turns a VersionedParcelable into a Parcelable and back. */
public class ParcelUtils {

    public static Parcelable toParcelable(VersionedParcelable obj) {
        return new ParcelImpl(obj);
    }

    public static <T extends VersionedParcelable> T fromParcelable(Parcelable parcelable) {
        if (!(parcelable instanceof ParcelImpl)) {
            throw new IllegalArgumentException("Invalid parcel");
        }
        return ((ParcelImpl) parcelable).getVersionedParcel();
    }
}
