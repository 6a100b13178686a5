package sensitive;

import android.view.View;

/** The content sensitivity of the Flutter view (View.CONTENT_SENSITIVITY_*, API 35). */
public final class SensitiveContentHandle {
    private final View view;

    public SensitiveContentHandle(View view) {
        this.view = view;
    }

    public int getContentSensitivity() {
        return view.getContentSensitivity();
    }

    public void setContentSensitivity(int sensitivity) {
        view.setContentSensitivity(sensitivity);
    }
}
