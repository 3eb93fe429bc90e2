/*
 * Static read and write pair that VersionedParcel calls by reflection for GameSave, with each
 * field under a fixed id from 1 to 7. The ids must match between write and read, and read asks for
 * them in rising order. A field not found in the parcel keeps the default passed in, which is the
 * new object's own null, 0 or false.
 */
package com.evrivel.ue4.example;

import androidx.versionedparcelable.VersionedParcel;

/** Writes and reads GameSave's fields by id, in the order VersionedParcel reads them. */
public final class GameSaveParcelizer {

    public static GameSave read(VersionedParcel parcel) {
        GameSave save = new GameSave();
        save.player = parcel.readString(save.player, 1);
        save.level = parcel.readInt(save.level, 2);
        save.online = parcel.readBoolean(save.online, 3);
        save.checksum = parcel.readByteArray(save.checksum, 4);
        save.motto = parcel.readCharSequence(save.motto, 5);
        save.avatar = parcel.readParcelable(save.avatar, 6);
        save.guild = parcel.readVersionedParcelable(save.guild, 7);
        return save;
    }

    public static void write(GameSave save, VersionedParcel parcel) {
        parcel.writeString(save.player, 1);
        parcel.writeInt(save.level, 2);
        parcel.writeBoolean(save.online, 3);
        parcel.writeByteArray(save.checksum, 4);
        parcel.writeCharSequence(save.motto, 5);
        parcel.writeParcelable(save.avatar, 6);
        parcel.writeVersionedParcelable(save.guild, 7);
    }
}
