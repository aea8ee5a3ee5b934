package mlkit.common.core;

import android.content.Context;

public final class ComponentFactory implements com.google.firebase.components.j {

    public static final ComponentFactory INSTANCE = new ComponentFactory();

    private ComponentFactory() {
    }

    /**
     * Wraps the Context taken from the container in a ContextComponent.
     */
    @Override
    public final Object a(com.google.firebase.components.g_2 container) {
        return new ContextComponent(container.a(Context.class));
    }
}
