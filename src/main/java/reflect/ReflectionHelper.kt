package reflect

/**
 * Reads fields that are not public, looking the name up in the object's class and then its
 * superclasses.
 */
object ReflectionHelper {
    fun getField(target: Any, name: String): Any? {
        var type: Class<*>? = target.javaClass
        while (type != null) {
            try {
                val field = type.getDeclaredField(name)
                field.isAccessible = true
                return field.get(target)
            } catch (e: NoSuchFieldException) {
                type = type.superclass
            }
        }
        throw NoSuchFieldException(name)
    }

    /** Writes a field that is not public, found like getField. */
    fun setField(target: Any, name: String, value: Any?) {
        var type: Class<*>? = target.javaClass
        while (type != null) {
            try {
                val field = type.getDeclaredField(name)
                field.isAccessible = true
                field.set(target, value)
                return
            } catch (e: NoSuchFieldException) {
                type = type.superclass
            }
        }
        throw NoSuchFieldException(name)
    }

    /** Calls a method that is not public, chosen by name and argument count in the object's class and then its superclasses. */
    fun invokeMethod(target: Any, name: String, vararg args: Any?): Any? {
        var type: Class<*>? = target.javaClass
        while (type != null) {
            for (method in type.declaredMethods) {
                if (method.name == name && method.parameterTypes.size == args.size) {
                    method.isAccessible = true
                    return method.invoke(target, *args)
                }
            }
            type = type.superclass
        }
        throw NoSuchMethodException(name)
    }
}
