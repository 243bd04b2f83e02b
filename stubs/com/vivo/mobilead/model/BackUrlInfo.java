/*
 * Stand-in for the vivo ad service (an ad service is not rebuilt here): where a landing page
 * would send the user back to; nothing opens here.
 */
package com.vivo.mobilead.model;

public class BackUrlInfo {
    public BackUrlInfo(String backUrl, String btnName) {
    }
}
