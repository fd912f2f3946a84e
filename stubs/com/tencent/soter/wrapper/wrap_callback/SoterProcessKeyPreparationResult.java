// Stand-in for Tencent Soter's SoterProcessKeyPreparationResult (com.tencent.soter.wrapper.wrap_callback).
package com.tencent.soter.wrapper.wrap_callback;

public class SoterProcessKeyPreparationResult extends SoterProcessResultBase {
    public SoterProcessKeyPreparationResult(int errCode) {
        super(errCode);
    }
}
