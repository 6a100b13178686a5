// Stand-in for the share plugin's result holder: the pending result X and Y, set once it has been answered.
package A4;

import dev.fluttercommunity.plus.share.SharePlusPendingIntent;

import java.util.concurrent.atomic.AtomicBoolean;

public final class f_2 {
    public volatile ShareResult X;
    public final AtomicBoolean Y = new AtomicBoolean(false);

    public f_2() {
        // The chooser's receiver answers through the holder built last.
        SharePlusPendingIntent.holder = this;
    }
}
