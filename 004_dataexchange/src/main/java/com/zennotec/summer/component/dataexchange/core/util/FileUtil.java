/*
 * Static helpers for local files: existence checks, copying, moving with a rename-first strategy,
 * deleting files and directory trees, and closing streams without throwing. Copy and move never
 * overwrite an existing target. When the target path exists they retry under a sibling name from
 * changeFileName, so callers must use the returned path, and both return null on failure. The
 * close helpers print and swallow IOExceptions, so catch blocks can close their streams and still
 * rethrow their own exception.
 */
package com.zennotec.summer.component.dataexchange.core.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 文件工具类
 */
public class FileUtil {
    
    
    /**
     * 获取文件长度
     * @param filePath 文件路径
     * @return long 文件长度（单位：字节byte）,若文件路径不存在则返回-1
     */
    public static long getFileLength(String filePath) {
        File tempFile = new File(filePath);
        // Returns -1 for a missing path and also for a directory, since verifyFile accepts only
        // regular files. For example, an existing 2048-byte file gives 2048.
        if (verifyFile(tempFile)) {
            return tempFile.length();
        }
        return -1;
    }
    
    /**
     * 根据路径截取文件名
     * @param path 路径
     * @return 文件名
     */
    public static String getFileName(String path) {
        File tempFile = new File(path);
        // Takes the last path element from the string alone, without checking that the path
        // exists.
        return tempFile.getName();
    }
    
    
    /**
     * 验证系统文件是否存在
     * @param fileName 文件全名
     * @return
     */
    public static boolean verifyFile(String fileName) {
        return verifyFile(new File(fileName));
    }
    
    /**
     * 验证系统文件是否存在
     * @param file 文件
     * @return
     */
    public static boolean verifyFile(File file){
        // True only for an existing regular file; a directory gives false.
        if (file.exists() && file.isFile())  return true;
        return false;
    }
    
    /**
     * 判断是否是文件
     * @param path
     * @return
     */
    public static boolean isFile(String path){
        File f = new File(path);
        // A missing, non-blank path is judged by its text: out/report.txt counts as a file and
        // out/logs/ does not. An existing or blank path is judged by File.isFile, which gives
        // false for the empty string.
        if (!f.exists() && path.length() > 0 
                    && !"".equals(path.trim())) {
            char c = path.charAt(path.length()-1);
            if ((c != '\\') && (c != '/')) return true;
            return false;
        }
        return f.isFile();
        
        
    }
    
    /**
     * 移动文件
     * @param srcFileName
     * @param destFileName
     * @return
     */
    public static String moveFile(String srcFileName, String destFileName) {
        return moveFile(srcFileName, destFileName, null);
    }
    
    /**
     * 移动文件
     * @param srcFileName
     * @param destFileName
     * @param movingFileName
     * @return
     */
    public static String moveFile(String srcFileName, String destFileName, String movingFileName){
        String mf = movingFileName;
        
        // Moving a path onto itself does nothing and reports success by returning the destination.
        if (srcFileName.equals(destFileName)){
            return destFileName;
        }
        
        if (mf != null) {
            // An occupied staging name is replaced by a fresh changeFileName sibling before
            // anything is moved.
            if (verifyFile(mf)){
                return moveFile(srcFileName, destFileName, changeFileName(mf));
            }
        }
        
        if (verifyFile(srcFileName)&&!verifyFile(destFileName)){
            File src = new File(srcFileName);
            File dest = new File(destFileName);
            // A rename is tried first. It can fail, for example across file systems, and the
            // content is then copied instead.
            if (src.renameTo(dest)){
                return destFileName;
            }
            
            String cpn = null;
            
            if (mf == null){ 
                cpn = copyFile(srcFileName, destFileName);
                
            } else {
                // With a staging name, the copy goes there first and is then renamed onto the
                // destination, so the destination appears only once the copy is complete.
                cpn = copyFile(srcFileName, mf);
                if (cpn != null){
                    File movingFile = new File(cpn);
                    if (movingFile.renameTo(dest)){
                        cpn = destFileName;
                    } else {
                        // copyFile may have written under a changed name, so mf takes the staging
                        // path actually used, for the cleanup below.
                        mf = cpn;
                        cpn = null;
                    }
                }
            }
            
            // The source is deleted only once the content is at the destination. On failure the
            // destination and staging files are deleted and the source is kept.
            if (cpn != null) {
                deleteFile(srcFileName);                
            } else {
                deleteFile(destFileName);
                if (mf != null) {
                    deleteFile(mf);
                }
            }
            return cpn;
        } else if (verifyFile(destFileName)){
            // An occupied destination is never overwritten. The move is retried to a copy_
            // sibling, and the returned path tells where the file went.
            return moveFile(srcFileName, changeFileName(destFileName), movingFileName);
        }
        // Reached when the source is missing or is not a regular file.
        return null;
    }
    
