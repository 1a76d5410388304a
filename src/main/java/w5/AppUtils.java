package w5;

/**
 * The static helpers of util.AppUtils, under the name this package's callers import.
 */
public class AppUtils extends util.AppUtils {
}
