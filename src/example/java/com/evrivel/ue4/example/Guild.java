/*
 * Holds a guild's name and member count; VersionedParcel writes it through GuildParcelizer, found
 * by the class name.
 */
package com.evrivel.ue4.example;

import androidx.versionedparcelable.VersionedParcelable;

/** A guild, nested inside a GameSave. */
public class Guild implements VersionedParcelable {
    public String name;
    public int members;

    @Override
    public String toString() {
        return "Guild{name=" + name + ", members=" + members + "}";
    }
}
