package app.tasks;

/** The kinds of consent; the declaration order is the order of consent strings. */
public enum ConsentType {
    AD_STORAGE,
    ANALYTICS_STORAGE,
    AD_USER_DATA,
    AD_PERSONALIZATION
}
