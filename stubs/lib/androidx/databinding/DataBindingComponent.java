// Stand-in for androidx.databinding.DataBindingComponent, which the data binding compiler generates for each app
// (no Maven artifact holds it). The app declares no @BindingAdapter with instance methods, so it has no getters.
package androidx.databinding;

public interface DataBindingComponent {
}
