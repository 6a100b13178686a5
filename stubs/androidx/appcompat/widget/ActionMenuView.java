// Stand-in for appcompat's ActionMenuView: only the presenter field this app reads.
package androidx.appcompat.widget;

import widget.OverflowPresenter;

public class ActionMenuView {
    public OverflowPresenter mPresenter;
}
