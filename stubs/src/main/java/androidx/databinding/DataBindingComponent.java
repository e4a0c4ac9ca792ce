// Stand-in for the androidx data binding runtime (not served): the component that carries instance binding adapters.
package androidx.databinding;

/** The app's layouts use only static adapters, so a component has no members here. */
public interface DataBindingComponent {
}
