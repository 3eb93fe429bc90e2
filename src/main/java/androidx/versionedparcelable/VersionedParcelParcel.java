package androidx.versionedparcelable;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/**
 * Parcel-backed VersionedParcel. Each field is laid out as an int size, an int id, then the
 * field's data. The size counts from the size slot itself, so it is the step from one field header
 * to the next.
 */
class VersionedParcelParcel extends VersionedParcel {
    private final int mEnd;  // end offset of this parcel's data
    private final SparseIntArray mPositionLookup;  // field id -> position of its size header
    private int mFieldId;  // id of the field most recently read
    private int mCurrentField;  // id of the field currently being written
    private final Parcel mParcel;
    private final String mPrefix;  // grows by two spaces per nesting level
    
    private int mNextRead;  // current read offset
    private final int mStart;  // start offset of this parcel's data
    
    VersionedParcelParcel(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<>(), new ArrayMap<>(), new ArrayMap<>());
    }
    
    private VersionedParcelParcel(Parcel parcel, int start, int end, String prefix, ArrayMap<String, Method> readCache,
                                  ArrayMap<String, Method> writeCache, ArrayMap<String, Class<?>> parcelizerCache) {
        super(readCache, writeCache, parcelizerCache);
        mPositionLookup = new SparseIntArray();
        mCurrentField = -1;
        mFieldId = -1;
        mParcel = parcel;
        mStart = start;
        mEnd = end;
        mNextRead = mStart;
        mPrefix = prefix;
    }
    
    @Override
    public void writeByteArray(byte[] val) {
        if (val != null) {
            mParcel.writeInt(val.length);
            mParcel.writeByteArray(val);
            return;
        }
        mParcel.writeInt(-1);
    }
    
    @Override
    protected void writeCharSequence(CharSequence val) {
        TextUtils.writeToParcel(val, mParcel, 0);
    }
    
    @Override
    public void writeInt(int val) {
        mParcel.writeInt(val);
    }
    
    @Override
    public void writeParcelable(Parcelable val) {
        mParcel.writeParcelable(val, 0);
    }
    
    @Override
    public void writeString(String val) {
        mParcel.writeString(val);
    }
    
    /** Writes the size of the field being written into its header slot. */
    @Override
    public void closeField() {
        if (mCurrentField >= 0) {
            int sizeSlot = mPositionLookup.get(mCurrentField);
            int dataPosition = mParcel.dataPosition();
            // Jumps back to the size slot, writes the size, then restores the position so later
            // writes continue after the data. Example: slot at 100 and data ending at 148 gives
            // 48.
            mParcel.setDataPosition(sizeSlot);
            mParcel.writeInt(dataPosition - sizeSlot);
            mParcel.setDataPosition(dataPosition);
        }
    }
    
    @Override
    protected VersionedParcel createSubParcel() {
        // The sub-parcel starts at the current write position. Its end is this parcel's end if
        // nothing has been read yet, otherwise the current read offset.
        return new VersionedParcelParcel(mParcel, mParcel.dataPosition(), mNextRead == mStart ? mEnd : mNextRead,
                mPrefix + "  ", mReadCache, mWriteCache, mParcelizerCache);
    }
    
    @Override
    public boolean readBoolean() {
        return mParcel.readInt() != 0;
    }
    
    @Override
    public byte[] readByteArray() {
        int length = mParcel.readInt();
        // -1 is written for a null array, so any negative length reads back as null.
        if (length < 0) {
            return null;
        }
        byte[] dest = new byte[length];
        mParcel.readByteArray(dest);
        return dest;
    }
    
    @Override
    protected CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(mParcel);
    }
    
    @Override
    public int readInt() {
        return mParcel.readInt();
    }
    
    @Override
    public Parcelable readParcelable() {
        return mParcel.readParcelable(getClass().getClassLoader());
    }
    
    @Override
    public String readString() {
        return mParcel.readString();
    }
    
    /** Closes the previous field and reserves a size header plus the id for the new one. */
    @Override
    public void setOutputField(int fieldId) {
        closeField();
        mCurrentField = fieldId;
        // Remembers where the size slot sits so closeField() can patch it later.
        mPositionLookup.put(fieldId, mParcel.dataPosition());
        // Placeholder size, overwritten by closeField() once the field's data is written.
        writeInt(0);
        writeInt(fieldId);
    }
    
    /** Skips forward field by field until the requested id is reached or passed. */
    @Override
    public boolean readField(int fieldId) {
        while (true) {
            // At the end of the data, succeed only if the last header read was the requested id.
            if (mNextRead >= mEnd) {
                return mFieldId == fieldId;
            }
            if (mFieldId == fieldId) {
                return true;
            }
            // Ids are compared as decimal text, not numerically. Current 2 against requested 10
            // gives "2" > "10", so the search stops with false.
            if (String.valueOf(mFieldId).compareTo(String.valueOf(fieldId)) > 0) {
                return false;
            }
            // Reads the next header; adding its size to the read offset moves to the following
            // header.
            mParcel.setDataPosition(mNextRead);
            int size = mParcel.readInt();
            mFieldId = mParcel.readInt();
            mNextRead += size;
        }
    }
    
    @Override
    public void writeBoolean(boolean val) {
        mParcel.writeInt(val ? 1 : 0);
    }
}
