/*
 * Stores the running Application in a static field during onCreate; getInstance returns null until
 * then.
 */
package tools.videoplayforiphone.com;

import android.app.Application;

public class VideoApp  extends Application {

    public static int count;
    private static VideoApp instance;
    public static synchronized VideoApp getInstance() {
        synchronized(VideoApp.class) {
            return instance;
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();

        instance=this;

    }

}
