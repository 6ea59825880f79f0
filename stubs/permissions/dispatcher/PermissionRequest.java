// Stand-in for PermissionsDispatcher's pending request: proceed with it or cancel it.
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();

    void cancel();
}
