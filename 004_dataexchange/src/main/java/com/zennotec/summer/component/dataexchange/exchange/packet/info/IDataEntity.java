/*
 * Gives access to an entity's bytes, input stream and stream size.
 */
package com.zennotec.summer.component.dataexchange.exchange.packet.info;

import java.io.InputStream;

public interface IDataEntity {
    public byte[] getByteArray();

    public InputStream getInputStream();

    public long inputStreamSize();
}
