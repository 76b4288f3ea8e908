/*
 * Holds service base addresses as mutable static strings. BaseUrl starts equal to InitialUrl, and
 * getUrl returns whatever BaseUrl holds at call time.
 */
package com.garvatia.tmcxing.http;

public class Url {
    public static String InitialUrl = "https://mapi2.travel-api.example/ServiceApp.svc/";
    public static String BaseUrl = InitialUrl;
    public static String H5URL = "https://h5beta.travel.example/";
    public static String UploadUrl = "https://203.0.113.10:9600/UploadService.asmx";//上传图片

    private static String getUrl(){
        return BaseUrl;
    }
}
