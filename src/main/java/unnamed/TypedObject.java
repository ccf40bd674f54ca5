/*
 * Objects report an int class type through getClassType.
 */
package unnamed;

/*
 * 具有类型的对象
 */
public interface TypedObject {
    int getClassType();
}
