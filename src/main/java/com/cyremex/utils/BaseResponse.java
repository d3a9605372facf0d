/*
 * Empty generic type with no fields or methods; it carries only its type parameter.
 */
package com.cyremex.utils;

public class BaseResponse<T> {
}
