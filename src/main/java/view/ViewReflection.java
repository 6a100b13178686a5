package view;

import java.lang.reflect.Field;

/** View internals reached by reflection; the field is cached once looked up. */
public final class ViewReflection {
    public static Field cachedField;
}
