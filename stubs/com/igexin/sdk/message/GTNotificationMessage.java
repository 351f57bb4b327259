// Stand-in for the Getui push SDK: a notification shown or clicked.
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
