/*
 * Empty base class with no state or behavior for models.
 */
package com.bm.library.base.mvp.base;

public class BaseModel {

}
