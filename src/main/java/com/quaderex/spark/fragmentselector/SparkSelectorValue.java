package com.quaderex.spark.fragmentselector;

import org.knime.core.data.DataValue;

/**
 * The bonds to break that the Spark Fragment Selector chose; the text is the selection.
 */
public interface SparkSelectorValue extends DataValue {
}
