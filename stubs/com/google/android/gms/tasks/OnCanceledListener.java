// Stand-in for Google Play services' OnCanceledListener: called when a Task ends.
package com.google.android.gms.tasks;

public interface OnCanceledListener {
    void onCanceled();
}
