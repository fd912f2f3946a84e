// Stand-in for Tencent Soter's InitializeParam (com.tencent.soter.wrapper.wrap_task): the business scenes to serve.
package com.tencent.soter.wrapper.wrap_task;

public class InitializeParam {
    private int[] scenes = new int[0];

    public int[] getScenes() {
        return scenes;
    }

    public static class InitializeParamBuilder {
        private final InitializeParam param = new InitializeParam();

        public InitializeParamBuilder setScenes(int... scenes) {
            param.scenes = scenes;
            return this;
        }

        public InitializeParam build() {
            return param;
        }
    }
}
