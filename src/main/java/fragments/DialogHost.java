package fragments;

import android.content.DialogInterface;

/** Hosts a dialog; its dismiss listener is told when the dialog goes away. */
public final class DialogHost {
    public DialogInterface.OnDismissListener dismissListener;
}
