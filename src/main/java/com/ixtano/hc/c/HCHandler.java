/*
 * Handler message codes, each an offset from HANDLER_BASE so they stay distinct. Start, success
 * and failure triples cover sending the login UID and querying the channel.
 */
package com.ixtano.hc.c;

public class HCHandler {

    public final static int HANDLER_BASE = 0x3C8C;

    public final static int HANDLER_SENDLOGINUID_START = HANDLER_BASE + 1;
    public final static int HANDLER_SENDLOGINUID_SUCCESS = HANDLER_BASE + 2;
    public final static int HANDLER_SENDLOGINUID_FAILURE = HANDLER_BASE + 3;

    public final static int HANDLER_QUERYCHANNEL_START = HANDLER_BASE + 4;
    public final static int HANDLER_QUERYCHANNEL_SUCCESS = HANDLER_BASE + 5;
    public final static int HANDLER_QUERYCHANNEL_FAILURE = HANDLER_BASE + 6;

    public final static int HANDLER_LOGIN_SUCCESS = HANDLER_BASE + 7;
    public final static int HANDLER_LOGIN_FAILURE = HANDLER_BASE + 8;

    // HCBindPhoneDialog
    public final static int HANDLER_SENDCODE_SUCCESS = HANDLER_BASE + 9;
    public final static int HANDLER_SENDCODE_FAILURE = HANDLER_BASE + 10;

    /**
     * The jump to +50 leaves room for more codes. Any new code needs an offset not already used,
     * because handlers switch on the exact value.
     */
    public final static int HANDLER_USERCALLBACK_SUCCESS = HANDLER_BASE + 50;

}
