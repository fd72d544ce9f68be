// Replacement for what the data-binding compiler generates (stubs/).
package android.databinding;

/**
 * Replacement for the interface the data-binding compiler generates. It would hold getters for
 * binding adapters that are instance methods; the app's bindings use only static adapters, so it
 * has no members.
 */
public interface DataBindingComponent {
}
