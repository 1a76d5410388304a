// Stand-in for appcompat ActionMenuView: its presenter only.
package androidx.appcompat.widget;

public class ActionMenuView {
    public ActionMenuPresenter mPresenter;
}
