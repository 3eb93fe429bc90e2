/*
 * The byte layout is left to subclasses, through the abstract setOutputField and readField and the
 * plain read and write methods. On top of these sit the id-taking versions that every Parcelizer
 * calls. A write names the field, then writes the value; a read moves to the field, or falls back
 * to the default when readField answers false. The subclass supplies the three caches, so a
 * sub-parcel can share its parent's maps.
 */
package androidx.versionedparcelable;

import android.os.Parcelable;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/**
 * Writes and reads the fields of a VersionedParcelable, each under its id. A field that was not
 * written reads back as the caller's default. Nested VersionedParcelables go into a sub-parcel
 * through their Parcelizer, whose class and methods are found by reflection and cached.
 */
public abstract class VersionedParcel {
    /** Parcelizer class name to its read method. */
    protected final ArrayMap<String, Method> mReadCache;
    /** VersionedParcelable class name to its Parcelizer's write method. */
    protected final ArrayMap<String, Method> mWriteCache;
    /** VersionedParcelable class name to its Parcelizer class. */
    protected final ArrayMap<String, Class<?>> mParcelizerCache;

    /**
     * The maps are stored as given, so every parcel built on the same maps sees the lookups the
     * others cached.
     */
    public VersionedParcel(ArrayMap<String, Method> readCache, ArrayMap<String, Method> writeCache,
                           ArrayMap<String, Class<?>> parcelizerCache) {
        mReadCache = readCache;
        mWriteCache = writeCache;
        mParcelizerCache = parcelizerCache;
    }

    /**
     * Ends the field being written; writeVersionedParcelable calls it on the sub-parcel after the
     * nested object's last field is written.
     */
    public abstract void closeField();

    /**
     * Gives the parcel that holds a nested object's fields; both writeVersionedParcelable and
     * readVersionedParcelable use one.
     */
    protected abstract VersionedParcel createSubParcel();

    /** Starts the field with this id; fields are written in the order readField expects them. */
    public abstract void setOutputField(int fieldId);

    /** Moves to the field with this id; false when it is not there. */
    public abstract boolean readField(int fieldId);

    public abstract void writeBoolean(boolean val);

    public abstract void writeInt(int val);

    public abstract void writeString(String val);

    public abstract void writeByteArray(byte[] val);

    protected abstract void writeCharSequence(CharSequence val);

    public abstract void writeParcelable(Parcelable val);

    public abstract boolean readBoolean();

    public abstract int readInt();

    public abstract String readString();

    public abstract byte[] readByteArray();

    protected abstract CharSequence readCharSequence();

    public abstract Parcelable readParcelable();

    /**
     * Each id-taking write calls setOutputField before the value, so the value lands in the field
     * just opened.
     */
    public void writeBoolean(boolean val, int fieldId) {
        setOutputField(fieldId);
        writeBoolean(val);
    }

    public void writeInt(int val, int fieldId) {
        setOutputField(fieldId);
        writeInt(val);
    }

    public void writeString(String val, int fieldId) {
        setOutputField(fieldId);
        writeString(val);
    }

    public void writeByteArray(byte[] val, int fieldId) {
        setOutputField(fieldId);
        writeByteArray(val);
    }

    public void writeCharSequence(CharSequence val, int fieldId) {
        setOutputField(fieldId);
        writeCharSequence(val);
    }

    public void writeParcelable(Parcelable val, int fieldId) {
        setOutputField(fieldId);
        writeParcelable(val);
    }

    public void writeVersionedParcelable(VersionedParcelable val, int fieldId) {
        setOutputField(fieldId);
        writeVersionedParcelable(val);
    }

    /**
     * When readField finds the id, the value is read at the current position; otherwise nothing is
     * read and def is returned. For example, readBoolean(false, 3) on a parcel with no field 3
     * gives false.
     */
    public boolean readBoolean(boolean def, int fieldId) {
        return readField(fieldId) ? readBoolean() : def;
    }

    public int readInt(int def, int fieldId) {
        return readField(fieldId) ? readInt() : def;
    }

