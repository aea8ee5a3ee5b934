/*
 * A single shared factory that builds a ContextComponent from the Context held in the component
 * container; the private constructor keeps INSTANCE the only instance.
 */
package mlkit.common.core;

import android.content.Context;

public final class ComponentFactory implements com.google.firebase.components.ComponentFactory {

    public static final ComponentFactory INSTANCE = new ComponentFactory();

    private ComponentFactory() {
    }

    @Override
    public final Object create(com.google.firebase.components.ComponentContainer container) {
        return new ContextComponent(container.get(Context.class));
    }
}
