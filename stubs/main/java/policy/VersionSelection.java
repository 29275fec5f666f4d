/*
 * Stand-in for a Google Play services internal that the R8-copied signature/ code names (Play services
 * are not served); no job reaches it.
 * DynamiteModule.VersionPolicy.SelectionResult: the versions found and the one chosen
 * (1 remote, -1 local, 0 none).
 */
package policy;

public final class VersionSelection {
    public final int policy;
    public int localVersion;
    public int remoteVersion;
    public int selection;

    public VersionSelection(int policy) {
        this.policy = policy;
    }
}
