// Stand-in for Kotlin Continuation: type only.
package g5;

public interface Continuation {
}