    /**
     * 复制指定文件
     * @param oldPath 原文件路径
     * @param newPath 新文件路径
     * @return String 新文件路径，失败返回null
     */
    public static String copyFile(String oldPath, String newPath) {
        // Copying a file onto its own path is refused with null.
        if (oldPath.equals(newPath)) return null;
        InputStream oldInputStream = null;
        FileOutputStream newOutputStream = null;
        try {
            int byteRead = 0;
            if (verifyFile(oldPath)&&!verifyFile(newPath)){ 
                oldInputStream = new FileInputStream(oldPath);
                newOutputStream = new FileOutputStream(newPath);
                byte[] buffer = new byte[1024];
                // Copies in 1 KB chunks and flushes after each one.
                while((byteRead = oldInputStream.read(buffer)) > 0) {
                    newOutputStream.write(buffer, 0, byteRead);
                    newOutputStream.flush();
                }
                oldInputStream.close();
                newOutputStream.close();
                return newPath;
            }
            // If the source is missing the result is null. Otherwise the target was taken, and the
            // copy is retried under a changeFileName sibling.
            if (!verifyFile(newPath)){
                return null;
            }
            return copyFile(oldPath, changeFileName(newPath));
        } catch (Exception e) {
            e.printStackTrace();
            closeInputStream(oldInputStream);
            closeOutputStream(newOutputStream);
            // A failed copy removes the partly written target before null is returned.
            deleteFile(newPath);
        }
        return null;
    }
    
    /**
     * 删除文件
     * @param filePath
     * @return
     */
    public static boolean deleteFile(String filePath) {
        return deleteFile(new File(filePath));
    }
    
    /**
     * 删除文件
     * @param file
     * @return
     */
    public static boolean deleteFile(File file) {
        // Only existing non-directories are deleted. Null, missing paths and directories give
        // false.
        if ((file != null) && file.exists() && !file.isDirectory()) {
            return file.delete();
        }
        return false;
    }
    
    /**
     * 删除文件夹
     * @param dir
     * @return
     */
    public static boolean deleteDirectory(File dir){
        if ((dir != null) && dir.exists() && !dir.isFile()) {
            // Depth-first: the contents are removed before the directory itself. The first failure
            // stops the walk with false, and entries already deleted stay deleted.
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                boolean isDel = false;
                if (files[i].isDirectory()) isDel = deleteDirectory(files[i]);
                else isDel = deleteFile(files[i]);
                if (!isDel) return isDel;
            }
            return dir.delete();
        }
        return false;
    }
    
    /**
     * 关闭流
     * @param in
     */
    public static void closeInputStream(InputStream in) {
        // Does nothing for null. A failure to close is printed, not thrown.
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 关闭流
     * @param in
     */
    public static void closeInputStream(BufferedReader in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 关闭流
     * @param out
     */
    public static void closeOutputStream(OutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 更改文件名（防止重名）
     * @param path
     * @return
     */
    public static String changeFileName(String path){
        File file = new File(path);
        // Works on the absolute path, so a relative name still has a parent directory to hold the
        // new name.
        String ap = file.getAbsolutePath();
        file = new File(ap);
        String name = file.getName();
        boolean isFile = true;
        // A trailing separator marks the path as a directory, and the result then keeps a trailing
        // separator as well.
        if (path.length()>0){
            char c = path.charAt(path.length()-1);
            if ((c == '\\')||(c == '/')) isFile = false; 
        }
        File p = file.getParentFile();
        if (p != null) {
            String fileUid = UUID.randomUUID().toString();
            if ((fileUid == null) || (fileUid.trim().equals("")))
                fileUid = "new";
            // Removing the four hyphens leaves the 32 hex digits of the UUID. For example,
            // /data/a.txt becomes /data/copy_ followed by those digits, then _a.txt.
            fileUid = fileUid.replace("-", "");
            name = "copy_" + fileUid + "_" + name;
            String pp = p.getPath();
            char charAt = pp.charAt(pp.length() - 1);
            // A parent that already ends in a separator, such as a root directory, gets no second
            // one, so /a.txt becomes /copy_<hex>_a.txt.
            if(charAt == File.separatorChar){
                name = pp + name;
            }else{
                name = pp + File.separatorChar + name;
            }
            if(!isFile){
                name += File.separatorChar;
            }
            return name;
        }
        
        // Only a path with no parent, such as a root directory, is returned unchanged.
        return path;
    }
}
