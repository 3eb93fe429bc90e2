package androidx.versionedparcelable;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.vasd.srp.obf.ParcelMap;

/**
 * Parcel-backed VersionedParcel. Each field is laid out as an int size, an int id, then the
 * field's data. The size counts from the size slot itself, so it is the step from one field header
 * to the next.
 */
class b extends VersionedParcel
{
    private final int g;  // end offset of this parcel's data
    private final SparseIntArray d;  // field id -> position of that field's size header
    private int k;  // id of the field most recently read
    private int i;  // id of the field currently being written
    private final Parcel e;
    private final String h;
    
    private int j;  // current read offset
    private final int f;  // start offset of this parcel's data
    
    b(final Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ParcelMap(), new ParcelMap(), new ParcelMap());
    }
    
    private b(final Parcel parcel, final int readOffset, final int endOffset, final String prefix, final ParcelMap parcelMap, final ParcelMap parcelMap2, final ParcelMap parcelMap3) {
        super(parcelMap, parcelMap2, parcelMap3);
        this.d = new SparseIntArray();
        this.i = -1;
        this.k = -1;
        this.e = parcel;
        this.f = readOffset;
        this.g = endOffset;
        this.j = this.f;
        this.h = prefix;
    }
    
    @Override
    public void writeByteArray(final byte[] array) {
        if (array != null) {
            this.e.writeInt(array.length);
            this.e.writeByteArray(array);
            return;
        }
        this.e.writeInt(-1);
    }
    
    @Override
    protected void writeCharSequence(final CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, this.e, 0);
    }
    
    @Override
    public void writeInt(final int n) {
        this.e.writeInt(n);
    }
    
    @Override
    public void writeParcelable(final Parcelable parcelable) {
        this.e.writeParcelable(parcelable, 0);
    }
    
    @Override
    public void writeString(final String s) {
        this.e.writeString(s);
    }
    
    /** Writes the size of the field being written into its header slot. */
    @Override
    public void closeField() {
        final int outputFieldId = this.i;
        if (outputFieldId >= 0) {
            final int value = this.d.get(outputFieldId);
            final int dataPosition = this.e.dataPosition();
            // Jumps back to the size slot, writes the size, then restores the position so later
            // writes continue after the data. Example: slot at 100 and data ending at 148 gives
            // 48.
            this.e.setDataPosition(value);
            this.e.writeInt(dataPosition - value);
            this.e.setDataPosition(dataPosition);
        }
    }
    
    @Override
    protected VersionedParcel createSubParcel() {
        // The sub-parcel starts at the current write position. Its end is this parcel's end if
        // nothing has been read yet, otherwise the current read offset. The prefix grows by two
        // spaces per nesting level.
        return new b(this.e, this.e.dataPosition(), (this.j == this.f) ? this.g : this.j, this.h + "  ", super.mReadCache, super.mWriteCache, super.mParcelizerCache);
    }
    
    @Override
    public boolean readBoolean() {
        return this.e.readInt() != 0;
    }
    
    @Override
    public byte[] readByteArray() {
        final int int1 = this.e.readInt();
        // -1 is written for a null array, so any negative length reads back as null.
        if (int1 < 0) {
            return null;
        }
        final byte[] dest = new byte[int1];
        this.e.readByteArray(dest);
        return dest;
    }
    
    @Override
    protected CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.e);
    }
    
    @Override
    public int readInt() {
        return this.e.readInt();
    }
    
    @Override
    public Parcelable readParcelable() {
        return this.e.readParcelable(this.getClass().getClassLoader());
    }
    
    @Override
    public String readString() {
        return this.e.readString();
    }
    
    /** Closes the previous field and reserves a size header plus the id for the new one. */
    @Override
    public void setOutputField(final int fieldId) {
        this.closeField();
        this.i = fieldId;
        // Remembers where the size slot sits so closeField() can patch it later.
        this.d.put(fieldId, this.e.dataPosition());
        // Placeholder size, overwritten by closeField() once the field's data is written.
        this.writeInt(0);
        this.writeInt(fieldId);
    }
    
    /** Skips forward field by field until the requested id is reached or passed. */
    @Override
    public boolean readField(final int n) {
        while (true) {
            final int readOffset = this.j;
            final int endOffset = this.g;
            boolean b = false;
            // At the end of the data, succeed only if the last header read was the requested id.
            if (readOffset >= endOffset) {
                if (this.k == n) {
                    b = true;
                }
                return b;
            }
            final int currentFieldId = this.k;
            if (currentFieldId == n) {
                return true;
            }
            // Ids are compared as decimal text, not numerically. Current 2 against requested 10
            // gives "2" > "10", so the search stops with false.
            if (String.valueOf(currentFieldId).compareTo(String.valueOf(n)) > 0) {
                return false;
            }
            // Reads the next header; adding its size to the read offset moves to the following
            // header.
            this.e.setDataPosition(this.j);
            final int int1 = this.e.readInt();
            this.k = this.e.readInt();
            this.j += int1;
        }
    }
    
    @Override
    public void writeBoolean(final boolean b) {
        this.e.writeInt(b ? 1 : 0);
    }
}
