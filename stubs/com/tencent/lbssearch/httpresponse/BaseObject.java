// Stand-in for the Tencent LBS search SDK: base of a search answer.
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
    public int status;
    public String message;
}
