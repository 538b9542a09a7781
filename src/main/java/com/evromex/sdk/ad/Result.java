package com.evromex.sdk.ad;

import java.util.HashMap;

/**
 * A loaded answer; its content is in the extras, e.g. AdManager.EXTRA_AD_OPTIONS.
 */
public class Result {

    private final HashMap<String, Object> extras;

    /**
     * Only the extras are kept: nothing reads the type or the success flag back.
     */
    public Result(Type type, HashMap<String, Object> extras, boolean success) {
        this.extras = extras;
    }

    public HashMap<String, Object> getExtras() {
        return extras;
    }

    public enum Type {
        OPTIONS
    }
}
