// Stand-in for Material Components NavigationMenuItemView.
package com.google.android.material.internal;

public class NavigationMenuItemView {
    public boolean checkable;
}
