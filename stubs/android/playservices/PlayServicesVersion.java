// Stand-in for the Play services version the app needs.
package playservices;

public final class PlayServicesVersion {
    public static final int requiredVersion = 12451000;
}
