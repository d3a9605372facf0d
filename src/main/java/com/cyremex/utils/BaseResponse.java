package com.cyremex.utils;

/**
 * The type parameter named BaseBean is an ordinary type variable. It hides the model class of the
 * same name inside this class.
 */
public class BaseResponse<BaseBean> {
}
