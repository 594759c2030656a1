package com.lorreno.common.log;

/** The SDK's log under the name most of its classes use: the same static calls as LCLogger. */
public class Logger extends LCLogger {
}
