package cn.melvirio.supin.runtimepermissions;

/**
 * A Permission granted or denied by the user via the runtime permissions model introduced in android Marshmallow.
 */
enum Permissions {
    /**
     * NOT_FOUND is a third state, kept separate from both GRANTED and DENIED.
     */
    GRANTED, DENIED, NOT_FOUND
}
