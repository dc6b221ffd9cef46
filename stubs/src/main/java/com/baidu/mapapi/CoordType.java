// Stand-in for the Baidu Map SDK's CoordType (coordinate datum chosen at SDK start).
package com.baidu.mapapi;

public enum CoordType {
    BD09LL, GCJ02
}
