package app.component;

import android.content.Context;

/**
 * Every component registered in ComponentRegistry. The start builds each from the class name its
 * ComponentInitializer gives and calls initialize, which registers it.
 */
public interface Component {
    void initialize(Context context) throws Exception;
}
