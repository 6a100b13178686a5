package di;

/** Supplies the one instance it was given. */
public final class InstanceHolder implements InstanceSource {
    private final Object instance;

    public InstanceHolder(Object instance) {
        this.instance = instance;
    }

    @Override
    public Object get() {
        return instance;
    }
}
