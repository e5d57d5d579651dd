package androidx.databinding;

/**
 * Replaces the interface the Android data-binding compiler generates for each app (it lists the
 * binding-adapter holders; this app's bindings use none, so it is empty).
 */
public interface DataBindingComponent {
}
