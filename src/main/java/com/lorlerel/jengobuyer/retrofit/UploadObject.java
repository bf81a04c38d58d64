/*
 * Wraps a single success string, set only through the constructor and read back with getSuccess.
 */
package com.lorlerel.jengobuyer.retrofit;

public class UploadObject {
    private String success;
    private String event_id;

    public UploadObject(String success)
    {
        this.success = success;
    }

    public String getSuccess()
    {
        return success;
    }
}
