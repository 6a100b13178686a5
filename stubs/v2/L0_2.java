// Stand-in for the camera library's executor supplier: d() runs each task at once on the calling thread.
package v2;

import java.util.concurrent.Executor;

public final class L0_2 {
    public static Executor d() {
        return Runnable::run;
    }
}
