package mlkit.common.core;

import android.content.Context;

/**
 * The application context as an ML Kit component (made by ComponentFactory).
 */
public final class ContextComponent {
    public final Context context;

    public ContextComponent(Context context) {
        this.context = context;
    }
}
