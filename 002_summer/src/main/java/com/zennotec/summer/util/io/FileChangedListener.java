package com.zennotec.summer.util.io;

/**
 * 文件变化监听接口.
 * utils FileChangedListener interface
 */
public interface FileChangedListener {
    /**
     * 当文件发生变化时调用的接口
     * @param fileName 发生变化的文件名
     */
    void fileChanged(String fileName);
}
