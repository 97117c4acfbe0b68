/*
 * Holds an update check's on/off flag, forced flag and download URL.
 */
package com.garsano.xmepark.general.update;

public class InfoVersionEntity {

    public int isOpen;
    public int isUpdate;
    public String url;
}
