/*
 * Declares the DFC document operations that SysObject in DfClient carries out in memory: content,
 * attribute setters, folder links and save.
 */
package com.documentum.fc.client;

import com.documentum.fc.common.DfException;
import com.documentum.fc.common.IDfId;
import com.documentum.fc.common.IDfTime;
import com.documentum.fc.common.IDfValue;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the EMC Documentum DFC interface of the same name, which is not on Maven Central: a document with attributes,
 * content and folder links.
 */
public interface IDfSysObject {

    IDfId getObjectId() throws DfException;

    void destroyAllVersions() throws DfException;

    String getFile(String path) throws DfException;

    void setFile(String path) throws DfException;

    boolean setContent(ByteArrayOutputStream content) throws DfException;

    void setContentType(String format) throws DfException;

    void setFullText(boolean fullText) throws DfException;

    void link(String folder) throws DfException;

    void unlink(String folder) throws DfException;

    void save() throws DfException;

    void setBoolean(String name, boolean value) throws DfException;

    void setInt(String name, int value) throws DfException;

    void setString(String name, String value) throws DfException;

    void setDouble(String name, double value) throws DfException;

    void setTime(String name, IDfTime value) throws DfException;

    void setValue(String name, IDfValue value) throws DfException;

    void removeContent(int index) throws DfException;

    void setFileEx(String path, String format, int page, String other) throws DfException;

    boolean setContentEx(ByteArrayOutputStream content, String format, int page) throws DfException;

    String getPath(int page) throws DfException;

    IDfId getFolderId(int index) throws DfException;
}
