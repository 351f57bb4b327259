// Stand-in for the Getui push SDK: the result of a command (tag, alias...).
package com.igexin.sdk.message;

public class GTCmdMessage {
}
