// Stand-in for appcompat's Toolbar: only the menu view field this app reads.
package androidx.appcompat.widget;

public class Toolbar {
    public ActionMenuView mMenuView;
}
