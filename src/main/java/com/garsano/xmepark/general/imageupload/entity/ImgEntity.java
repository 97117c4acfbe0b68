/*
 * Holds the server's answer for one uploaded file. Two instances are equal exactly when their id
 * values are equal, and two null ids count as equal.
 */
package com.garsano.xmepark.general.imageupload.entity;

/**
 * 上传文件的结果
 */

public class ImgEntity {

    public String msg;
    public String id;
    public int code;
    public String address;
    public String name;
    public String createdIp;
    public String createUser;
    public String fileId;       //照片Id

    public String getAddress() {
        return address;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o != null && o instanceof ImgEntity
                && (id == null ? ((ImgEntity) o).id == null : id.equals(((ImgEntity) o).id));

    }

    @Override
    public int hashCode() {
        // Hashes id alone, so it stays consistent with equals. A null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }

}
