/*
 * Calls create on the first get and caches the result under the instance lock; a null result is
 * created again on the next get.
 */
package app.copy;

/**
 * 单例获取
 */
public abstract class LazyValue<T>{
    public T value;

    public abstract T create();

    public final T get() {
        synchronized(this){
            if(value == null){
                value = create();
            }
            return value;
        }
    }
}
