/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.core.node;

/** A view of a node's model; these nodes have none. */
public abstract class NodeView<T extends NodeModel> {
}
