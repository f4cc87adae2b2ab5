package com.nornezo.promotionapp.changshi;

import java.io.Serializable;

/**
 * Parameters of the client-cache call (FreeFlowNetUtil.getCacheOperation), sent as JSON; no caller
 * sets any yet.
 */
public class CacheModel implements Serializable {
}
