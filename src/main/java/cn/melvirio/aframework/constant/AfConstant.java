/*
 * Empty class with no constants or other members.
 */
package cn.melvirio.aframework.constant;

public class AfConstant {
}
