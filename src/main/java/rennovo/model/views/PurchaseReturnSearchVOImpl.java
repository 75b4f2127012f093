/*
 * An empty subclass, so ViewObjectImpl supplies everything it does.
 */
package rennovo.model.views;

import oracle.jbo.server.ViewObjectImpl;

public class PurchaseReturnSearchVOImpl extends ViewObjectImpl {
}
