// Stand-in for AppCompat's delegate-provider marker interface.
package ui;

public interface DelegateProvider {
}
