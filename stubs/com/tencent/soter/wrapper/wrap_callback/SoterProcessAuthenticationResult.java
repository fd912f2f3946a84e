// Stand-in for Tencent Soter's SoterProcessAuthenticationResult (com.tencent.soter.wrapper.wrap_callback).
package com.tencent.soter.wrapper.wrap_callback;

public class SoterProcessAuthenticationResult extends SoterProcessResultBase {
    public SoterProcessAuthenticationResult(int errCode) {
        super(errCode);
    }
}
