// Plain stand-in for the ad SDK: the ad slot a load asks for.
package com.dralarix.fusionsdk.model;

public class AdCode {
    private String mCodeId;
    private int mOrientation;

    public static class Builder {
        private final AdCode mAdCode = new AdCode();

        public Builder setCodeId(String codeId) {
            mAdCode.mCodeId = codeId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            mAdCode.mOrientation = orientation;
            return this;
        }

        public AdCode build() {
            return mAdCode;
        }
    }
}
