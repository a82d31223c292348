/*
 * Content and MIME type live only in these fields and are copied on copy and retrieve; the real
 * class moves content to and from a resource manager.
 */
package com.ibm.mm.sdk.common;

import com.ibm.mm.sdk.server.DKDatastoreICM;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stand-in for the IBM Content Manager 8 client class of the same name, which is not on Maven
 * Central: a part holding content in memory.
 */
public class DKLobICM extends DKDDO {

    protected byte[] content;

    protected String mimeType;

    public DKLobICM(DKDatastoreICM datastore, String objectType) {
        super(datastore, objectType);
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public void getContentToClientFile(String path, int option) throws IOException {
        Files.write(new File(path).toPath(), content == null ? new byte[0] : content);
    }

    public void setContentFromClientFile(String path) throws IOException {
        content = Files.readAllBytes(new File(path).toPath());
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /** whether full-text search looks at this part */
    public boolean isTextSearchable() {
        return false;
    }

    public void retrieve() throws DKException {
        super.retrieve();
        DKLobICM stored = (DKLobICM) datastore.find(pid.getPrimaryId());
        content = stored.content;
        mimeType = stored.mimeType;
    }

    public DKDDO copy() {
        DKLobICM c = (DKLobICM) super.copy();
        c.content = content;
        c.mimeType = mimeType;
        return c;
    }

    protected DKDDO newInstance() {
        return new DKLobICM(datastore, objectType);
    }
}
