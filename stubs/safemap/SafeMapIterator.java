// Stand-in for androidx.arch.core SafeIterableMap iterator.
package safemap;

import java.util.Iterator;

public interface SafeMapIterator extends Iterator {
}
