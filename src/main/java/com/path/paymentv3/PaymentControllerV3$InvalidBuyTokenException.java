package com.path.paymentv3;

/**
 * Thrown when a purchase is started with a buy token that prepareBuyToken did not hand out last.
 */
public class PaymentControllerV3$InvalidBuyTokenException extends Exception {
    public PaymentControllerV3$InvalidBuyTokenException(String message) {
        super(message);
    }
}
