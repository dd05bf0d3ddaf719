/*
 * Value interface through which nodes read a project cell's raw bytes.
 */
package com.quaderex.forgereader;

import org.knime.core.data.DataValue;

/**
 * A Forge project, as the bytes of its .fqj file.
 */
public interface ForgeProjectValue extends DataValue {
    byte[] getForgeProject();
}
