// Stand-in for Material Components Shapeable.
package shape;

public interface ShapeModelHolder {
    void setShapeAppearanceModel(ShapeModel shapeModel);
}
