/*
 * Wraps one VersionedParcelable so it can travel in an ordinary Parcel. writeToParcel hands the
 * object to a new VersionedParcelParcel over the destination. CREATOR rebuilds it by reading
 * through a VersionedParcelParcel that starts at the parcel's current position.
 */
package androidx.versionedparcelable;

import android.os.Parcel;
import android.os.Parcelable;

/** A Parcelable holding one VersionedParcelable, written and read through VersionedParcelParcel. */
public class ParcelImpl implements Parcelable {
    private final VersionedParcelable mParcel;

    public ParcelImpl(VersionedParcelable parcel) {
        mParcel = parcel;
    }

    protected ParcelImpl(Parcel in) {
        mParcel = new VersionedParcelParcel(in).readVersionedParcelable();
    }

    /**
     * Unchecked cast: asking for the wrong type fails with ClassCastException where the caller
     * assigns the result, not here.
     */
    @SuppressWarnings("unchecked")
    public <T extends VersionedParcelable> T getVersionedParcel() {
        return (T) mParcel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        new VersionedParcelParcel(dest).writeVersionedParcelable(mParcel);
    }

    public static final Creator<ParcelImpl> CREATOR = new Creator<ParcelImpl>() {
        @Override
        public ParcelImpl createFromParcel(Parcel in) {
            return new ParcelImpl(in);
        }

        @Override
        public ParcelImpl[] newArray(int size) {
            return new ParcelImpl[size];
        }
    };
}
