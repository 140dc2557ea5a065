package app.ipc;

import android.os.Bundle;

/** The callback that ParcelableCallback carries across processes. */
oneway interface IRemoteCallback {
    void send(int result, in Bundle data);
}
