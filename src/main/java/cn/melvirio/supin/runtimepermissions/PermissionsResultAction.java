package cn.melvirio.supin.runtimepermissions;

/**
 * 权限请求结果：全部允许时onGranted，有一个被拒绝时onDenied
 */
public abstract class PermissionsResultAction extends com.anthonycr.grant.PermissionsResultAction {
}
