// Stands in for androidx.core ContextCompat.getColor under another name: the same as colors.ContextColors.
package w;

public class ContextColors extends colors.ContextColors {
}
