package app.tasks;

/** Whether a consent is granted. */
public enum ConsentStatus {
    UNINITIALIZED,
    DENIED,
    GRANTED
}
