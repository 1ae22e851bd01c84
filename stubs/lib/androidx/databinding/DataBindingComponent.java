// The interface that Android's data binding compiler generates into each app (the runtime,
// androidx.databinding:databinding-runtime, names it but does not ship it). The app declares no
// binding adapters on instances, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
