package views;

import android.content.Context;
import android.view.View;

import engine.RenderView;

/** The view Flutter renders into; the mouse cursor channel sets its pointer icon. */
public class MainView extends View implements RenderView {
    public MainView(Context context) {
        super(context);
    }
}
