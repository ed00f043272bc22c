/*
 * Stand-in for the EasyPermissions library's AfterPermissionGranted, written from this app's
 * callers: marks the method that EasyPermissions.onRequestPermissionsResult runs again once every
 * permission asked for under this request code has been granted.
 */
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
