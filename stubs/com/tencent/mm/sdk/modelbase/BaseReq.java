// Stand-in for the Tencent mm (WeChat) SDK's request, which no registry serves.
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
}
