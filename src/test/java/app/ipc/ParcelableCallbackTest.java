/*
 * Checks that a callback written into a Parcel and read back as a new object still delivers to the
 * first object. The test builds the original from a parcel holding one null binder, writes it out,
 * reads a copy through CREATOR, and calls send on the copy's binder. The result code and bundle
 * must then land in the fields the original's onCallbackResult fills.
 */
package app.ipc;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A callback carried through a Parcel calls back into the original. */
@RunWith(RobolectricTestRunner.class)
public class ParcelableCallbackTest {
    int result;
    Bundle data;

    @Test
    public void sendOnTheReadCopyReachesTheOriginal() throws Exception {
        // The constructor reads from this parcel, so it is rewound to position 0 after the null
        // binder is written.
        Parcel noBinder = Parcel.obtain();
        noBinder.writeStrongBinder(null);
        noBinder.setDataPosition(0);
        ParcelableCallback original = new ParcelableCallback(noBinder) {
            @Override
            protected void onCallbackResult(int result, Bundle data) {
                ParcelableCallbackTest.this.result = result;
                ParcelableCallbackTest.this.data = data;
            }
        };

        Parcel parcel = Parcel.obtain();
        original.writeToParcel(parcel, 0);
        // Rewinding is needed because createFromParcel reads from the current position, which sits
        // at the end after writeToParcel.
        parcel.setDataPosition(0);
        ParcelableCallback copy = ParcelableCallback.CREATOR.createFromParcel(parcel);
        Bundle sent = new Bundle();
        sent.putString("chips", "500");
        // Sending on the copy goes back through the written binder to the original, so result
        // becomes 7 and data carries "500".
        copy.binder.send(7, sent);

        assertEquals(7, result);
        assertEquals("500", data.getString("chips"));
    }
}
