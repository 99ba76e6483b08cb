package com.cyveria.android;

/** Receives the outcome of CyveriaAPI.Redeem. */
public interface RedeemListner {
    void onRedeemResponse(boolean success);
}
