/*
 * Declares nothing of its own; it only extends ViewObjectImpl.
 */
package rennovo.model.views;

import oracle.jbo.server.ViewObjectImpl;

public class MmPurRetnVOImpl extends ViewObjectImpl {
}
