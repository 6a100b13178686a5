package widget;

import android.content.Context;
import android.widget.ListView;

/** The list of a drop-down. While a hover update is pending its drawable state is left alone. */
public class DropDownList extends ListView {
    public Runnable hoverRunnable;

    public DropDownList(Context context) {
        super(context);
    }

    @Override
    public void drawableStateChanged() {
        if (hoverRunnable == null) {
            super.drawableStateChanged();
        }
    }
}
