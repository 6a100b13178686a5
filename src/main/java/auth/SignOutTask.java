package auth;

/** Signs out of the API that connection belongs to. */
public final class SignOutTask {
    public final Object connection;

    public SignOutTask(Object connection) {
        this.connection = connection;
    }
}
