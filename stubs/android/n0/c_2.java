// Stand-in for AndroidX's DrawerLayout.DrawerListener: told after the drawer opens or closes.
package n0;

public interface c_2 {
    void syncState();
}
