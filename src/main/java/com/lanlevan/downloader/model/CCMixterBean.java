/*
 * A Song that also carries a public download url string.
 */
package com.lanlevan.downloader.model;

public class CCMixterBean extends Song {
    public String downloadurl;
}
