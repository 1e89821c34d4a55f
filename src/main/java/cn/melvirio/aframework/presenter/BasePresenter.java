/*
 * Empty class that serves only as the bound of the type parameter P.
 */
package cn.melvirio.aframework.presenter;

public class BasePresenter {
}
