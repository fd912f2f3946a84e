// Stand-in for Tencent Soter's process result base (com.tencent.soter.wrapper.wrap_callback): errCode 0 is
// success; the other codes SoterWrapperApi gives are listed there.
package com.tencent.soter.wrapper.wrap_callback;

public abstract class SoterProcessResultBase {
    public int errCode;

    SoterProcessResultBase(int errCode) {
        this.errCode = errCode;
    }

    public boolean isSuccess() {
        return errCode == 0;
    }
}
