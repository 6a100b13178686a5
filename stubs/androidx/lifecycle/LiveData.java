// Stand-in for androidx.lifecycle's LiveData: the pending-value slot, its lock and setValue; nothing here observes it.
package androidx.lifecycle;

public class LiveData {
    public static final Object NOT_SET = new Object();

    public final Object mDataLock = new Object();
    public volatile Object mPendingData = NOT_SET;
    public volatile Object mData = NOT_SET;

    public void setValue(Object value) {
        mData = value;
    }
}
