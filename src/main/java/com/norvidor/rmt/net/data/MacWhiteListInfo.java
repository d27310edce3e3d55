package com.norvidor.rmt.net.data;

/**
 * The answer to getconfig?mtag=whightlist: the same shape as ADInfo (error, then
 * retdata.systemconfig.config holding the per-language file urls).
 */
public class MacWhiteListInfo extends ADInfo {
}
