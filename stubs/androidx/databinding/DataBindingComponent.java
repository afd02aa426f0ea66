// Stand-in for androidx.databinding (the data-binding runtime, not served by Maven Central):
// a small working replacement with only the members this app uses.
package androidx.databinding;

/** The optional component handed to bindings; this app's bindings use none. */
public interface DataBindingComponent {
}
