package androidx.databinding;

/**
 * What the data-binding build generates when the app declares no instance binding adapters: an
 * empty component interface.
 */
public interface DataBindingComponent {
}
