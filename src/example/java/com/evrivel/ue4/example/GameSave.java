/*
 * Holds one saved game as seven public fields. VersionedParcel finds GameSaveParcelizer by adding
 * Parcelizer to this class's name. toString prints checksum through Arrays.toString so its bytes
 * show.
 */
package com.evrivel.ue4.example;

import android.net.Uri;

import androidx.versionedparcelable.VersionedParcelable;

/** A saved game, written field by field through GameSaveParcelizer. */
public class GameSave implements VersionedParcelable {
    public String player;
    public int level;
    public boolean online;
    public byte[] checksum;
    public CharSequence motto;
    public Uri avatar;
    public Guild guild;

    @Override
    public String toString() {
        return "GameSave{player=" + player + ", level=" + level + ", online=" + online + ", checksum="
                + java.util.Arrays.toString(checksum) + ", motto=" + motto + ", avatar=" + avatar + ", guild=" + guild + "}";
    }
}
