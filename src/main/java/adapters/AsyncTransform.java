package adapters;

import com.google.common.util.concurrent.ListenableFuture;

/** Turns a value into a future of another value. */
public interface AsyncTransform {
    ListenableFuture apply(Object value);
}
