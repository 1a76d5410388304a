// Stand-in for kotlinx-coroutines Job: type only.
package w5;

public class CollectorJob {
}
