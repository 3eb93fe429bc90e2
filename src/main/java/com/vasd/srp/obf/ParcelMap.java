package com.vasd.srp.obf;

import java.util.HashMap;

/** The map type of VersionedParcel's reflection caches. */
public class ParcelMap<K, V> extends HashMap<K, V> {
}
