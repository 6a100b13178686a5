package app.tasks;

import java.util.concurrent.atomic.AtomicReference;

/** A named flag: its value is the default it was created with unless set. */
public final class Flag {
    public final String name;
    public final AtomicReference<Object> value;

    public Flag(String name, Object defaultValue) {
        this.name = name;
        this.value = new AtomicReference<>(defaultValue);
    }

    /** An override that is not null wins over the flag's value. */
    public Object get(Object override) {
        return override != null ? override : value.get();
    }
}
