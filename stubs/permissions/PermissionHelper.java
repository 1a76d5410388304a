// Stands in for the androidx.core permission helpers under another name: the same as compat.PermissionHelper.
package permissions;

public class PermissionHelper extends compat.PermissionHelper {
}
