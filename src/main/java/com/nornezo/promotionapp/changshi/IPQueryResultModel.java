package com.nornezo.promotionapp.changshi;

import java.io.Serializable;

/**
 * Result of the IP range query (FreeFlowNetUtil.queryIp); no caller reads a field of it yet.
 */
public class IPQueryResultModel implements Serializable {
}
