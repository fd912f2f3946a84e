// Stand-in for Tencent Soter's SoterProcessNoExtResult (com.tencent.soter.wrapper.wrap_callback).
package com.tencent.soter.wrapper.wrap_callback;

public class SoterProcessNoExtResult extends SoterProcessResultBase {
    public SoterProcessNoExtResult(int errCode) {
        super(errCode);
    }
}
