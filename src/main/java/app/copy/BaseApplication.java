/*
 * Keeps a static reference to the running application, stored in onCreate and returned by
 * getInstance.
 */
package app.copy;

import android.app.Application;

public abstract class BaseApplication extends Application {

    public static BaseApplication instance;


    public static BaseApplication getInstance(){

        return instance;
    }

    @Override
    public void onCreate() {


        super.onCreate();
        instance = this;
    }

}
