/*
 * Contract for an object driven through load and lifecycle-style calls, plus an abstract item
 * description whose label subclasses compute.
 */
package app.util;

import android.app.Activity;
import android.view.ViewGroup;

public interface PlayerController
{

    public static abstract class ItemInfo
    {
        String label;
        String[] tags;
        /**
         * Fixed at construction; set only by the constructor.
         */
        private final String key;
        public String url;

        public ItemInfo(String key)
        {
            this.key = key;
        }

        public abstract String getLabel();

    }

    public interface Callback
    {

    }

    void load(String path, Activity hostActivity, ViewGroup rootLayout);

    void pause();

    void play();

    void stop();

    void resume();

    void release();

    void skipForward();
}
