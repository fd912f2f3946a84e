// Stand-in for Tencent Soter's SoterProcessCallback (com.tencent.soter.wrapper.wrap_callback).
package com.tencent.soter.wrapper.wrap_callback;

public interface SoterProcessCallback<T extends SoterProcessResultBase> {
    void onResult(T result);
}
