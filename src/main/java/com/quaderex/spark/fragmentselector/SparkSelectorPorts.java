/*
 * Declares the fragment selector node's ports: one mandatory input column holding SDF or Mol2
 * molecules, and one mandatory output of SparkSelectorValue data, both kept in fixed static
 * arrays.
 */
package com.quaderex.spark.fragmentselector;

import com.quaderex.Port;
import com.quaderex.Ports;

import org.knime.chem.types.Mol2Value;
import org.knime.chem.types.SdfValue;

final class SparkSelectorPorts extends Ports
{
	/*
	 * Input Ports
	 */
	private final static Port.Builder builder = Port.builder();
	
	private final static Port[] IN = new Port[]
	{
		builder.id("molecules").type(Port.Type.MANDATORY).label("Column containing molecule structures")
			.toolTip("The column in the first input datatable containing the molecule which will have a fragment replaced.")
			.addValue(SdfValue.class).addValue(Mol2Value.class).create()
	};
	
	@Override
	public Port[] inputs() { return IN; }

	/*
	 * Output Ports
	 */
	private final static Port[] OUT = new Port[]
	{
	    builder.type(Port.Type.MANDATORY).addValue(SparkSelectorValue.class).create()
	};
	
	@Override
	public Port[] outputs() { return OUT; }
}
