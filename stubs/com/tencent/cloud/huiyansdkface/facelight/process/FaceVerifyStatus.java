// Stand-in for the Tencent face-check SDK: check modes.
package com.tencent.cloud.huiyansdkface.facelight.process;

public class FaceVerifyStatus {
    public enum Mode {
        GRADE, ACT, NUM, REFLECTION
    }
}
