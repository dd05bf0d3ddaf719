/*
 * Abstract port tables for a node; input(index) reads straight from inputs(), so an index outside
 * the array throws.
 */
package com.quaderex;

/**
 * The input and output ports of a node, in table order.
 */
public abstract class Ports {
    public abstract Port[] inputs();

    public abstract Port[] outputs();

    public Port input(final int index) {
        return inputs()[index];
    }
}
