package androidx.versionedparcelable;

/**
 * Marks a class that VersionedParcel writes field by field. Each such class Name has a class
 * NameParcelizer in its package, with static write(Name, VersionedParcel) and
 * read(VersionedParcel) methods.
 */
public interface VersionedParcelable {
}
