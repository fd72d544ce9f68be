/*
 * Pairs a file name with its path for upload; both are fixed at construction, since the class has
 * no setters.
 */
package org.dorretro.ym.module.union.bean;

/**
 * 待上传的一个文件：文件名和它在手机上的路径
 */
public class UploadFileBean {

    private String fileName;
    private String pathName;

    public UploadFileBean(String fileName, String pathName) {
        this.fileName = fileName;
        this.pathName = pathName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPathName() {
        return pathName;
    }
}
