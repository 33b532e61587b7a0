package com.b.a.a.a;

/**
 * Stand-in of the in-app billing library: the details of a purchase. e.a is the purchase data and
 * e.b its signature.
 */
public class i_2 {
	public final Info e;

	public i_2(String purchaseData, String signature) {
		e = new Info(purchaseData, signature);
	}

	public static class Info {
		public final String a;
		public final String b;

		Info(String a, String b) {
			this.a = a;
			this.b = b;
		}
	}
}
