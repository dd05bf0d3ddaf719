/*
 * Static port declarations for the database-search node, shared by all instances. There is a
 * mandatory starter-molecule input, an optional second molecule input and a mandatory SDF results
 * output. Both inputs accept SDF or Mol2 cells.
 */
package com.quaderex.spark.databasesearch;

import com.quaderex.Port;
import com.quaderex.Ports;

import org.knime.chem.types.Mol2Value;
import org.knime.chem.types.SdfValue;

/**
 * Port 0 holds the starter molecule, with the selector's bonds when the Spark Fragment Selector
 * feeds it; port 1 an optional table that the model passes on to sparkcl. One output: the results.
 */
final class SparkPorts extends Ports {
    private static final Port.Builder builder = Port.builder();

    /**
     * The array order fixes the port indices that the class comment refers to: the starter
     * molecule is index 0 and the optional molecules are index 1.
     */
    private static final Port[] INPUTS = new Port[] {
        builder.id("starter_molecule").type(Port.Type.MANDATORY).label("Starter molecule")
            .toolTip("The column in the first input datatable containing the starter molecule; only its first row is used.")
            .addValue(SdfValue.class).addValue(Mol2Value.class).create(),
        builder.id("template").type(Port.Type.OPTIONAL).label("Template molecules")
            .toolTip("The column in the optional second input datatable containing molecules that are passed on to Spark.")
            .addValue(SdfValue.class).addValue(Mol2Value.class).create()
    };

    /**
     * A single results table, declared with SDF as its value type.
     */
    private static final Port[] OUTPUTS = new Port[] {
        builder.id("results").type(Port.Type.MANDATORY).addValue(SdfValue.class).create()
    };

    @Override
    public Port[] inputs() {
        return INPUTS;
    }

    @Override
    public Port[] outputs() {
        return OUTPUTS;
    }
}
