/*
 * Plain record of one recommended app, filled in by RecommendedAdProvider from the fetched list.
 */
package com.seldelio.adrecom;

public class RecomItem {
    public String title;
    public String description;
    public String packageName;
    public String iconUrl;
    public String gpUrl;
    public String country;
}
