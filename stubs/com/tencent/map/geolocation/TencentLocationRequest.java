// Stand-in for the Tencent location SDK: request options (defaults only).
package com.tencent.map.geolocation;

public class TencentLocationRequest {
}
