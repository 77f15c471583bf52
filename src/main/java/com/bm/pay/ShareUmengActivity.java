/*
 * Declares an empty public class with no fields or methods.
 */
package com.bm.pay;

public class ShareUmengActivity {
}
