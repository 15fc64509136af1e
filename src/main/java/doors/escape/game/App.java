/*
 * Registers the shared database helper and sets up the image loader's singleton with default
 * settings when the process starts, then releases the helper on terminate. Everything that reads
 * HelperFactory.getHelper() relies on onCreate having run first.
 */
package doors.escape.game;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import doors.escape.game.db.factory.HelperFactory;

/**
 * Sets up the content database and the image loader for the whole app.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        HelperFactory.setHelper(getApplicationContext());
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
    }

    @Override
    public void onTerminate() {
        HelperFactory.releaseHelper();
        super.onTerminate();
    }
}
