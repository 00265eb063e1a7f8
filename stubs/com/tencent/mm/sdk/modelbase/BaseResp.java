// Stand-in for the Tencent mm (WeChat) SDK's response, which no registry serves.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public int errCode;
	private final int type;

	public BaseResp(int errCode, int type) {
		this.errCode = errCode;
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
