/*
 * Empty marker interface implemented by the MVP activities and fragments here.
 */
package com.bm.library.base.mvp.base;

public interface BaseView {
}
