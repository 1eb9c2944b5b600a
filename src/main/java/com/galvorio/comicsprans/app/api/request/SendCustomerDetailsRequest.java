/*
 * Carries one purchase line plus payment and delivery details, every value as a string, with
 * getters and setters in pairs; SendCustomerdetailsList groups several of them together.
 */
package com.galvorio.comicsprans.app.api.request;

import com.google.gson.annotations.SerializedName;

public class SendCustomerDetailsRequest {
    /**
     * Gson writes the annotated name character for character, so the mixed casing PAYMENTsTATUS is
     * exactly what goes out.
     */
    @SerializedName("PAYMENTsTATUS")
    private String PAYMENTsTATUS;
    @SerializedName("USERID")
    private String USERID;
    @SerializedName("USEREMAIL")
    private String USEREMAIL;
    @SerializedName("ADDRESS")
    private String ADDRESS;
    /**
     * PRICE, QTY, TOTALPRICE and SHIPPINGCHARGE are strings, so any number format or rounding is
     * fixed by whoever calls the setters.
     */
    @SerializedName("PRICE")
    private String PRICE;
    @SerializedName("QTY")
    private String QTY;
    /**
     * Merchandise name and id use camel-case fields but upper-case keys, so renaming the fields
     * does not change the JSON.
     */
    @SerializedName("MERCHANDISENAME")
    private String merchandiseName;
    @SerializedName("MERCHANDISEID")
    private String merchandiseId;
    @SerializedName("BOOKINGHISTORYID")
    private String bookingHistoryID;
    @SerializedName("TOTALPRICE")
    private String TOTALPRICE;
    @SerializedName("SHIPPINGCHARGE")
    private String SHIPPINGCHARGE;

    public String getPaymentStatus() {
        return PAYMENTsTATUS;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.PAYMENTsTATUS = paymentStatus;
    }

    public String getTotalPrice() {
        return TOTALPRICE;
    }

    public void setTotalPrice(String TOTALPRICE) {
        this.TOTALPRICE = TOTALPRICE;
    }

    public String getShippingCharge() {
        return SHIPPINGCHARGE;
    }

    public void setShippingCharge(String SHIPPINGCHARGE) {
        this.SHIPPINGCHARGE = SHIPPINGCHARGE;
    }

    public String getAddress() {
        return ADDRESS;
    }

    public void setAddress(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    /**
     * getUserEmial returns the value stored by setUserEmail; the two names differ but share the
     * USEREMAIL field.
     */
    public String getUserEmial() {
        return USEREMAIL;
    }

    public void setUserEmail(String USEREMAIL) {
        this.USEREMAIL = USEREMAIL;
    }

    public String getUserId() {
        return USERID;
    }

    /**
     * setUSERID and setQTY follow the key casing, while the matching getters are getUserId and
     * getQty; each pair still shares one field.
     */
    public void setUSERID(String USERID) {
        this.USERID = USERID;
    }

    public String getPrice() {
        return PRICE;
    }

    public void setPrice(String Price) {
        this.PRICE = Price;
    }

    public String getQty() {
        return QTY;
    }

    public void setQTY(String qty) {
        this.QTY = qty;
    }

    public String getMerchandiseName() {
        return merchandiseName;
    }

    public void setMerchandiseName(String merchandiseName) {
        this.merchandiseName = merchandiseName;
    }

    public String getMerchandiseId() {
        return merchandiseId;
    }

    public void setMerchandiseId(String merchandiseId) {
        this.merchandiseId = merchandiseId;
    }

    public String getBookingHistoryID() {
        return bookingHistoryID;
    }

    public void setBookingHistoryID(String bookingHistoryID) {
        this.bookingHistoryID = bookingHistoryID;
    }
}
