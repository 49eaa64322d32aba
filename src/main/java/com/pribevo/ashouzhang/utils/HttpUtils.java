/*
 * Holds a get method whose body is empty, so calling it does nothing.
 */
package com.pribevo.ashouzhang.utils;

public class HttpUtils {
    public void get(){
    }

}
