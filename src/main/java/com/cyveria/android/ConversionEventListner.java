package com.cyveria.android;

import org.json.JSONObject;

/** Receives every successful /saveconversionevent reply, replayed offline events included. */
public interface ConversionEventListner {
    void onConversionEventSuccess(JSONObject result);
}
