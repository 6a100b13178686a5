package app.tasks;

/** Decodes one-character consent codes: '0' is DENIED, '1' is GRANTED, anything else UNINITIALIZED. */
public final class ConsentCodes {
    private ConsentCodes() {
    }

    public static ConsentStatus fromCode(char code) {
        switch (code) {
            case '0':
                return ConsentStatus.DENIED;
            case '1':
                return ConsentStatus.GRANTED;
            default:
                return ConsentStatus.UNINITIALIZED;
        }
    }
}
