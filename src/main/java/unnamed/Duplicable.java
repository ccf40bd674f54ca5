/*
 * Gives subclasses clone() by returning their copy(), with no call to Object.clone and no need for
 * Cloneable.
 */
package unnamed;

/**
 * 页面对象拷贝接口
 */
public abstract class Duplicable {

    /**
     * 对象拷贝
     * 
     * @return 拷贝后的对象
     */
    public abstract Duplicable copy();

    @Override
    public Object clone() {
        return copy();
    }
}
