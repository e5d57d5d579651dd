/*
 * Declares checks on reflected fields: whether a field pairs with a method, and whether it is
 * included, excluded or an accessor field.
 */
package app.loader;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public interface FieldMethodFilter {

    public boolean matchesFieldAndMethod(Field field, Method method);

    public boolean isIncludedField(Field field);

    public boolean isExcludedField(Field field);

    public boolean isAccessorField(Field field);

}
