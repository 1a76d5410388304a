// Stand-in for an immutable set of the analytics connector: holds nothing.
package collection;

public class ReadOnlySet {
    public boolean contains(Object o) {
        return false;
    }
}
