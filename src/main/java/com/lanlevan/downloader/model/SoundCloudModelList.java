/*
 * Holds a list of SoundCloudModel items under the field name collection.
 */
package com.lanlevan.downloader.model;

import java.util.List;

public class SoundCloudModelList {
    public List<SoundCloudModel> collection;
}
