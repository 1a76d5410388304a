// Stand-in for WorkManager WorkSpec: type only.
package workspec;

public class WorkSpecEntry {
}
