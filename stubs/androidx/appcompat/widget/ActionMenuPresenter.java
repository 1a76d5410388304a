// Stand-in for appcompat ActionMenuPresenter.
package androidx.appcompat.widget;

public class ActionMenuPresenter {
    /**
     * Opens nothing and returns nothing, unlike appcompat, which shows the overflow popup and
     * returns whether it did.
     */
    public void showOverflowMenu() {
    }
}
