/*
 * Reads and writes Guild's two fields under ids 1 and 2, inside the sub-parcel VersionedParcel
 * opens for the nested guild. A missing field keeps null or 0.
 */
package com.evrivel.ue4.example;

import androidx.versionedparcelable.VersionedParcel;

/** Writes and reads Guild's fields by id. */
public final class GuildParcelizer {

    public static Guild read(VersionedParcel parcel) {
        Guild guild = new Guild();
        guild.name = parcel.readString(guild.name, 1);
        guild.members = parcel.readInt(guild.members, 2);
        return guild;
    }

    public static void write(Guild guild, VersionedParcel parcel) {
        parcel.writeString(guild.name, 1);
        parcel.writeInt(guild.members, 2);
    }
}
