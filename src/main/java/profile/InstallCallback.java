package profile;

/** Told the result code of a profile install and of its diagnostics. */
public interface InstallCallback {
    void onResult(int code, Object data);

    void onDiagnostic();
}
