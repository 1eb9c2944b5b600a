/*
 * Shared static state: the selected comics list, two comic ids and a subscription price. Also
 * holds the Paytm gateway parameters that AddressCartActivity copies into its payment map;
 * CALLBACKURL is a prefix that the order id is appended to.
 */
package com.galvorio.comicsprans.app.activities;

import com.galvorio.comicsprans.app.api.response.Comic;

import java.util.List;

/**
 * Constants
 */
public class Appconstansts {

    public static List<Comic> selectedList;
    public static int comicIdOne;
    public static int comicIdTwo;
    public static double subscriptionPrice = 0;


    public static String MID = "YOUR_PAYTM_MID";
    public static String CHANNEL_ID="WEB";
    public static String INDUSTRY_TYPE_ID="Retail110";
    public static String WEBSITE="Pranwap";
    public static String REQUEST_TYPE="DEFAULT";
    public static String CALLBACKURL="https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=";

}
