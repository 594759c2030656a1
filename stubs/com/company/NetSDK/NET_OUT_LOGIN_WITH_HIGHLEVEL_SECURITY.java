package com.company.NetSDK;

/** Stand-in (native net SDK struct): the answer of a login (the handle is the call's result). */
public class NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY {
}
