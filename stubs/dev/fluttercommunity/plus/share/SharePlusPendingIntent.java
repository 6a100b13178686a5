// Stand-in for the share_plus plugin's chooser receiver: hands the picked component to the pending share result.
package dev.fluttercommunity.plus.share;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import A4.ShareResult;
import A4.f_2;

public class SharePlusPendingIntent extends BroadcastReceiver {
    public static volatile f_2 holder;

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName chosen = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
        f_2 pending = holder;
        // Only the first answer reaches the pending result, as in SharePlusHandler.share().
        if (chosen != null && pending != null && pending.Y.compareAndSet(false, true)) {
            ShareResult result = pending.X;
            if (result != null) {
                result.d(chosen.flattenToString());
                pending.X = null;
            }
        }
    }
}
