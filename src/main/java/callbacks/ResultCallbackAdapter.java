package callbacks;

import java.util.HashMap;

import scanner.ScannerResult;

/** Answers a method call once its result arrives; for kind 18, a platform view resize, with the view's new size. */
public final class ResultCallbackAdapter {
    private final ScannerResult result;

    public ResultCallbackAdapter(ScannerResult result, int kind) {
        this.result = result;
    }

    public void onResized(double width, double height) {
        HashMap<String, Object> size = new HashMap<>();
        size.put("width", width);
        size.put("height", height);
        result.success(size);
    }
}
