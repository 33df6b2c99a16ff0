package com.obdevio.tv.philippines.response;

/** The base class for all responses */
public class BaseResponse {
    public BaseResponse(){
    }
}
