// Stand-in for Google Play services' availability state (GoogleApiAvailabilityLight), which the
// app touches before asking Play services to update the security provider. There is no Play
// services host here: the state says so.
package app.securitystate;

public final class SecurityState {
    public final boolean playServicesAvailable;

    public SecurityState(boolean playServicesAvailable) {
        this.playServicesAvailable = playServicesAvailable;
    }
}
