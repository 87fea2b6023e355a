/*
 * Pairs a command string with a byte payload.
 */
package com.tencent.tp;

public class TssIOCtlResult {
    public String cmd;
    public byte[] data;
}