    public String readString(String def, int fieldId) {
        return readField(fieldId) ? readString() : def;
    }

    public byte[] readByteArray(byte[] def, int fieldId) {
        return readField(fieldId) ? readByteArray() : def;
    }

    public CharSequence readCharSequence(CharSequence def, int fieldId) {
        return readField(fieldId) ? readCharSequence() : def;
    }

    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T readParcelable(T def, int fieldId) {
        // Unchecked cast: a Parcelable of another type fails only where the caller assigns it.
        return readField(fieldId) ? (T) readParcelable() : def;
    }

    public <T extends VersionedParcelable> T readVersionedParcelable(T def, int fieldId) {
        // this.<T> fixes the type argument of the no-argument read, which the conditional
        // expression would not infer.
        return readField(fieldId) ? this.<T>readVersionedParcelable() : def;
    }

    /** Writes the Parcelizer's name, then the object's fields in a sub-parcel; null as a null name. */
    protected void writeVersionedParcelable(VersionedParcelable val) {
        // A null object is written as a null name with no sub-parcel; readVersionedParcelable
        // reads that null name back and returns null without going further.
        if (val == null) {
            writeString(null);
            return;
        }
        try {
            // The name written is the Parcelizer's, not the object's, so a read finds the read
            // method from that string alone.
            writeString(findParcelizer(val.getClass()).getName());
            VersionedParcel sub = createSubParcel();
            // invoke(null, ...) calls the static write method. The nested fields go into the
            // sub-parcel, whose closeField then ends the last of them.
            writeMethod(val.getClass()).invoke(null, val, sub);
            sub.closeField();
        } catch (Exception e) {
            throw new RuntimeException("VersionedParcel could not write " + val.getClass().getName(), e);
        }
    }

    @SuppressWarnings("unchecked")
    protected <T extends VersionedParcelable> T readVersionedParcelable() {
        String parcelizer = readString();
        if (parcelizer == null) {
            return null;
        }
        try {
            // The read method is found from the stored name and invoked statically on a new
            // sub-parcel.
            return (T) readMethod(parcelizer).invoke(null, createSubParcel());
        } catch (Exception e) {
            throw new RuntimeException("VersionedParcel could not read through " + parcelizer, e);
        }
    }

    /**
     * Derives the Parcelizer from the package and simple name and caches it under the class name.
     * For example, com.evrivel.ue4.example.GameSave gives
     * com.evrivel.ue4.example.GameSaveParcelizer.
     */
    private Class<?> findParcelizer(Class<?> cls) throws ClassNotFoundException {
        Class<?> parcelizer = mParcelizerCache.get(cls.getName());
        if (parcelizer == null) {
            // Loads without running static initializers, using the class's own loader so a
            // Parcelizer that sits beside it is found.
            parcelizer = Class.forName(cls.getPackage().getName() + "." + cls.getSimpleName() + "Parcelizer",
                    false, cls.getClassLoader());
            mParcelizerCache.put(cls.getName(), parcelizer);
        }
        return parcelizer;
    }

    private Method writeMethod(Class<?> cls) throws ReflectiveOperationException {
        Method method = mWriteCache.get(cls.getName());
        if (method == null) {
            // getDeclaredMethod matches only write(exact class, VersionedParcel); a write declared
            // for a supertype would not be found.
            method = findParcelizer(cls).getDeclaredMethod("write", cls, VersionedParcel.class);
            mWriteCache.put(cls.getName(), method);
        }
        return method;
    }

    /**
     * Caches by the Parcelizer name read from the data. Unlike findParcelizer, it loads the class
     * with VersionedParcel's own loader and initializes it.
     */
    private Method readMethod(String parcelizer) throws ReflectiveOperationException {
        Method method = mReadCache.get(parcelizer);
        if (method == null) {
            method = Class.forName(parcelizer, true, VersionedParcel.class.getClassLoader())
                    .getDeclaredMethod("read", VersionedParcel.class);
            mReadCache.put(parcelizer, method);
        }
        return method;
    }
}
