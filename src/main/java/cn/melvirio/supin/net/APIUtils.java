/*
 * Empty subclass of JsonUtils that passes its JSON helpers on to API.
 */
package cn.melvirio.supin.net;

import cn.melvirio.aframework.utils.JsonUtils;

public class APIUtils extends JsonUtils {

}
