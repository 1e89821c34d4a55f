package cn.melvirio.supin.runtimepermissions.copy;

/**
 * A Permission granted or denied by the user via the runtime permissions model introduced in android Marshmallow.
 */
enum Permissions {
    /**
     * Package-private, so this enum and its parent-package namesake are distinct types.
     */
    GRANTED, DENIED, NOT_FOUND
}
