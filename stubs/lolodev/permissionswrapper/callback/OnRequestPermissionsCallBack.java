// Stand-in for the permissions wrapper's callback: told whether the permissions are held.
package lolodev.permissionswrapper.callback;

public interface OnRequestPermissionsCallBack {
    void onGrant();

    void onDenied(String permission);
}
