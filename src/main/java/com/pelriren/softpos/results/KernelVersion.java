/*
 * Pairs a kernel version string with a commit identifier; the constructor sets both, and the
 * setters can replace either later.
 */
package com.pelriren.softpos.results;

public class KernelVersion {
    private String version;
    private String commitID;

    public KernelVersion(String version, String commitID) {
        this.version = version;
        this.commitID = commitID;
    }

    public String getCommitID() {
        return commitID;
    }

    public void setCommitID(String commitID) {
        this.commitID = commitID;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
