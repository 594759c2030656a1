/*
 * Six constants carrying no data. Each RouteApiType holds one; V3_SERVER uses HTTP_POST.
 */
package com.talletro.routelibrary.common;

/**
 * How a route request travels: to the gateway on the local network, or to the cloud over HTTPS.
 */
public enum RequestType {
    LAN_MULTICAST_REQUEST,
    LAN_REQUEST,
    HTTP_GET,
    HTTP_POST,
    HTTP_SERVER,
    HTTP_STREAM
}
