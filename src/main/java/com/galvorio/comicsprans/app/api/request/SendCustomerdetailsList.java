/*
 * Groups several SendCustomerDetailsRequest entries in one list for sending.
 */
package com.galvorio.comicsprans.app.api.request;

import java.util.List;

public class SendCustomerdetailsList {

    /**
     * No SerializedName is set, so Gson uses the field name itself as the JSON key.
     */
    List<SendCustomerDetailsRequest> sendCustomerDetailsRequestList;

    public void setSendCustomerDetailsRequestList(List<SendCustomerDetailsRequest> sendCustomerDetailsRequestList) {
        this.sendCustomerDetailsRequestList = sendCustomerDetailsRequestList;
    }
}
