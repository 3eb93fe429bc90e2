/*
 * Robolectric tests for the versioned parcel format. GameSave objects are wrapped by ParcelUtils,
 * written into a real Parcel and read back, and VersionedParcelParcel is also driven directly to
 * check how field ids are matched on read. Missing ids are expected to yield the supplied default
 * without losing later fields, and reads to move only forward.
 */
package androidx.versionedparcelable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Parcel;

import com.evrivel.ue4.example.AppExample;
import com.evrivel.ue4.example.GameSave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VersionedParcelTest {

    private static GameSave roundTrip(GameSave save) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(ParcelUtils.toParcelable(save), 0);
            // Rewind to the start; otherwise readParcelable would begin after the data just
            // written.
            parcel.setDataPosition(0);
            return ParcelUtils.fromParcelable(parcel.readParcelable(VersionedParcelTest.class.getClassLoader()));
        } finally {
            // Recycle in finally so the pooled Parcel goes back even when writing or reading
            // throws.
            parcel.recycle();
        }
    }

    @Test
    public void roundTripKeepsEveryFieldTypeAndNestedObject() {
        GameSave back = roundTrip(AppExample.sampleSave());

        assertEquals("Evrivel", back.player);
        assertEquals(42, back.level);
        assertTrue(back.online);
        assertArrayEquals(new byte[]{1, 2, 3}, back.checksum);
        assertEquals("Onward", back.motto.toString());
        assertEquals(Uri.parse("content://com.evrivel.ue4/avatar/7"), back.avatar);
        assertEquals("Night Owls", back.guild.name);
        assertEquals(12, back.guild.members);
    }

    @Test
    public void nullsReadBackAsNull() {
        GameSave save = new GameSave();
        // Only level gets a value; the reference fields are left unset, and the asserts expect
        // them back as null.
        save.level = 3;

        GameSave back = roundTrip(save);

        assertNull(back.player);
        assertNull(back.checksum);
        assertNull(back.guild);
        assertEquals(3, back.level);
    }

    @Test
    public void unwrittenIdGivesDefaultAndLaterFieldsStillRead() {
        Parcel parcel = Parcel.obtain();
        VersionedParcelParcel out = new VersionedParcelParcel(parcel);
        out.writeInt(7, 1);
        out.writeString("late", 3);
        out.closeField();
        parcel.setDataPosition(0);

        VersionedParcelParcel in = new VersionedParcelParcel(parcel);
        assertEquals(7, in.readInt(0, 1));
        // Id 2 was never written, so the read returns the default -1 passed in, and the id 3 read
        // that follows still finds its field.
        assertEquals(-1, in.readInt(-1, 2));
        assertEquals("late", in.readString(null, 3));
        parcel.recycle();
    }

    @Test
    public void fieldsReadInTheOrderTheirIdsSortAsText() {
        Parcel parcel = Parcel.obtain();
        VersionedParcelParcel out = new VersionedParcelParcel(parcel);
        out.writeInt(1, 1);
        out.writeInt(10, 10);
        out.writeInt(2, 2);
        out.closeField();
        parcel.setDataPosition(0);

        VersionedParcelParcel in = new VersionedParcelParcel(parcel);
        assertEquals(1, in.readInt(0, 1));
        assertEquals(10, in.readInt(0, 10));
        assertEquals(2, in.readInt(0, 2));
        // The ids 1, 10, 2 are both the write order and their order as strings, unlike numeric 1,
        // 2, 10; once id 2 has been read, asking for id 1 again is expected to fail.
        assertFalse("no going back", in.readField(1));
        parcel.recycle();
    }
}
