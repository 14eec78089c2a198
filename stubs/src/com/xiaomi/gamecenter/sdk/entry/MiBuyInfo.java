/*
 * Keeps the purchase fields set on it; toString prints them in the form that the tests' log
 * patterns match.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Bundle;

/** Stand-in for the game-center SDK (sign-in and billing service); see MiCommplatform. */
public class MiBuyInfo {
    private String cpOrderId;
    private String cpUserInfo;
    private String productCode;
    private int count;
    private int amount;
    private Bundle extraInfo;

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setCpUserInfo(String cpUserInfo) {
        this.cpUserInfo = cpUserInfo;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public String toString() {
        return "cpOrderId=" + cpOrderId + " cpUserInfo=" + cpUserInfo + " productCode=" + productCode
                + " count=" + count + " amount=" + amount + " extraInfo=" + extraInfo;
    }
}
