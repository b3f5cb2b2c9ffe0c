/*
 * A plain holder with public fields; nothing here fills or checks them.
 */
package com.dorvinia.lizhifm.subApp.model;

/** An ad for the sub app's companion app: its picture and where to get the app. */
public class PushAdModel {
    public String imageUrl;
    public String packageName;
    public String downloadUrl;
}
