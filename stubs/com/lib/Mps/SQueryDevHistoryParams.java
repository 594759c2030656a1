// Stand-in for the FunSDK cloud message server's query struct (device state history).
package com.lib.Mps;

public class SQueryDevHistoryParams {
}
