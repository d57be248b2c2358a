/*
 * Supplies the value an implementing type is converted to, such as an int or a String.
 */
package xyz.renrabex.http.json;

public interface JsonEnum<E> {
    /**
     * 获取转换值，可是int也可是String等
     */
    Object serialize();
}
