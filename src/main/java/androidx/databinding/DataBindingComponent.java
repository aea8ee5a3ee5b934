package androidx.databinding;

/**
 * The app's binding component. The data-binding compiler generates this interface with a getter
 * for each class whose instance binding adapters the layouts use; this app's layouts use none, so
 * it has no members.
 */
public interface DataBindingComponent {
}
