// Stand-in for appcompat ActionMenuPresenter.
package androidx.appcompat.widget;

public class n {
    public void l() {
    }
}
