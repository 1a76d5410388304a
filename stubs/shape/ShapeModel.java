// Stand-in for Material Components ShapeAppearanceModel: type only.
package shape;

public class ShapeModel {
}
