package com.neusoft.drm;

import java.io.InputStream;

/** A LOB column of a row; udolink's UDOLinkLob extends it. */
public interface DrmLob {
    public void doInsert() throws DrmException;
    public void doUpdate() throws DrmException;
    public void doQuery() throws DrmException;
    public byte[] getDataBytes();
    public InputStream getDataStream();
}
