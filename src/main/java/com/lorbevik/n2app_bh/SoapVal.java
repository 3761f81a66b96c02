/*
 * Constant strings for a SOAP web service (its file name, XML namespace, host, WSDL address and
 * operation names), all held as public static final fields.
 */
package com.lorbevik.n2app_bh;

public class SoapVal {
    public static final String webservice_ops = "WebService.asmx";
    public static final String serviceNameSpace = "http://n2webservice.vendor.example/";
    /**
     * This address ends in the WSDL query, so it names the service description rather than the
     * bare endpoint.
     */
    public static final String webserviceUrl = "https://app.vendor.example/WebService.asmx?WSDL";
    public static final String reg_device_method = "updateDeviceID";
    public static final String mgtOffice_method = "GetServiceCenter";
    public static final String login_method = "login";
    public static final String lorbeVikContact_method = "inserteSmartContact";
    public static final String push_count_method = "GetPushMessagesCount";

    public static final String webservice_host = "app.vendor.example";
}
