// Stand-in for the Umeng push SDK's obfuscated class holding the exception that alias calls declare.
package com.umeng.message.proguard;

public class k {
	public static class e extends Exception {
	}
}
