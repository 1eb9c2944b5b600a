// Plain stand-in for the Paytm payment SDK's PaytmClientCertificate, not the real one: the app
// passes none (null), so it holds nothing.
package com.paytm.pgsdk;

public class PaytmClientCertificate {
}
