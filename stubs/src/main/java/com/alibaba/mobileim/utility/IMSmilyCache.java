package com.alibaba.mobileim.utility;

/** Stand-in for OpenIM's emoticon cache (not served). */
public class IMSmilyCache {
}
