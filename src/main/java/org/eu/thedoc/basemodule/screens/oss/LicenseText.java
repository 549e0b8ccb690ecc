/*
 * One entry of the licenses object in the JSON asset, filled by Gson; the adapter reads only name
 * and url.
 */
package org.eu.thedoc.basemodule.screens.oss;

import com.google.gson.annotations.SerializedName;

public class LicenseText {

    @SerializedName("url")
    String url;
    @SerializedName("hash")
    String hash;
    @SerializedName("internalHash")
    String internalHash;
    @SerializedName("spdxId")
    String spdxId;
    @SerializedName("name")
    String name;
    @SerializedName("content")
    String content;

    public LicenseText() {
    }

}
