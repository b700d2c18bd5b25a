// Stand-in for the WeChat SDK request base, written for this project.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
