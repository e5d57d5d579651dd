package cn.talbetor.common

import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method

/**
 * Lazily loads the class named [className]; the lookup runs on first access only.
 */
fun loadClassCatching(className: String): Lazy<Class<*>> = lazy { findClass(className) }

/**
 * Lazily resolves the declared constructor of [declaringClass] taking [parameterTypes]
 * (each a [Class] or a class name) and makes it accessible.
 */
fun <T> getConstructorCatching(
    declaringClass: Class<T>,
    vararg parameterTypes: Any,
): Lazy<Constructor<T>> = lazy {
    // Lookup errors surface when value is first read, not here; a failed initializer is not
    // cached, so each later read retries the lookup.
    resolveConstructor(declaringClass, parameterTypes)
}

/**
 * Lazily resolves the declared constructor of the class named [declaringClassName] taking [parameterTypes].
 * See [getConstructorCatching].
 */
fun getConstructorByNameCatching(
    declaringClassName: String,
    vararg parameterTypes: Any,
): Lazy<Constructor<*>> = lazy {
    resolveConstructorByName(declaringClassName, parameterTypes)
}

/**
 * Lazily resolves the declared field [fieldName] of [declaringClass] and makes it accessible.
 * Inherited fields are not found.
 */
fun getFieldCatching(declaringClass: Class<*>, fieldName: String): Lazy<Field> =
    lazy { getAccessibleField(declaringClass, fieldName) }

/**
 * Lazily resolves the declared field [fieldName] of the class named [declaringClassName]
 * and makes it accessible.
 */
fun getFieldByNameCatching(declaringClassName: String, fieldName: String): Lazy<Field> = lazy {
    resolveFieldByName(declaringClassName, fieldName)
}

/**
 * Lazily resolves the declared method [methodName] of [declaringClass] taking [parameterTypes]
 * and makes it accessible.
 */
fun getMethodCatching(
    declaringClass: Class<*>,
    methodName: String,
    vararg parameterTypes: Any,
): Lazy<Method> = lazy {
    resolveMethod(declaringClass, methodName, parameterTypes)
}

/**
 * Lazily resolves the declared method [methodName] of the class named [declaringClassName]
 * taking [parameterTypes] and makes it accessible.
 */
fun getMethodByNameCatching(
    declaringClassName: String,
    methodName: String,
    vararg parameterTypes: Any,
): Lazy<Method> = lazy {
    resolveMethodByName(declaringClassName, methodName, parameterTypes)
}

/**
 * Class.forName uses this file's class loader and runs the class's static initializers if not yet
 * done.
 */
private fun findClass(className: String): Class<*> = Class.forName(className)

private fun <T> getAccessibleConstructor(declaringClass: Class<T>, vararg parameterTypes: Class<*>): Constructor<T> =
    declaringClass.run {
        // Matches only constructors declared by this class, private ones included; no parameter
        // types selects the no-argument constructor.
        getDeclaredConstructor(*parameterTypes)
            .also { ctor -> ctor.isAccessible = true }
    }

private fun getAccessibleField(declaringClass: Class<*>, name: String): Field = declaringClass.run {
    getDeclaredField(name).also {
        it.isAccessible = true
    }
}

private fun getAccessibleMethod(declaringClass: Class<*>, name: String, vararg parameterTypes: Class<*>): Method =
    declaringClass.run {
        getDeclaredMethod(name, *parameterTypes).also {
            // Accessibility is set on this returned object, so calls through it skip Java language
            // access checks.
            it.isAccessible = true
        }
    }

// Each entry is either a Class or the name of a class to load.
private fun Array<out Any>.toParameterTypes(): Array<Class<*>> =
    map { param ->
        when (param) {
            is Class<*> -> param
            is String -> findClass(param)
            else -> throw IllegalArgumentException("$param")
        }
    }.toTypedArray()

/**
 * Entries must follow the parameter order; anything other than a Class or String throws
 * IllegalArgumentException.
 */
private fun <T> resolveConstructor(declaringClass: Class<T>, parameterTypes: Array<out Any>): Constructor<T> =
    getAccessibleConstructor(declaringClass, *parameterTypes.toParameterTypes())

private fun resolveConstructorByName(declaringClassName: String, parameterTypes: Array<out Any>): Constructor<*> =
    resolveConstructor(findClass(declaringClassName), parameterTypes)

private fun resolveMethod(declaringClass: Class<*>, methodName: String, parameterTypes: Array<out Any>): Method =
    getAccessibleMethod(declaringClass, methodName, *parameterTypes.toParameterTypes())

private fun resolveMethodByName(
    declaringClassName: String,
    methodName: String,
    parameterTypes: Array<out Any>,
): Method =
    resolveMethod(findClass(declaringClassName), methodName, parameterTypes)

private fun resolveFieldByName(declaringClassName: String, fieldName: String): Field =
    getAccessibleField(findClass(declaringClassName), fieldName)
